/*
 * Tells whether a slot has third-party bidding on, by looking it up in the current settings; both
 * public checks share one rule, and missing settings or slot mean off.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * 广告位是否开启第三方竞价，取自广告配置
 */
public class BiddingConfig {

    public static boolean isRewardBidding(long slotId) {
        return isBidding(slotId);
    }

    public static boolean isInteractionBidding(long slotId) {
        return isBidding(slotId);
    }

    private static boolean isBidding(long slotId) {
        AdSetting.Data.As.Slot slot = AdTool.getAdTool().getAdxManager().getSlot(slotId);
        return slot != null && slot.isBidding();
    }
}
