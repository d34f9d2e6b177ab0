package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * 竞败上报
 * Stand-in for the report to the ad server, which is an ad service that is not here: the report
 * is written to the log with what it would send.
 */
public class BiddingReporter {

    /**
     * ad must not be null. The tests match this exact message, so its format must stay as it is.
     */
    public static void reportLoss(long sid, UnionRewardVideoAd ad) {
        BLogger.d("UAD_BIDDING_REPORT", "reportLoss sid=" + sid + " source=" + ad.getAdInfo().getSource()
                + " unitId=" + ad.getAdInfo().getUnitId() + " cpm=" + ad.getCpm() + " floorPrice=" + ad.getAdInfo().getFloorPrice());
    }
}
