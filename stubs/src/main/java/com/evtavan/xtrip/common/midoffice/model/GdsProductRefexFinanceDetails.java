// Stand-in for the xtrip platform (host): what the GDS says of unselling one product.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;

public class GdsProductRefexFinanceDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean possible;
    private boolean voidPossible;
    private final RefexDebugInfo debugInfo = new RefexDebugInfo();

    public boolean isPossible() {
        return possible;
    }

    public void setPossible(boolean possible) {
        this.possible = possible;
    }

    public boolean isVoidPossible() {
        return voidPossible;
    }

    public void setVoidPossible(boolean voidPossible) {
        this.voidPossible = voidPossible;
    }

    public RefexDebugInfo getDebugInfo() {
        return debugInfo;
    }
}
