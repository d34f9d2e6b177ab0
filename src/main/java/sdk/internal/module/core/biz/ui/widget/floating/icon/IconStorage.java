/*
 * Reads and writes the floating icon's position, close count and no-tips flag in one private
 * SharedPreferences file, each key prefixed with the open_id. The file is opened through the
 * Activity held by d, so setActivity must have been called first. Writes use apply, so they are
 * not awaited; an unset count or flag reads as 0.
 */
package sdk.internal.module.core.biz.ui.widget.floating.icon;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.d;

/**
 * The floating icon's state, kept per open_id in SharedPreferences.
 */
public class IconStorage {

    private static final String PREFS = "floating_icon";

    private static SharedPreferences prefs() {
        return d.k().m().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePosition(String openId, int x, int y) {
        // A null openId is joined as the text "null", giving keys such as "null_x" shared by all
        // users without an id.
        prefs().edit().putInt(openId + "_x", x).putInt(openId + "_y", y).apply();
    }

    public static int getCloseCount(String openId) {
        return prefs().getInt(openId + "_close_count", 0);
    }

    public static void setCloseCount(String openId, int count) {
        prefs().edit().putInt(openId + "_close_count", count).apply();
    }

    public static int getNoTipsFlag(String openId) {
        return prefs().getInt(openId + "_no_tips", 0);
    }

    public static void setNoTipsFlag(String openId, int flag) {
        prefs().edit().putInt(openId + "_no_tips", flag).apply();
    }
}
