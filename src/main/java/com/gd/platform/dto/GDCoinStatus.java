/*
 * Plain holder for a status identifier and its data string, both set and read through getters and
 * setters with no checks.
 */
package com.gd.platform.dto;

public class GDCoinStatus {

    private String statusId;
    private String statusData;

    public String getStatusData() {
        return statusData;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
