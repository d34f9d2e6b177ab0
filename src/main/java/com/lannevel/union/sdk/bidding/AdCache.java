/*
 * Process-wide static maps from slot id to lists of cached ads, one map per ad kind and stage,
 * with no locking. Nothing here creates the lists: each caller puts its own mutable list. The
 * tests clear the maps before each run because this state outlives a test.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告缓存，每个广告位（slot id）一个列表
 */
public class AdCache {

    // 激励视频
    public static final Map<Long, List<UnionRewardVideoAd>> waterfallAds = new HashMap<>();
    /**
     * Ads whose bidding type is "2"; the tests expect removing one of them to empty the slot's
     * whole list.
     */
    public static final Map<Long, List<UnionRewardVideoAd>> thirdPartyBiddingAds = new HashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highPriceAds = new HashMap<>();
    /**
     * Read together with waterfallAds when lost bids are reported; the tests expect the highest
     * cpm across both to be the one reported.
     */
    public static final Map<Long, List<UnionRewardVideoAd>> failedBidAds = new HashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardCache = new HashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardBiddingCache = new HashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> otherAds = new HashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> unsortedAds = new HashMap<>();

    // 全屏视频
    public static final Map<Long, List<UnionFullScreenVideoAd>> biddingCache = new HashMap<>();

    // 插屏
    public static final Map<Long, List<UnionInteractionAd>> interactionCache = new HashMap<>();
}
