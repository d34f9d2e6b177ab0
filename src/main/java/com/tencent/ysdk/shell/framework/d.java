package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the Activity that the floating icon is shown over, which the caller gives once with
 * setActivity(Activity).
 */
public class d {

    /**
     * Single shared instance. b() and m() return null until setActivity runs, so IconStorage and
     * ResourceUtils fail before then.
     */
    private static final d instance = new d();

    private Activity activity;

    public static d k() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Activity that the icon is shown over.
     */
    public Activity b() {
        return activity;
    }

    /**
     * The context for inflating, dp and resources.
     */
    public Context m() {
        // The same Activity as b(), so resources and preferences follow whichever Activity was set
        // last.
        return activity;
    }
}
