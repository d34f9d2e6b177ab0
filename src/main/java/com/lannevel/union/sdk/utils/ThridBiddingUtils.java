/*
 * Decides, for one ad slot, whether a third-party bidding ad held in the shared AdCache maps beats
 * the waterfall ad passed in, or the online average cpm when none is passed, and returns the ad to
 * show. The interaction path reads the head of interactionCache. The reward video path first
 * merges rewardBiddingCache into rewardCache, sorts it, and then reads its head. A winning cached
 * head gets show type "2" and is returned; otherwise the passed ad comes back unchanged, including
 * after any exception. Platform helpers, picked by the ad info's source string, are told of wins
 * and losses: only gdt on the interaction path, and gdt, tt, ks, ssp, vv, op and pdd on the reward
 * path.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.BiddingConfig;
import com.lannevel.union.sdk.platform.GdtBiddingHelper;
import com.lannevel.union.sdk.platform.KsBiddingHelper;
import com.lannevel.union.sdk.platform.OpBiddingHelper;
import com.lannevel.union.sdk.platform.PddBiddingHelper;
import com.lannevel.union.sdk.platform.SspBiddingHelper;
import com.lannevel.union.sdk.platform.TtBiddingHelper;
import com.lannevel.union.sdk.platform.VvBiddingHelper;

import java.util.Collections;

/**
 * Holds no state of its own; both static methods read and change the static maps of AdCache and
 * the ad info objects of cached ads, so calls for the same slot share and mutate that state.
 */
public class ThridBiddingUtils {


    /**
     * 参与竞价，对比局部竞价与第三方竞价，展示竞胜方
     * slotId 插屏广告位id
     * jubuAd 局部竞价插屏广告
     */
    public static UnionInteractionAd getThridBiddingInteractionAd(final long slotId, UnionInteractionAd jubuAd){
        // Failures inside are caught below and end the call with jubuAd returned: a null list from
        // interactionCache.get(slotId), an empty list on get(0), or a cpm string that
        // Double.parseDouble rejects.
        try {
            // When bidding is off for this slot, nothing is compared or notified and jubuAd is
            // returned as passed.
            if(BiddingConfig.isInteractionBidding(slotId)){
                //与缓存中的竞价
                if(jubuAd!=null && AdCache.interactionCache.get(slotId).get(0)!=null && Double.parseDouble(AdCache.interactionCache.get(slotId).get(0).getCpm()) > Double.parseDouble(jubuAd.getCpm())){
                    // Reached only when a waterfall ad exists and the cached head's cpm is
                    // strictly greater than its cpm, e.g. head "30" against "20". A tie such as
                    // "20" against "20" goes to the else branch, where a non-null jubuAd only
                    // leads to a gdt loss notice.
                    boolean isSuccess = true;
                    // A waterfall cpm of exactly the string "1" counts as having no real price, so
                    // the head must also beat the lowest online cpm from the ADX manager; a value
                    // such as "1.0" skips this check.
                    if("1".equals(jubuAd.getCpm())) {
                        //cpm 为 1 时需与线上最低价比较
                        int price = AdTool.getAdTool().getAdxManager().getLowestCpm(slotId);
                        // Example: head cpm 30 with lowest price 20 wins. A lowest price of 40, or
                        // a lowest price of 1 or less, makes the bid fail even though 30 > 1.
                        if(price>1 && Double.parseDouble(AdCache.interactionCache.get(slotId).get(0).getCpm())>price){
                            BLogger.e("UAD_LOG","第三方SDK插屏竞价成功，竞胜无底价cpm:"+price);
                        } else {
                            // Failure does not return early; it only routes to the gdt loss notice
                            // below and then to the final return of jubuAd.
                            isSuccess = false;
                        }
                    }

                    if(isSuccess) {
                        // The winner flag and slot id are set only when ad info exists, and only a
                        // gdt head gets a win notice, with jubuAd passed as the runner-up.
                        if(AdCache.interactionCache.get(slotId).get(0).getAdInfo()!=null){
                            AdCache.interactionCache.get(slotId).get(0).getAdInfo().setWinner(true);
                            AdCache.interactionCache.get(slotId).get(0).getAdInfo().setSlotId(slotId);
                            if("gdt".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().getSource())){
                                GdtBiddingHelper.notifyBiddingWin(slotId, AdCache.interactionCache.get(slotId).get(0), jubuAd);
                            }
                        }
                        BLogger.d("UAD_LOG","第三方SDK插屏竞价CPM="+ AdCache.interactionCache.get(slotId).get(0).getCpm() +" 非竞价CPM="+jubuAd.getCpm());
                        BLogger.e("UAD_LOG","第三方SDK插屏竞价成功，展示第三方竞价广告");
                        // Show type "2" is set on each path in this class that returns a cached
                        // ad.
                        AdCache.interactionCache.get(slotId).get(0).getAdInfo().setShowType("2");
                        // Nothing here removes the ad from interactionCache, so a repeat call for
                        // the slot sees the same head.
                        return AdCache.interactionCache.get(slotId).get(0);
                    } else if(AdCache.interactionCache.get(slotId).get(0).getAdInfo()!=null && "gdt".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().getSource())){
                        // The cpm "1" check failed, so a gdt head is told it lost to the waterfall ad.
                        GdtBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.interactionCache.get(slotId).get(0),1);
                    }

                } else {
                    //与线上广告竞价

                    //获取线上通跑广告平均cpm
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // This branch runs when there is no waterfall ad, when the cached head is
                    // null, or when the head does not out-bid jubuAd; only the jubuAd == null case
                    // can use the average to win.
                    BLogger.d("UAD_LOG","与线上竞价，线上平均cpm="+avgCpm);
                    //与线上通跑比较
                    if(jubuAd==null && AdCache.interactionCache.get(slotId).get(0)!=null && Double.parseDouble(AdCache.interactionCache.get(slotId).get(0).getCpm()) > avgCpm && avgCpm>0){
                        // Example: with no waterfall ad, head cpm 12 against an online average of
                        // 8 wins. An average of 0 or below always loses, whatever the head bids.
                        // The gdt win notice gets null as the second ad.
                        if("gdt".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().getSource())){
                            GdtBiddingHelper.notifyBiddingWin(slotId, AdCache.interactionCache.get(slotId).get(0), null);
                        }

                        BLogger.d("UAD_LOG","第三方SDK竞价CPM="+ AdCache.interactionCache.get(slotId).get(0).getCpm() +" 线上平均cpm="+avgCpm);
                        AdCache.interactionCache.get(slotId).get(0).getAdInfo().setShowType("2");
                        return AdCache.interactionCache.get(slotId).get(0);
                    } else {
                        // This loss path covers both a cached head beaten by jubuAd and a head
                        // that could not out-bid the online average; only a gdt head is notified,
                        // with jubuAd, possibly null, as the winner.
                        if(AdCache.interactionCache.get(slotId).get(0)!=null && AdCache.interactionCache.get(slotId).get(0).getAdInfo()!=null && "gdt".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().getSource())){
                            GdtBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.interactionCache.get(slotId).get(0),1);
                        }
                    }
                }
            }
        } catch (Exception e){
            BLogger.e("UAD_LOG","getThridBiddingRewardAd error:"+e.getMessage());
        }
        // Returned on every path that does not return a cached head; it may be null.
        return jubuAd;
    }

    /**
     * 参与竞价，对比局部竞价与第三方竞价，展示竞胜方
     * slotId 激励视频广告位id
     * jubuAd 局部竞价广告
     */
    public static UnionRewardVideoAd getThridBiddingRewardAd(final long slotId, UnionRewardVideoAd jubuAd){
        // Same flow as the interaction method but over rewardCache. Loss notices here go to every
        // ranked entry, not just the head.
        try {
            //激励视频竞价
            if(BiddingConfig.isRewardBidding(slotId)){
                //合并竞价池
                if(AdCache.rewardBiddingCache.containsKey(slotId)&& AdCache.rewardBiddingCache.get(slotId)!=null && AdCache.rewardBiddingCache.get(slotId).size()>0){
                    // Merging runs only when the slot's bidding list exists and is non-empty;
                    // otherwise rewardCache is used as it stands.
                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:"+AdCache.rewardBiddingCache.get(slotId).size());
                    // When the slot already has a list, the bidding ads are appended to it.
                    // Otherwise the bidding list object itself is stored, so both maps then refer
                    // to one list and the sort below reorders it for both.
                    if(AdCache.rewardCache.containsKey(slotId)&& AdCache.rewardCache.get(slotId)!=null){
                        AdCache.rewardCache.get(slotId).addAll(AdCache.rewardBiddingCache.get(slotId));
                    } else {
                        AdCache.rewardCache.put(slotId,AdCache.rewardBiddingCache.get(slotId));
                    }
                    // ComparatorSort decides the ranking; the code below treats index 0 as the
                    // best bid and index 1 as the runner-up.
                    Collections.sort(AdCache.rewardCache.get(slotId),  new ComparatorSort());
                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:"+AdCache.rewardCache.get(slotId).size());
                }
                //与缓存中的竞价 AdCache.rewardCache
                if(jubuAd!=null && AdCache.rewardCache.get(slotId).get(0)!=null && Double.parseDouble(AdCache.rewardCache.get(slotId).get(0).getCpm()) > Double.parseDouble(jubuAd.getAdInfo().getFloorPrice())){
                    // Unlike the interaction path, the head's cpm is compared with the waterfall
                    // ad's floor price, not its cpm. For example, head cpm 30 against floor "25"
                    // enters here, while floor "30" does not.
                    double floorPrice = Double.parseDouble(jubuAd.getAdInfo().getFloorPrice());
                    boolean isSuccess = true;
                    // As on the interaction path, a waterfall cpm of exactly "1" requires the head
                    // to beat the lowest online cpm as well.
                    if("1".equals(jubuAd.getCpm())) {
                        //cpm 为 1 时需与线上最低价比较
                        int price = AdTool.getAdTool().getAdxManager().getLowestCpm(slotId);
                        if(price>1 && Double.parseDouble(AdCache.rewardCache.get(slotId).get(0).getCpm())>price){
                            // The lowest online price replaces the floor price, so it becomes the
                            // value the runner-up test compares against; e.g. floor 10 and lowest
                            // 20 give floorPrice 20.
                            floorPrice = price;
                            BLogger.e("UAD_BIDDING_LOG","第三方SDK竞价成功，竞胜无底价cpm:"+price);

                        } else {
                            // On failure the runner-up is still picked but not used; the else
                            // branch below reports every cached ad as lost to jubuAd.
                            isSuccess = false;

                            BLogger.e("UAD_BIDDING_LOG","第三方SDK竞价失败，竞败无底价cpm:"+price);
                        }
                    }

                    //竞胜通知中的次高价广告
                    UnionRewardVideoAd secondAd = jubuAd;
                    // The runner-up for the win notice is jubuAd by default. It is replaced by the
                    // second cached ad when that ad's floor price is strictly higher than
                    // floorPrice. Example: floorPrice 10 and entry 1 floor "15" pass entry 1,
                    // while floor "10" keeps jubuAd.
                    if(AdCache.rewardCache.get(slotId).size()>=2 && floorPrice < Double.parseDouble(AdCache.rewardCache.get(slotId).get(1).getAdInfo().getFloorPrice())){
                        secondAd = AdCache.rewardCache.get(slotId).get(1);
                    }

                    if(isSuccess) {
                        // All win and loss notices sit inside this null check, so a head without
                        // ad info notifies no platform.
                        if(AdCache.rewardCache.get(slotId).get(0).getAdInfo()!=null){
                            AdCache.rewardCache.get(slotId).get(0).getAdInfo().setWinner(true);
                            AdCache.rewardCache.get(slotId).get(0).getAdInfo().setSlotId(slotId);
                            //通知竞价结果
                            for (int i = 0; i < AdCache.rewardCache.get(slotId).size(); i++) {
                                // Index 0 gets a win notice carrying secondAd. Every other index
                                // gets a loss notice naming the head as winner, with last argument
                                // 1. An entry whose source matches none of the seven strings is
                                // skipped without a notice.
                                if(i == 0){
                                    if("gdt".equals(AdCache.rewardCache.get(slotId).get(0).getAdInfo().getSource())){
                                        GdtBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(0), secondAd);
                                    } else  if("tt".equals(AdCache.rewardCache.get(slotId).get(0).getAdInfo().getSource())){
                                        TtBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(0), secondAd);
                                    }  else  if("ks".equals(AdCache.rewardCache.get(slotId).get(0).getAdInfo().getSource())){
                                        KsBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(0), secondAd);
                                    }  else  if("ssp".equals(AdCache.rewardCache.get(slotId).get(0).getAdInfo().getSource())){
                                        SspBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(0), secondAd);
                                    }  else  if("vv".equals(AdCache.rewardCache.get(slotId).get(0).getAdInfo().getSource())){
                                        VvBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(0), secondAd);
                                    }  else  if("op".equals(AdCache.rewardCache.get(slotId).get(0).getAdInfo().getSource())){
                                        OpBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(0), secondAd);
                                    }  else  if("pdd".equals(AdCache.rewardCache.get(slotId).get(0).getAdInfo().getSource())){
                                        PddBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(0), secondAd);
                                    }
                                } else {
                                    if("gdt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        GdtBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    } else  if("tt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        TtBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    }  else  if("ks".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        KsBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    }  else  if("ssp".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        SspBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    }  else  if("vv".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        VvBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    }  else  if("op".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        OpBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    }  else  if("pdd".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        PddBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    }
                                }
                            }

                        }

                        // jubuAd cannot be null here, since the enclosing condition requires it.
                        BLogger.d("UAD_BIDDING_LOG","第三方SDK竞价CPM="+ AdCache.rewardCache.get(slotId).get(0).getCpm() +" 非竞价CPM="+jubuAd.getCpm());
                        BLogger.e("UAD_BIDDING_LOG","第三方SDK竞价成功，展示第三方竞价广告");
                        AdCache.rewardCache.get(slotId).get(0).getAdInfo().setShowType("2");
                        // The head is returned but stays at index 0 of rewardCache.
                        return AdCache.rewardCache.get(slotId).get(0);
                    } else {
                        // Reached only when the cpm "1" check fails. Every cached ad, the head
                        // included, is told it lost to jubuAd, and the method then falls through
                        // to return jubuAd.
                        BLogger.e("UAD_BIDDING_LOG","第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
                        for (int i = 0; i < AdCache.rewardCache.get(slotId).size(); i++) {
                            if("gdt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                GdtBiddingHelper.notifyBiddingLoss(slotId, jubuAd, AdCache.rewardCache.get(slotId).get(i), 1);
                            } else  if("tt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                TtBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                            }  else  if("ks".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                KsBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                            }  else  if("ssp".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                SspBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                            }  else  if("vv".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                VvBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                            }  else  if("op".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                OpBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                            }  else  if("pdd".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                PddBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                            }

                        }
                    }

                } else {
                    //与线上广告竞价

                    //获取线上通跑广告平均cpm
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    //与线上通跑比较
                    if(jubuAd==null && AdCache.rewardCache.get(slotId).get(0)!=null){
                        // Entered only with no waterfall ad and a non-null head. Example: head cpm
                        // 12 against an average of 8 wins, while an average of 0 or an equal cpm
                        // falls through to the shared loss loop below.
                        if(Double.parseDouble(AdCache.rewardCache.get(slotId).get(0).getCpm()) > avgCpm && avgCpm>0){
                            BLogger.d("UAD_BIDDING_LOG","与线上竞价，线上平均cpm="+avgCpm);
                            // The win notice for index 0 passes jubuAd, which is null on this
                            // path, as the second ad; the remaining entries lose to the head.
                            for (int i = 0; i < AdCache.rewardCache.get(slotId).size(); i++) {
                                if(i == 0){
                                    if("gdt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        GdtBiddingHelper.notifyBiddingWin(slotId, AdCache.rewardCache.get(slotId).get(i), jubuAd);
                                    } else  if("tt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        TtBiddingHelper.notifyBiddingWin(slotId,AdCache.rewardCache.get(slotId).get(i),jubuAd);
                                    }  else  if("ks".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        KsBiddingHelper.notifyBiddingWin(slotId,AdCache.rewardCache.get(slotId).get(i),jubuAd);
                                    }  else  if("ssp".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        SspBiddingHelper.notifyBiddingWin(slotId,AdCache.rewardCache.get(slotId).get(i),jubuAd);
                                    }  else  if("vv".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        VvBiddingHelper.notifyBiddingWin(slotId,AdCache.rewardCache.get(slotId).get(i),jubuAd);
                                    }  else  if("op".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        OpBiddingHelper.notifyBiddingWin(slotId,AdCache.rewardCache.get(slotId).get(i),jubuAd);
                                    }  else  if("pdd".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        PddBiddingHelper.notifyBiddingWin(slotId,AdCache.rewardCache.get(slotId).get(i),jubuAd);
                                    }
                                } else {
                                    if("gdt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        GdtBiddingHelper.notifyBiddingLoss(slotId, AdCache.rewardCache.get(slotId).get(0), AdCache.rewardCache.get(slotId).get(i), 1);
                                    } else  if("tt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        TtBiddingHelper.notifyBiddingLoss(slotId,AdCache.rewardCache.get(slotId).get(0),AdCache.rewardCache.get(slotId).get(i),1);
                                    }  else  if("ks".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        KsBiddingHelper.notifyBiddingLoss(slotId,AdCache.rewardCache.get(slotId).get(0),AdCache.rewardCache.get(slotId).get(i),1);
                                    }  else  if("ssp".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        SspBiddingHelper.notifyBiddingLoss(slotId,AdCache.rewardCache.get(slotId).get(0),AdCache.rewardCache.get(slotId).get(i),1);
                                    }  else  if("vv".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        VvBiddingHelper.notifyBiddingLoss(slotId,AdCache.rewardCache.get(slotId).get(0),AdCache.rewardCache.get(slotId).get(i),1);
                                    }  else  if("op".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        OpBiddingHelper.notifyBiddingLoss(slotId,AdCache.rewardCache.get(slotId).get(0),AdCache.rewardCache.get(slotId).get(i),1);
                                    }  else  if("pdd".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                                        PddBiddingHelper.notifyBiddingLoss(slotId,AdCache.rewardCache.get(slotId).get(0),AdCache.rewardCache.get(slotId).get(i),1);
                                    }
                                }
                            }
                            BLogger.d("UAD_BIDDING_LOG","第三方SDK竞价CPM="+ AdCache.rewardCache.get(slotId).get(0).getCpm() +" 线上平均cpm="+avgCpm);
                            AdCache.rewardCache.get(slotId).get(0).getAdInfo().setShowType("2");
                            // Returning here skips the shared loss loop below, which would
                            // otherwise also notify the head.
                            return AdCache.rewardCache.get(slotId).get(0);
                        }
                    }
                    // Reached in three cases: jubuAd is non-null but the head did not beat its
                    // floor price; the head is null; or the head did not beat a positive average.
                    // The log text shows which of the two contests was lost.
                    BLogger.d("UAD_BIDDING_LOG", jubuAd==null ? "与线上通跑广告竞价失败" : "与瀑布流竞价失败");
                    // Every entry, the head included, gets a loss notice naming jubuAd as winner,
                    // which is null when there was no waterfall ad.
                    for (int i = 0; i < AdCache.rewardCache.get(slotId).size(); i++) {

                        if("gdt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                            GdtBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                        } else  if("tt".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                            TtBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                        }  else  if("ks".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                            KsBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                        }  else  if("ssp".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                            SspBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                        }  else  if("vv".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                            VvBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                        }  else  if("op".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                            OpBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                        }  else  if("pdd".equals(AdCache.rewardCache.get(slotId).get(i).getAdInfo().getSource())){
                            PddBiddingHelper.notifyBiddingLoss(slotId,jubuAd,AdCache.rewardCache.get(slotId).get(i),1);
                        }

                    }
                }
            }
        } catch (Exception e){
            // An exception in the merge, comparison or notify steps ends the method with jubuAd.
            // Notices already sent and a merge already done are not undone.
            BLogger.e("UAD_BIDDING_LOG","getThridBiddingRewardAd error:"+e.getMessage());
        }
        // Returned unchanged whenever no cached head wins, including when reward bidding is off
        // for the slot.
        return jubuAd;
    }
}
