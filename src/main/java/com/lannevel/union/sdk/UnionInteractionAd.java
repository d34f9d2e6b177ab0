/*
 * Interstitial ad; adds nothing to UnionAd and is cached in AdCache.interactionCache.
 */
package com.lannevel.union.sdk;

/**
 * 插屏广告
 */
public class UnionInteractionAd extends UnionAd {

    public UnionInteractionAd(AdInfo adInfo) {
        super(adInfo);
    }
}
