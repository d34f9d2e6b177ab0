/*
 * Reward video ad; adds nothing to UnionAd and fills the reward maps of AdCache.
 */
package com.lannevel.union.sdk;

/**
 * 激励视频广告
 */
public class UnionRewardVideoAd extends UnionAd {

    public UnionRewardVideoAd(AdInfo adInfo) {
        super(adInfo);
    }
}
