/*
 * Exercises ThridBiddingUtils' choice between ads cached in AdCache for a slot and a waterfall ad
 * passed in by the caller. Each test seeds the static caches, calls getThridBiddingInteractionAd
 * or getThridBiddingRewardAd, and checks three things: the ad returned, the fields set on the
 * winner's AdInfo, and the win and loss notices logged under "UAD_BIDDING_NOTICE" as captured by
 * ShadowLog. setUp empties the static caches and the log and reloads the slot settings, so entries
 * from one test never reach the next.
 */
package com.lannevel.union.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdInfo;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThridBiddingUtilsTest {

    /**
     * Slot ids registered by settings. CLOSED_SLOT is registered with its boolean flag false, and
     * the tests expect the waterfall ad back unchanged for it even when its cache has an entry.
     */
    private static final long REWARD_SLOT = 100;
    private static final long INTERACTION_SLOT = 200;
    private static final long CLOSED_SLOT = 300;

    @Before
    public void setUp() {
        AdCache.rewardCache.clear();
        AdCache.rewardBiddingCache.clear();
        AdCache.interactionCache.clear();
        // A lowest CPM of 1 is the default; interactionAdWithoutFloorMustBeatTheLowestCpm raises
        // it to 3 to flip its result.
        settings(1);
        ShadowLog.clear();
    }

    /**
     * Uploads a config through the AdTool singleton in which all three slots share the given
     * lowestCpm. A later call changes the outcome of the next bidding call, which is how one test
     * varies the threshold mid-test.
     */
    private static void settings(int lowestCpm) {
        AdTool.getAdTool().getAdxManager().uploadConfig(new AdSetting(new AdSetting.Data(new AdSetting.Data.As(null, Arrays.asList(
                new AdSetting.Data.As.Slot(REWARD_SLOT, true, lowestCpm, 2),
                new AdSetting.Data.As.Slot(INTERACTION_SLOT, true, lowestCpm, 2),
                new AdSetting.Data.As.Slot(CLOSED_SLOT, false, lowestCpm, 2))))));
    }

    private static AdInfo info(String source, String cpm, String floorPrice) {
        // The unit id is the source plus "-unit", so source "x" shows up as unitId=x-unit in the
        // notices.
        return new AdInfo(source, cpm, source + "-unit", "2", floorPrice, 0);
    }

    private static UnionRewardVideoAd reward(String source, String cpm, String floorPrice) {
        return new UnionRewardVideoAd(info(source, cpm, floorPrice));
    }

    /**
     * Messages come back in logging order, so the tests can expect the winner's notice before the
     * losers'.
     */
    private static List<String> notices() {
        List<String> notices = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UAD_BIDDING_NOTICE")) {
            notices.add(item.msg);
        }
        return notices;
    }

    /**
     * Reads a declared AdInfo field by reflection, so renaming showType or winner makes these
     * tests fail with NoSuchFieldException.
     */
    private static Object field(AdInfo info, String name) throws Exception {
        Field field = AdInfo.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(info);
    }

    private static void assertShownWinner(AdInfo info, long slotId) throws Exception {
        assertEquals("2", field(info, "showType"));
        assertEquals(true, field(info, "winner"));
        assertEquals(slotId, info.getSlotId());
    }

    @Test
    public void interactionAdAboveTheWaterfallWins() throws Exception {
        // Price 9 beats the waterfall's 4; the win notice reports the waterfall's price as
        // secondPrice.
        UnionInteractionAd cached = new UnionInteractionAd(info("gdt", "9", "9"));
        AdCache.interactionCache.put(INTERACTION_SLOT, new ArrayList<>(Arrays.asList(cached)));

        UnionInteractionAd shown = ThridBiddingUtils.getThridBiddingInteractionAd(INTERACTION_SLOT,
                new UnionInteractionAd(info("ks", "4", "4")));

        assertSame(cached, shown);
        assertShownWinner(cached.getAdInfo(), INTERACTION_SLOT);
        assertEquals(Arrays.asList("gdt win slotId=200 unitId=gdt-unit price=9 secondPrice=4"), notices());
    }

    @Test
    public void interactionAdBelowTheOnlineAverageLosesAndOtherwiseTheWaterfallIsKept() {
        UnionInteractionAd cached = new UnionInteractionAd(info("gdt", "1.5", "1"));
        AdCache.interactionCache.put(INTERACTION_SLOT, new ArrayList<>(Arrays.asList(cached)));
        AdCache.interactionCache.put(CLOSED_SLOT, new ArrayList<>(Arrays.asList(cached)));
        UnionInteractionAd waterfall = new UnionInteractionAd(info("ks", "4", "4"));

        // With no waterfall, a cached ad at price 1.5 with floor 1 is rejected, so null is
        // returned and a loss notice with winPrice=null is logged.
        assertNull(ThridBiddingUtils.getThridBiddingInteractionAd(INTERACTION_SLOT, null));
        assertEquals(Arrays.asList("gdt loss slotId=200 unitId=gdt-unit price=1.5 winPrice=null reason=1"), notices());
        // No cached ad, and a slot without bidding: the waterfall ad is shown.
        AdCache.interactionCache.remove(INTERACTION_SLOT);
        assertSame(waterfall, ThridBiddingUtils.getThridBiddingInteractionAd(INTERACTION_SLOT, waterfall));
        // CLOSED_SLOT still holds the cached ad, yet the waterfall ad is returned because that
        // slot is registered with bidding off.
        assertSame(waterfall, ThridBiddingUtils.getThridBiddingInteractionAd(CLOSED_SLOT, waterfall));
    }

    @Test
    public void interactionAdWithoutFloorMustBeatTheLowestCpm() {
        UnionInteractionAd cached = new UnionInteractionAd(info("gdt", "4", "4"));
        AdCache.interactionCache.put(INTERACTION_SLOT, new ArrayList<>(Arrays.asList(cached)));
        UnionInteractionAd waterfall = new UnionInteractionAd(info("ks", "1", "1"));

        // At lowestCpm 1 the cached ad at price 4 loses to the waterfall at 1; once settings(3) is
        // applied, the same cached ad wins.
        assertSame(waterfall, ThridBiddingUtils.getThridBiddingInteractionAd(INTERACTION_SLOT, waterfall));
        settings(3);
        assertSame(cached, ThridBiddingUtils.getThridBiddingInteractionAd(INTERACTION_SLOT, waterfall));
    }

    @Test
    public void rewardAdFromTheBiddingPoolWinsAndTheOthersAreToldTheyLost() throws Exception {
        UnionRewardVideoAd tt = reward("tt", "6", "6");
        UnionRewardVideoAd gdt = reward("gdt", "8", "8");
        // The two ads go into rewardBiddingCache; afterwards rewardCache holds both, with the
        // winner at price 8 first and the ad at 6 second.
        AdCache.rewardBiddingCache.put(REWARD_SLOT, new ArrayList<>(Arrays.asList(tt, gdt)));

        UnionRewardVideoAd shown = ThridBiddingUtils.getThridBiddingRewardAd(REWARD_SLOT, reward("ks", "5", "5"));

        assertSame(gdt, shown);
        assertShownWinner(gdt.getAdInfo(), REWARD_SLOT);
        assertEquals(Arrays.asList(gdt, tt), AdCache.rewardCache.get(REWARD_SLOT));
        // The runner-up is the second cached ad, whose floor price is above the waterfall's.
        assertEquals(Arrays.asList(
                "gdt win slotId=100 unitId=gdt-unit price=8 secondPrice=6",
                "tt loss slotId=100 unitId=tt-unit price=6 winPrice=8 reason=1"), notices());
    }

    @Test
    public void rewardRunnerUpIsTheWaterfallWhenTheSecondFloorIsNotAbove() {
        // The second ad's price 6 is above the waterfall's 5, but its floor 4 is not, so
        // secondPrice is the waterfall's 5.
        AdCache.rewardCache.put(REWARD_SLOT, new ArrayList<>(Arrays.asList(reward("vv", "8", "8"), reward("pdd", "6", "4"))));

        ThridBiddingUtils.getThridBiddingRewardAd(REWARD_SLOT, reward("ks", "5", "5"));

        assertEquals(Arrays.asList(
                "vv win slotId=100 unitId=vv-unit price=8 secondPrice=5",
                "pdd loss slotId=100 unitId=pdd-unit price=6 winPrice=8 reason=1"), notices());
    }

    @Test
    public void rewardAdWithoutWaterfallMustBeatTheOnlineAverage() {
        UnionRewardVideoAd op = reward("op", "3", "3");
        AdCache.rewardCache.put(REWARD_SLOT, new ArrayList<>(Arrays.asList(op, reward("ssp", "1", "1"))));

        // With a null waterfall the top ad at 3 wins with secondPrice=null, and the other is told
        // it lost to 3.
        assertSame(op, ThridBiddingUtils.getThridBiddingRewardAd(REWARD_SLOT, null));
        assertEquals(Arrays.asList(
                "op win slotId=100 unitId=op-unit price=3 secondPrice=null",
                "ssp loss slotId=100 unitId=ssp-unit price=1 winPrice=3 reason=1"), notices());

        // Clears the log so the second scenario's notices are checked on their own.
        ShadowLog.clear();
        AdCache.rewardCache.put(REWARD_SLOT, new ArrayList<>(Arrays.asList(reward("op", "1.5", "1"))));
        assertNull(ThridBiddingUtils.getThridBiddingRewardAd(REWARD_SLOT, null));
        assertEquals(Arrays.asList("op loss slotId=100 unitId=op-unit price=1.5 winPrice=null reason=1"), notices());
    }

    @Test
    public void rewardAdWithoutFloorLosesToTheWaterfallBelowTheLowestCpm() {
        // The waterfall has price 1 and floor 2. Both cached ads lose to it, and their notices
        // carry winPrice=1, the waterfall's price rather than its floor.
        UnionRewardVideoAd waterfall = reward("gdt", "1", "2");
        AdCache.rewardCache.put(REWARD_SLOT, new ArrayList<>(Arrays.asList(reward("ks", "4", "4"), reward("tt", "3", "3"))));

        assertSame(waterfall, ThridBiddingUtils.getThridBiddingRewardAd(REWARD_SLOT, waterfall));
        assertEquals(Arrays.asList(
                "ks loss slotId=100 unitId=ks-unit price=4 winPrice=1 reason=1",
                "tt loss slotId=100 unitId=tt-unit price=3 winPrice=1 reason=1"), notices());
    }
}
