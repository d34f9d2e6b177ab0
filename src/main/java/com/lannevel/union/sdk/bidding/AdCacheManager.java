/*
 * Removes ads from the shared AdCache lists after an ad is used, or wipes them all in a full
 * reset. removeAllCacheAd empties every AdCache collection, passes null to the ADX manager's
 * uploadConfig and notifies CacheClearHelper. Each per-ad method first logs the cpm and cache time
 * of the lists it touches. It then either drops the head of one list with remove(0) or, for
 * bidding type "2", clears the whole third-party list for sid. Which map and key it edits depends
 * on the method: the ad's own slot id, the ADX bidding slot id, or a passed high-price slot id.
 * Every method swallows any exception, so a missing key ends the call quietly and keeps the steps
 * already done.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.core.CacheClearHelper;

/**
 * 缓存管理
 */
public class AdCacheManager {

    /**
     * A throw from any step skips all later ones, including uploadConfig(null) and the
     * CacheClearHelper callback.
     */
    public static void removeAllCacheAd() {
        try {
            Log.d("WifiReceiver", "removeAllCacheAd");
            AdCache.waterfallAds.clear();
            AdCache.thirdPartyBiddingAds.clear();
            AdCache.highPriceAds.clear();
            AdCache.biddingCache.clear();
            AdCache.otherAds.clear();
            AdCache.unsortedAds.clear();
            AdTool.getAdTool().getAdxManager().uploadConfig(null);
            CacheClearHelper.onCacheCleared();
        } catch (Exception e) {
        }
    }

    public static void removeFullScreenAd(UnionFullScreenVideoAd instance, long sid) {
        try {
            // If biddingCache has no list for sid, this get returns null and the exception ends
            // the method before anything is removed.
            for (int i = 0; i < AdCache.biddingCache.get(sid).size(); i++) {
                BLogger.e("UAD_LOG", sid + "->瀑布流列表的 cpm=" + AdCache.biddingCache.get(sid).get(i).getCpm());
            }

            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCache.biddingCache.containsKey(biddingSlotId) && AdCache.biddingCache.get(biddingSlotId).size() > 0) {
                for (int i = 0; i < AdCache.biddingCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCache.biddingCache.get(biddingSlotId).get(i).getCpm() + " cacheTime="
                            + AdCache.biddingCache.get(biddingSlotId).get(i).getCacheTime());
                }
            }

            // The entry is removed from the list keyed by the ad's own slot id, not by sid; sid
            // and the bidding slot id above serve only for logging. remove(0) drops the head of
            // that list, whatever ad it holds.
            AdCache.biddingCache.get(instance.getAdInfo().getSlotId()).remove(0);
        } catch (Exception e) {
        }
    }

    public static void removeRewardAd(UnionRewardVideoAd instance, long sid) {
        try {

            // Bidding type "2" empties the whole third-party list for sid instead of removing one
            // entry; any other type removes one waterfall entry.
            if ("2".equals(instance.getAdInfo().getBiddingType())) {
                //移除第三方bidding ad
                for (int a = 0; a < AdCache.thirdPartyBiddingAds.get(sid).size(); a++) {
                    BLogger.e("UAD_LOG", sid + "->第三方bidding列表的 cpm=" + AdCache.thirdPartyBiddingAds.get(sid).get(a).getCpm()
                            + " cacheTime=" + AdCache.thirdPartyBiddingAds.get(sid).get(a).getCacheTime());
                }
                AdCache.thirdPartyBiddingAds.get(sid).clear();

            } else {
                // Here waterfallAds is indexed by the ADX bidding slot id, not by sid or by the
                // ad's slot id as in removeRewardAdByType.
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                for (int i = 0; i < AdCache.waterfallAds.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCache.waterfallAds.get(biddingSlotId).get(i).getCpm()
                            + " cacheTime=" + AdCache.waterfallAds.get(biddingSlotId).get(i).getCacheTime());
                }
                AdCache.waterfallAds.get(biddingSlotId).remove(0);
            }
        } catch (Exception e) {
        }

    }


    public static void removeRewardAdWithHighPrice(UnionRewardVideoAd instance, long sid, long highPriceSlotId) {
        try {

            if ("2".equals(instance.getAdInfo().getBiddingType())) {
                //移除第三方bidding ad
                for (int a = 0; a < AdCache.thirdPartyBiddingAds.get(sid).size(); a++) {
                    BLogger.e("UAD_LOG", sid + "->第三方bidding列表的 cpm=" + AdCache.thirdPartyBiddingAds.get(sid).get(a).getCpm()
                            + " cacheTime=" + AdCache.thirdPartyBiddingAds.get(sid).get(a).getCacheTime());
                }
                AdCache.thirdPartyBiddingAds.get(sid).clear();

            } else {

                // The containsKey and size guard makes an absent or empty high-price list a no-op
                // instead of a throw from remove(0).
                if (AdCache.highPriceAds.containsKey(highPriceSlotId) && AdCache.highPriceAds.get(highPriceSlotId).size() > 0) {
                    for (int i = 0; i < AdCache.highPriceAds.get(highPriceSlotId).size(); i++) {
                        BLogger.e("UAD_LOG", "高价列表排序后列表的 cpm=" + AdCache.highPriceAds.get(highPriceSlotId).get(i).getCpm()
                                + " cacheTime=" + AdCache.highPriceAds.get(highPriceSlotId).get(i).getCacheTime());
                    }
                    AdCache.highPriceAds.get(highPriceSlotId).remove(0);
                }
            }
        } catch (Exception e) {
        }

    }

    public static void removeRewardAdByType(UnionRewardVideoAd instance, long sid) {
        try {

            if ("2".equals(instance.getAdInfo().getBiddingType())) {
                //移除第三方bidding ad
                for (int a = 0; a < AdCache.thirdPartyBiddingAds.get(sid).size(); a++) {
                    BLogger.e("UAD_LOG", sid + "->第三方bidding列表的 cpm=" + AdCache.thirdPartyBiddingAds.get(sid).get(a).getCpm()
                            + " cacheTime=" + AdCache.thirdPartyBiddingAds.get(sid).get(a).getCacheTime());
                }
                AdCache.thirdPartyBiddingAds.get(sid).clear();

            } else {

                // Unlike the bidding-slot loop below, this loop has no containsKey guard, so a
                // missing sid list throws and the removal at the end never runs.
                for (int i = 0; i < AdCache.waterfallAds.get(sid).size(); i++) {
                    BLogger.e("UAD_LOG", sid + "->瀑布流列表的 cpm=" + AdCache.waterfallAds.get(sid).get(i).getCpm()
                            + " cacheTime=" + AdCache.waterfallAds.get(sid).get(i).getCacheTime());
                }

                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                if (AdCache.waterfallAds.containsKey(biddingSlotId) && AdCache.waterfallAds.get(biddingSlotId).size() > 0) {
                    for (int i = 0; i < AdCache.waterfallAds.get(biddingSlotId).size(); i++) {
                        BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCache.waterfallAds.get(biddingSlotId).get(i).getCpm()
                                + " cacheTime=" + AdCache.waterfallAds.get(biddingSlotId).get(i).getCacheTime());
                    }
                }

                AdCache.waterfallAds.get(instance.getAdInfo().getSlotId()).remove(0);
            }
        } catch (Exception e) {
        }
    }
}
