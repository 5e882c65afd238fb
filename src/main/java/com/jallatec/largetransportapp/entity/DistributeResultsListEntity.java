package com.jallatec.largetransportapp.entity;

/**
 * One row of a message distribution result, built on the device, not parsed.
 */
public class DistributeResultsListEntity {
    private String certId;
    private String selfId;
    /**
     * Status text shown in the row.
     */
    private String name;
    /**
     * Status code: 0 sending, 1 sent, 2 failed.
     */
    private int id;

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
