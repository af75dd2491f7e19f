// Stand-in for the xtrip platform (host): version data of an entity container.
package com.evtavan.xtrip.common.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int version;
    private String dataSource;
    private String versionNotes;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setVersionNotes(String versionNotes) {
        this.versionNotes = versionNotes;
    }
}
