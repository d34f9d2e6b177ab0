/*
 * Describes one loaded ad: platform, price texts, unit id and bidding type are fixed at
 * construction, while slot id, win flag and show type can be changed later.
 */
package com.lannevel.union.sdk;

/**
 * 广告信息
 * source: the ad platform; biddingType "2" is third-party bidding; cpm and floorPrice are
 * numbers as text.
 */
public class AdInfo {

    private final String source;
    /**
     * Kept as text; ComparatorSort parses it with Double.parseDouble, so a null or non-numeric
     * value throws while sorting.
     */
    private final String cpm;
    private final String unitId;
    private final String biddingType;
    private final String floorPrice;
    /**
     * Not final, so setSlotId can move the ad to another slot; the tests expect removal by type to
     * use this value as the cache key.
     */
    private long slotId;
    private boolean winner;
    private String showType;

    public AdInfo(String source, String cpm, String unitId, String biddingType, String floorPrice, long slotId) {
        this.source = source;
        this.cpm = cpm;
        this.unitId = unitId;
        this.biddingType = biddingType;
        this.floorPrice = floorPrice;
        this.slotId = slotId;
    }

    public String getSource() {
        return source;
    }

    public String getCpm() {
        return cpm;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getBiddingType() {
        return biddingType;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public void setWinner(boolean winner) {
        this.winner = winner;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
