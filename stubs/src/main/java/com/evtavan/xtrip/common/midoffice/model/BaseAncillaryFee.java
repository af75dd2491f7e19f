// Stand-in for the xtrip platform (host): an ancillary fee offered by a GDS.
package com.evtavan.xtrip.common.midoffice.model;

import com.evtavan.xtrip.common.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class BaseAncillaryFee extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String gdsId;
    private String gdsDescription;
    private final List<AncillaryFeeContractRelationData> contractRelations = new ArrayList<>();

    public String getGdsId() {
        return gdsId;
    }

    public void setGdsId(String gdsId) {
        this.gdsId = gdsId;
    }

    public String getGdsDescription() {
        return gdsDescription;
    }

    public void setGdsDescription(String gdsDescription) {
        this.gdsDescription = gdsDescription;
    }

    public List<AncillaryFeeContractRelationData> getContractRelations() {
        return contractRelations;
    }
}
