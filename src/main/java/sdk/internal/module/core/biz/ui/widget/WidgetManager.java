package sdk.internal.module.core.biz.ui.widget;

import android.view.View;

/**
 * Holds the floating icon that is shown, as whatever shows it sets it.
 */
public class WidgetManager {

    private static final WidgetManager instance = new WidgetManager();

    /**
     * Only one icon is held. Setting another drops the reference to the earlier one.
     */
    private View floatingIcon;

    public static WidgetManager getInstance() {
        return instance;
    }

    public void setFloatingIcon(View floatingIcon) {
        this.floatingIcon = floatingIcon;
    }

    /**
     * The user chose to keep the floating icon, so it stays shown.
     */
    public void onStillUse() {
        // Does nothing until setFloatingIcon has been given a view.
        if (floatingIcon != null) {
            floatingIcon.setVisibility(View.VISIBLE);
        }
    }
}
