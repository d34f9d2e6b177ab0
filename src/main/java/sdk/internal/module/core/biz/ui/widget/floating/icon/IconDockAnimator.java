package sdk.internal.module.core.biz.ui.widget.floating.icon;

/**
 * 停靠动画
 */
public interface IconDockAnimator {

    /**
     * orientation: 0 left, 1 right, 2 top, 3 bottom
     */
    void playEdgeAnimation(int orientation, FloatingTouchView floatingTouchView);

    /**
     * Orientation uses the same 0 to 3 codes as IconEdgeAnimator.
     */
    void cancel();
}
