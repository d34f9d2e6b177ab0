/*
 * Edge animation contract: play it for one of four orientations, cancel it, and receive the
 * attached view.
 */
package sdk.internal.module.core.biz.ui.widget.floating.icon;

import android.view.View;

/**
 * 贴边动画
 */
public interface IconEdgeAnimator {

    /**
     * orientation: 0 left, 1 right, 2 top, 3 bottom
     */
    void playEdgeAnimation(int orientation, FloatingTouchView floatingTouchView);

    void cancel();

    void onViewAttached(View view);
}
