package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAd;

/**
 * 竞价结果通知（gdt）
 * Stand-in for the notices to the gdt platform, an ad service that is not here: they are
 * written to the log (see BiddingNotice).
 */
public class GdtBiddingHelper {

    private static final String PLATFORM = "gdt";

    /**
     * winner must not be null. runnerUp may be null and is logged as null.
     */
    public static void notifyBiddingWin(long slotId, UnionAd winner, UnionAd runnerUp) {
        BiddingNotice.win(PLATFORM, slotId, winner, runnerUp);
    }

    /**
     * loser must not be null. winner may be null. reason is logged unchanged.
     */
    public static void notifyBiddingLoss(long slotId, UnionAd winner, UnionAd loser, int reason) {
        BiddingNotice.loss(PLATFORM, slotId, winner, loser, reason);
    }
}
