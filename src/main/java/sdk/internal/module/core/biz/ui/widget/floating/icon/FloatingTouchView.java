package sdk.internal.module.core.biz.ui.widget.floating.icon;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The floating icon's view, inside a wrap view. The wrap view is the one added to the
 * WindowManager, and its LayoutParams are what the animators move.
 */
public class FloatingTouchView extends FrameLayout {

    private final FrameLayout wrapView;

    public FloatingTouchView(Context context) {
        super(context);
        wrapView = new FrameLayout(context);
        // Done in the constructor, so this view already has a parent. Adding it elsewhere needs
        // removing it from wrapView first.
        wrapView.addView(this);
    }

    public View getWrapView() {
        return wrapView;
    }

    /**
     * Both sizes are 0 until the view has been laid out.
     */
    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }
}
