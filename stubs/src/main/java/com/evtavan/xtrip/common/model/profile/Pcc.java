// Stand-in for the xtrip platform (host): a pseudo city code of a GDS.
package com.evtavan.xtrip.common.model.profile;

import java.io.Serializable;

public class Pcc implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
