package sdk.internal.module.core.biz.ui.widget.floating.icon;

import android.graphics.Point;
import android.view.View;

/**
 * Lets the caller adjust the edge point that the icon docks to.
 */
public interface EdgeListener {

    /**
     * The point is mutable. Implementations change it in place rather than return a new one.
     */
    void adjustPosition(View view, Point point);
}
