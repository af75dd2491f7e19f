// Stand-in for the xtrip platform (host): what a product's contract grants.
package com.evtavan.xtrip.server.model.handlers;

public class ProductCommissionActionSet {
    private boolean autoGetCouponStatusEnabled;
    private boolean autoCreateCertificateOfCompletedFlightEnabled;

    public boolean isAutoGetCouponStatusEnabled() {
        return autoGetCouponStatusEnabled;
    }

    public void setAutoGetCouponStatusEnabled(boolean value) {
        this.autoGetCouponStatusEnabled = value;
    }

    public boolean isAutoCreateCertificateOfCompletedFlightEnabled() {
        return autoCreateCertificateOfCompletedFlightEnabled;
    }

    public void setAutoCreateCertificateOfCompletedFlightEnabled(boolean value) {
        this.autoCreateCertificateOfCompletedFlightEnabled = value;
    }
}
