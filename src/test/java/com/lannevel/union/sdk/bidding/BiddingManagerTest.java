/*
 * Checks BiddingManager's random countdown and lost-bid report under Robolectric, moving the
 * paused main looper's clock with idleFor instead of waiting. setUp empties the failed-bid and
 * waterfall maps, stops any countdown an earlier test left, and loads settings whose bidding slot
 * is 300, since all this state is static. Reports are read back from ShadowLog under the tag
 * BiddingReporter writes.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdInfo;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BiddingManagerTest {

    private int finished;

    @Before
    public void setUp() {
        AdCache.failedBidAds.clear();
        AdCache.waterfallAds.clear();
        // Pausing also resets the count of countdowns, as the first test shows, so each test
        // starts from zero.
        BiddingManager.getInstance().pauseCountDown();
        // A countdown of 2 to 3 seconds less 1, at most twice between two shown ads.
        AdTool.getAdTool().getAdxManager().uploadConfig(new AdSetting(new AdSetting.Data(new AdSetting.Data.As(
                new AdSetting.Data.As.Brc(300, 3, 2, 1, 2), Collections.<AdSetting.Data.As.Slot>emptyList()))));
    }

    private void startAndWait(long seconds) {
        BiddingManager.getInstance().startRandomCountDown(() -> finished++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countDownCallsBackAtMostBmcTimesUntilPaused() {
        BiddingManager.getInstance().startRandomCountDown(() -> finished++);
        // The test expects a wait of 2 to 3 seconds less 1 to end after 999 ms and by 2099 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, finished);

        startAndWait(3);
        // A third countdown since the last pause goes beyond bmc 2 and gives no callback, so
        // finished stays 2.
        startAndWait(3);
        assertEquals(2, finished);

        BiddingManager.getInstance().pauseCountDown();
        // After the pause the count starts over, so a countdown fires again.
        startAndWait(3);
        assertEquals(3, finished);
    }

    @Test
    public void countDownNeedsSettingsAndStopsWhenPaused() {
        BiddingManager.getInstance().startRandomCountDown(() -> finished++);
        // Pausing stops the started countdown before it fires; with null settings the next start
        // never calls back.
        BiddingManager.getInstance().pauseCountDown();
        AdTool.getAdTool().getAdxManager().uploadConfig(null);
        startAndWait(3);
        assertEquals(0, finished);
    }

    @Test
    public void countDownWithAnEmptyRangeWaitsTheLowerBound() {
        // bbt equal to bst leaves no random span; the test expects a callback within 2 seconds.
        AdTool.getAdTool().getAdxManager().uploadConfig(new AdSetting(new AdSetting.Data(new AdSetting.Data.As(
                new AdSetting.Data.As.Brc(300, 2, 2, 1, 2), Collections.<AdSetting.Data.As.Slot>emptyList()))));
        startAndWait(2);
        assertEquals(1, finished);
    }

    private static UnionRewardVideoAd ad(String source, String cpm) {
        // The cpm doubles as the floor price and the unit id is the source plus "-unit", so the
        // logged line is predictable.
        return new UnionRewardVideoAd(new AdInfo(source, cpm, source + "-unit", "0", cpm, 300));
    }

    @Test
    public void reportLostBidsReportsTheHighestCachedAd() {
        AdCache.failedBidAds.put(300L, new ArrayList<>(Arrays.asList(ad("tt", "4"))));
        // gdt at 7 beats tt at 4 in the failed-bid map and ks at 2, so gdt is reported with sid
        // 300.
        AdCache.waterfallAds.put(300L, new ArrayList<>(Arrays.asList(ad("gdt", "7"), ad("ks", "2"))));
        // Cleared after setup so that get(0) is the line this call writes.
        ShadowLog.clear();

        BiddingManager.getInstance().reportLostBids();

        assertEquals("reportLoss sid=300 source=gdt unitId=gdt-unit cpm=7 floorPrice=7",
                ShadowLog.getLogsForTag("UAD_BIDDING_REPORT").get(0).msg);
    }

    @Test
    public void reportLostBidsAfterAFailedCallUsesOnlyTheCurrentCache() {
        // This list holds a null cpm; the test then expects the next report to use only the list
        // cached at that time, so tt at 5 is reported, not gdt at 7.
        AdCache.waterfallAds.put(300L, new ArrayList<>(Arrays.asList(ad("gdt", "7"), ad("ks", null))));
        BiddingManager.getInstance().reportLostBids();
        AdCache.waterfallAds.put(300L, new ArrayList<>(Arrays.asList(ad("tt", "5"))));
        ShadowLog.clear();

        BiddingManager.getInstance().reportLostBids();

        assertEquals("reportLoss sid=300 source=tt unitId=tt-unit cpm=5 floorPrice=5",
                ShadowLog.getLogsForTag("UAD_BIDDING_REPORT").get(0).msg);
    }

    @Test
    public void reportLostBidsWithoutSettingsOrAdsReportsNothing() {
        ShadowLog.clear();
        // With no ads cached nothing is logged; after the settings are dropped, even a cached ad
        // gives no report.
        BiddingManager.getInstance().reportLostBids();
        AdTool.getAdTool().getAdxManager().uploadConfig(null);
        AdCache.waterfallAds.put(300L, new ArrayList<>(Arrays.asList(ad("gdt", "7"))));
        BiddingManager.getInstance().reportLostBids();
        assertTrue(ShadowLog.getLogsForTag("UAD_BIDDING_REPORT").isEmpty());
    }
}
