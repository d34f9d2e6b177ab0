package com.lannevel.union.sdk.platform;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAd;

/**
 * What the platform helpers share. The ad platforms are ad services that are not here, so each
 * win or loss notice is written to the log with what it would send. The winner or runner-up
 * may be null.
 */
class BiddingNotice {

    private static final String TAG = "UAD_BIDDING_NOTICE";

    /**
     * winner is dereferenced, so it must not be null. Only runnerUp may be null.
     */
    static void win(String platform, long slotId, UnionAd winner, UnionAd runnerUp) {
        BLogger.d(TAG, platform + " win slotId=" + slotId + " unitId=" + winner.getAdInfo().getUnitId()
                + " price=" + winner.getCpm() + " secondPrice=" + cpm(runnerUp));
    }

    /**
     * loser is dereferenced and must not be null. winner may be null.
     */
    static void loss(String platform, long slotId, UnionAd winner, UnionAd loser, int reason) {
        BLogger.d(TAG, platform + " loss slotId=" + slotId + " unitId=" + loser.getAdInfo().getUnitId()
                + " price=" + loser.getCpm() + " winPrice=" + cpm(winner) + " reason=" + reason);
    }

    private static String cpm(UnionAd ad) {
        // A missing ad shows as null in the message.
        return ad == null ? null : ad.getCpm();
    }
}
