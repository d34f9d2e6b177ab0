/*
 * Orders reward ads by parsed cpm, highest first, by swapping the arguments to Double.compare; a
 * null or non-numeric cpm throws.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.Comparator;

/**
 * 按 cpm 从高到低排序，第一个为参与竞价的广告
 */
public class ComparatorSort implements Comparator<UnionRewardVideoAd> {

    @Override
    public int compare(UnionRewardVideoAd a, UnionRewardVideoAd b) {
        return Double.compare(Double.parseDouble(b.getCpm()), Double.parseDouble(a.getCpm()));
    }
}
