/*
 * Checks how AdCacheManager removes cached ads and clears everything, under Robolectric so the
 * Android calls run. setUp empties the five maps used here and loads settings whose bidding slot
 * is 20 and that have no slot entries, since maps and settings are static and would carry over.
 * The helpers build reward ads that differ only in bidding type and slot id, in mutable lists so
 * removals can change them.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdInfo;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.core.CacheClearHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {

    private static final long SID = 10;
    private static final long BIDDING_SLOT = 20;

    private boolean cleared;

    @Before
    public void setUp() {
        for (Map<Long, ?> cache : Arrays.asList(AdCache.waterfallAds, AdCache.thirdPartyBiddingAds, AdCache.highPriceAds,
                AdCache.rewardCache, AdCache.biddingCache)) {
            cache.clear();
        }
        // The Brc sid is BIDDING_SLOT, which the tests expect removeRewardAd to use as the
        // waterfall key for a non-bidding ad.
        AdTool.getAdTool().getAdxManager().uploadConfig(new AdSetting(new AdSetting.Data(new AdSetting.Data.As(
                new AdSetting.Data.As.Brc(BIDDING_SLOT, 3, 2, 1, 2), Collections.<AdSetting.Data.As.Slot>emptyList()))));
    }

    private static UnionRewardVideoAd reward(String biddingType, long slotId) {
        return new UnionRewardVideoAd(new AdInfo("gdt", "5", "unit", biddingType, "5", slotId));
    }

    private static <T> List<T> list(T... ads) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and removing from it
        // throws.
        return new ArrayList<>(Arrays.asList(ads));
    }

    @Test
    public void removeAllCacheAdClearsTheCachesAndSettingsAndCallsBack() {
        AdCache.waterfallAds.put(SID, list(reward("0", SID)));
        AdCache.thirdPartyBiddingAds.put(SID, list(reward("2", SID)));
        AdCache.biddingCache.put(SID, list(new UnionFullScreenVideoAd(new AdInfo("tt", "3", "unit", "0", "3", SID))));
        // rewardCache is filled to show that clearing everything leaves it alone: its one ad is
        // still there afterwards.
        AdCache.rewardCache.put(SID, list(reward("0", SID)));
        CacheClearHelper.setCallback(() -> cleared = true);

        // Expected to empty the waterfall, third-party and full-screen maps, drop the settings so
        // the bidding request control reads null, and then run the callback.
        AdCacheManager.removeAllCacheAd();

        assertTrue(AdCache.waterfallAds.isEmpty() && AdCache.thirdPartyBiddingAds.isEmpty() && AdCache.biddingCache.isEmpty());
        assertEquals(1, AdCache.rewardCache.get(SID).size());
        assertNull(AdTool.getAdTool().getAdxManager().getBiddingRequestControl());
        assertTrue(cleared);
    }

    @Test
    public void removeShownAdTakesTheHeadOfItsList() {
        // The two ads look alike, so keeping the second one proves the head was removed, not just
        // any ad.
        UnionRewardVideoAd second = reward("0", BIDDING_SLOT);
        AdCache.waterfallAds.put(BIDDING_SLOT, list(reward("0", BIDDING_SLOT), second));
        // The shown ad's slot is SID, yet the list under BIDDING_SLOT goes from two ads to one.
        AdCacheManager.removeRewardAd(reward("0", SID), SID);
        assertEquals(Collections.singletonList(second), AdCache.waterfallAds.get(BIDDING_SLOT));

        // By type: keyed by the ad's own slot id, after logging the list under sid.
        AdCache.waterfallAds.put(SID, list(reward("0", SID)));
        // Here the ad's own slot 20 picks the list, so the one ad left there goes and the one
        // under SID stays.
        AdCacheManager.removeRewardAdByType(reward("0", BIDDING_SLOT), SID);
        assertTrue(AdCache.waterfallAds.get(BIDDING_SLOT).isEmpty());
        assertEquals(1, AdCache.waterfallAds.get(SID).size());

        AdCache.highPriceAds.put(30L, list(reward("0", 30), reward("0", 30)));
        // The third argument 30 picks the high-price list, which goes from two ads to one.
        AdCacheManager.removeRewardAdWithHighPrice(reward("0", SID), SID, 30);
        assertEquals(1, AdCache.highPriceAds.get(30L).size());

        UnionFullScreenVideoAd fullScreen = new UnionFullScreenVideoAd(new AdInfo("tt", "3", "unit", "0", "3", SID));
        // The same object twice: only one entry is removed, leaving one.
        AdCache.biddingCache.put(SID, list(fullScreen, fullScreen));
        AdCacheManager.removeFullScreenAd(fullScreen, SID);
        assertEquals(1, AdCache.biddingCache.get(SID).size());
    }

    @Test
    public void thirdPartyBiddingAdEmptiesTheWholeListForSid() {
        // Both bidding-type ads under SID go, while the waterfall list under BIDDING_SLOT keeps
        // its one ad.
        AdCache.thirdPartyBiddingAds.put(SID, list(reward("2", SID), reward("2", SID)));
        AdCache.waterfallAds.put(BIDDING_SLOT, list(reward("0", BIDDING_SLOT)));
        AdCacheManager.removeRewardAd(reward("2", SID), SID);
        assertTrue(AdCache.thirdPartyBiddingAds.get(SID).isEmpty());
        assertEquals(1, AdCache.waterfallAds.get(BIDDING_SLOT).size());
    }

    @Test
    public void missingOrEmptyListsLeaveTheCachesAsTheyWere() {
        List<UnionRewardVideoAd> waterfall = list(reward("0", SID));
        AdCache.waterfallAds.put(SID, waterfall);
        // None of these calls finds its list: removeRewardAd looks under BIDDING_SLOT, the
        // high-price list 30, waterfall slot 20 and the full-screen list under SID are all absent.
        AdCacheManager.removeRewardAd(reward("0", SID), SID);
        AdCacheManager.removeRewardAdWithHighPrice(reward("0", SID), SID, 30);
        AdCacheManager.removeRewardAdByType(reward("0", BIDDING_SLOT), 99);
        AdCacheManager.removeFullScreenAd(new UnionFullScreenVideoAd(new AdInfo("tt", "3", "unit", "0", "3", SID)), SID);
        // assertSame checks that the map still holds the very list put in, not a replacement.
        assertSame(waterfall, AdCache.waterfallAds.get(SID));
        assertEquals(1, waterfall.size());
    }
}
