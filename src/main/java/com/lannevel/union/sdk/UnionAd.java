/*
 * Base for the cached ad kinds: wraps one AdInfo, stamps the creation time in milliseconds, and
 * reads the price text from that AdInfo.
 */
package com.lannevel.union.sdk;

/**
 * 缓存的广告：广告信息，以及缓存时间（创建时间）
 */
public abstract class UnionAd {

    private final AdInfo adInfo;
    private final long cacheTime = System.currentTimeMillis();

    protected UnionAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getCpm() {
        return adInfo.getCpm();
    }

    public long getCacheTime() {
        return cacheTime;
    }
}
