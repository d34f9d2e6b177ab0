package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * 广告配置管理类
 * Keeps the settings last given to uploadConfig and answers from them; null drops them.
 */
public class AdxManager {

    private AdSetting adSetting;

    public void uploadConfig(AdSetting adSetting) {
        this.adSetting = adSetting;
    }

    /**
     * Returns null when there are no settings.
     */
    public AdSetting.Data.As.Brc getBiddingRequestControl() {
        // When settings are present, data and as must not be null, or this throws.
        return adSetting == null ? null : adSetting.getData().getAs().getBrc();
    }

    /**
     * The bidding request control's sid, or 0 when there are no settings.
     */
    public long getBiddingSlotId() {
        AdSetting.Data.As.Brc brc = getBiddingRequestControl();
        // 0 also means no settings, so a configured sid of 0 cannot be told apart from none.
        return brc == null ? 0 : brc.getSid();
    }

    /**
     * 线上最低价，slot 无配置时为 0
     */
    public int getLowestCpm(long slotId) {
        AdSetting.Data.As.Slot slot = getSlot(slotId);
        return slot == null ? 0 : slot.getLowestCpm();
    }

    /**
     * 线上通跑广告平均cpm，slot 无配置时为 0
     */
    public double getAvgCpm(long slotId) {
        AdSetting.Data.As.Slot slot = getSlot(slotId);
        return slot == null ? 0 : slot.getAvgCpm();
    }

    /**
     * Returns null when there are no settings or none for the slot.
     */
    public AdSetting.Data.As.Slot getSlot(long slotId) {
        if (adSetting == null) {
            return null;
        }
        // The first slot with a matching sid wins. A null slots list throws here.
        for (AdSetting.Data.As.Slot slot : adSetting.getData().getAs().getSlots()) {
            if (slot.getSid() == slotId) {
                return slot;
            }
        }
        return null;
    }
}
