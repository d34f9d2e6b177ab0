/*
 * Immutable tree of ad settings: AdSetting holds Data, Data holds As, and As holds one Brc for the
 * bidding countdown and a list of per-slot Slot entries. Every field is final and set only through
 * constructors, so a change means building a new tree and passing it to AdxManager.uploadConfig.
 * AdxManager walks getData().getAs() with no null checks, so a non-null AdSetting needs non-null
 * data, as and slots.
 */
package com.lannevel.adx.sdk.entity;

import java.util.List;

/**
 * The ad server's settings, with the fields that AdxManager answers from.
 */
public class AdSetting {

    private final Data data;

    public AdSetting(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private final As as;

        public Data(As as) {
            this.as = as;
        }

        public As getAs() {
            return as;
        }

        /**
         * 广告策略：竞价请求控制，以及各广告位的配置
         */
        public static class As {

            private final Brc brc;
            /**
             * AdxManager.getSlot scans this list in order and returns the first entry whose sid
             * matches, so a later duplicate sid is never seen; an empty list leaves every slot
             * unconfigured, with bidding off and prices reading 0.
             */
            private final List<Slot> slots;

            public As(Brc brc, List<Slot> slots) {
                this.brc = brc;
                this.slots = slots;
            }

            public Brc getBrc() {
                return brc;
            }

            public List<Slot> getSlots() {
                return slots;
            }

            /**
             * 竞价请求控制
             * bbt, bst: the countdown's upper and lower bound in seconds; brt: seconds taken off
             * both; bmc: the most countdowns between two shown ads; sid: the bidding slot.
             */
            public static class Brc {

                private final long sid;
                private final int bbt;
                private final int bst;
                private final int brt;
                private final int bmc;

                /**
                 * No range checks here: the tests pass bbt 3, bst 2, brt 1, bmc 2, and also bbt
                 * equal to bst.
                 */
                public Brc(long sid, int bbt, int bst, int brt, int bmc) {
                    this.sid = sid;
                    this.bbt = bbt;
                    this.bst = bst;
                    this.brt = brt;
                    this.bmc = bmc;
                }

                public long getSid() {
                    return sid;
                }

                public int getBbt() {
                    return bbt;
                }

                public int getBst() {
                    return bst;
                }

                public int getBrt() {
                    return brt;
                }

                public int getBmc() {
                    return bmc;
                }
            }

            /**
             * 广告位配置：是否开启第三方竞价，线上最低价与平均cpm
             */
            public static class Slot {

                private final long sid;
                private final boolean bidding;
                /**
                 * Whole-number floor price, unlike the double avgCpm; AdxManager returns 0 for
                 * either when the slot is missing.
                 */
                private final int lowestCpm;
                private final double avgCpm;

                public Slot(long sid, boolean bidding, int lowestCpm, double avgCpm) {
                    this.sid = sid;
                    this.bidding = bidding;
                    this.lowestCpm = lowestCpm;
                    this.avgCpm = avgCpm;
                }

                public long getSid() {
                    return sid;
                }

                public boolean isBidding() {
                    return bidding;
                }

                public int getLowestCpm() {
                    return lowestCpm;
                }

                public double getAvgCpm() {
                    return avgCpm;
                }
            }
        }
    }
}
