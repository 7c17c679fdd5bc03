// Stand-in for Unity LevelPlay's LevelPlayAdInfo: the impression data of a stand-in ad (no network served it, so it earned no revenue).
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String adUnitId;
    private final String placementName;
    private final String adNetwork;
    private final Double revenue;

    public LevelPlayAdInfo(String adUnitId, String placementName, String adNetwork, Double revenue) {
        this.adUnitId = adUnitId;
        this.placementName = placementName;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo{adUnitId='" + adUnitId + "', placementName='" + placementName
                + "', adNetwork='" + adNetwork + "', revenue=" + revenue + "}";
    }
}
