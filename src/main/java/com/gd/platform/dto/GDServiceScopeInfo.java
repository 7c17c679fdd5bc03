/*
 * Groups GDServerInfo entries under a name, with checked and recommended flags. The only
 * constructor requires all four values. The list is kept by reference, so later changes to it,
 * whether by the caller or through getServiceInfoList, show in this object.
 */
package com.gd.platform.dto;

import java.util.List;

public class GDServiceScopeInfo {
    public GDServiceScopeInfo(String name, boolean isChecked, boolean isRecomend, List<GDServerInfo> serviceInfoList) {
        this.name = name;
        this.isChecked = isChecked;
        this.isRecomend = isRecomend;
        this.serviceInfoList = serviceInfoList;
    }

    private String name;

    private boolean isChecked;

    private boolean isRecomend;

    private List<GDServerInfo> serviceInfoList;


    public String getName() {
        return name;
    }

    public List<GDServerInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isRecomend() {
        return isRecomend;
    }

    /**
     * The setter names keep the Is prefix (setIsChecked, setIsRecomend), while the getters are
     * isChecked and isRecomend.
     */
    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIsRecomend(boolean recomend) {
        isRecomend = recomend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceInfoList(List<GDServerInfo> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }

    @Override
    public String toString() {
        return "GDServiceScopeInfo{" +
                "name='" + name + '\'' +
                ", isChecked=" + isChecked +
                ", isRecomend=" + isRecomend +
                ", serviceInfoList=" + serviceInfoList +
                '}';
    }
}
