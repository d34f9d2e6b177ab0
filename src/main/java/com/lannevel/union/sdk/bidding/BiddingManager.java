/*
 * Runs a one-shot CountDownTimer of random length that paces repeated bidding requests, and
 * reports a lost bid from the cached ads. startRandomCountDown reads the bidding request control
 * from the ADX manager and cancels any running timer. It then starts a new timer whose finish
 * increments finishCount and calls back, and it starts none once bmc finishes are reached.
 * pauseCountDown cancels the timer and resets finishCount to zero, which allows new rounds.
 * reportLostBids merges the ads for the control's sid from four AdCache maps into biddingAds,
 * sorts them with ComparatorSort and passes the first to BiddingReporter.reportLoss.
 */
package com.lannevel.union.sdk.bidding;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 竞价请求管理类
 * 随机倒计时，倒计时结束后回调。
 * 展示广告后，暂停倒计时
 */
public class BiddingManager {

    /**
     * Eagerly created singleton, so all callers share one timer, one finish count and one
     * biddingAds list.
     */
    private static final BiddingManager instance = new BiddingManager();

    private CountDownTimer timer;

    private int finishCount; //倒计时完成的次数
    private List<UnionRewardVideoAd> biddingAds = new ArrayList<>();

    public static BiddingManager getInstance() {
        return instance;
    }

    private BiddingManager() {

    }

    public interface CountDownCallback {
        void onCountDownFinish();
    }

    public void startRandomCountDown(CountDownCallback callback) {
        // Cancelling first keeps at most one timer from this manager running. The cancel also
        // happens when the method then returns early because control is null or the limit is
        // reached.
        if (timer != null) {
            timer.cancel();
        }

        AdSetting.Data.As.Brc control = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        if (control == null) {
            return;
        }

        int bbt = control.getBbt();
        int bst = control.getBst();
        int brt = control.getBrt();
        int bmc = control.getBmc();

        // finishCount counts only timers that reached onFinish; a cancelled timer is not counted.
        if (finishCount >= bmc) {
            //达到最大竞价次数，不再进行竞价请求
            return;
        }
        //生成随机bbt-bst之间的数，使用new Random()；bbt 不大于 bst 时取 bst
        int randomTime = (new Random().nextInt(Math.max(1, bbt - bst)) + bst) - brt;
        // randomTime is in seconds. With bbt=30, bst=10 and brt=2, nextInt(20) yields 0–19, so the
        // wait is 8–27 s. With bbt<=bst, nextInt(1) is 0 and the wait is bst−brt.
        BLogger.e("UAD_BIDDING_NEW_LOG", "随机倒计时 时间:" + randomTime);

        // Seconds are converted to milliseconds with a one-second tick interval; onTick only logs.
        timer = new CountDownTimer(randomTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                BLogger.e("UAD_BIDDING_NEW_LOG", "开启倒计时 CountDownTimer onTick:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {

                // The count rises before the callback runs, so a callback that restarts the
                // countdown is checked against bmc with the updated count.
                finishCount++;

                if (callback != null) {
                    callback.onCountDownFinish();
                }
            }
        };

        timer.start();
    }

    public void pauseCountDown() {
        //展示广告后，暂停倒计时
        BLogger.e("UAD_BIDDING_NEW_LOG", "展示广告，暂停倒计时");
        if (timer != null) {
            timer.cancel();
        }
        finishCount = 0;
    }

    public void reportLostBids() {
        try {
            AdSetting.Data.As.Brc brc = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
            if (brc == null) {
                return;
            }
            long sid = brc.getSid();
            BLogger.d("UAD_BIDDING_NEW_LOG", "开始竞败上报 sid=" + sid);

            // Only the lists for the control's sid are merged, and an ad present in several maps
            // is added once per map.
            if (AdCache.failedBidAds != null
                && AdCache.failedBidAds.containsKey(sid)
                && AdCache.failedBidAds.get(sid) != null
                && AdCache.failedBidAds.get(sid).size() > 0) {
                // biddingAds is a shared field. It is cleared after the report, or in the catch
                // when a step below throws, so the next call starts from the current caches.
                biddingAds.addAll(AdCache.failedBidAds.get(sid));
            }

            if (AdCache.waterfallAds != null
                && AdCache.waterfallAds.containsKey(sid)
                && AdCache.waterfallAds.get(sid) != null
                && AdCache.waterfallAds.get(sid).size() > 0) {
                biddingAds.addAll(AdCache.waterfallAds.get(sid));
            }

            if (AdCache.highPriceAds != null
                && AdCache.highPriceAds.containsKey(sid)
                && AdCache.highPriceAds.get(sid) != null
                && AdCache.highPriceAds.get(sid).size() > 0) {
                biddingAds.addAll(AdCache.highPriceAds.get(sid));
            }

            if (AdCache.thirdPartyBiddingAds != null
                && AdCache.thirdPartyBiddingAds.containsKey(sid)
                && AdCache.thirdPartyBiddingAds.get(sid) != null
                && AdCache.thirdPartyBiddingAds.get(sid).size() > 0) {
                biddingAds.addAll(AdCache.thirdPartyBiddingAds.get(sid));
            }

            // If none of the four lists held ads, get(0) below throws IndexOutOfBoundsException,
            // so no loss is reported and the catch empties the list.
            Collections.sort(biddingAds, new ComparatorSort());

            BLogger.d("UAD_BIDDING_NEW_LOG", "新bidding队列比价缓存大小 " + biddingAds.size());
            for (int k = 0; k < biddingAds.size(); k++) {
                BLogger.d("UAD_BIDDING_NEW_LOG", "遍历新bidding队列比价 source=" + biddingAds.get(k).getAdInfo().getSource() + " cpm=" + biddingAds.get(k).getAdInfo().getCpm() + " unitId=" + biddingAds.get(k).getAdInfo().getUnitId());
            }

            //以排序后的第一个广告进行竞败上报
            BiddingReporter.reportLoss(sid, biddingAds.get(0));
            biddingAds.clear();
        } catch (Exception e) {
            biddingAds.clear();
        }

    }
}
