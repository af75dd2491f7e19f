// Stand-in for the xtrip platform (host): an object failed validation.
package com.evtavan.xtrip.common.model.validation;

public class ValidationException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
