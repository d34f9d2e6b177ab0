/*
 * Full-screen video ad; adds nothing to UnionAd and is cached in AdCache.biddingCache.
 */
package com.lannevel.union.sdk;

/**
 * 全屏视频广告
 */
public class UnionFullScreenVideoAd extends UnionAd {

    public UnionFullScreenVideoAd(AdInfo adInfo) {
        super(adInfo);
    }
}
