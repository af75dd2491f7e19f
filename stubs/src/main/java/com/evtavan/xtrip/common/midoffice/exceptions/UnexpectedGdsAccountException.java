// Stand-in for the xtrip platform (host): no route serves the GDS account class.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class UnexpectedGdsAccountException extends Xeption {
    private static final long serialVersionUID = 1L;

    public UnexpectedGdsAccountException(String accountClassName) {
        super("unexpected gds account class name " + accountClassName);
    }
}
