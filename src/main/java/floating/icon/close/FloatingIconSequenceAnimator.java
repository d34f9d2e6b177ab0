/*
 * Plays a peek animation on a docked icon. It slides in from its edge while fading from 0 to full
 * opacity over 300 ms, holds for a delay, then slides back while fading to 0.35 over another 300
 * ms. playEdgeAnimation turns the orientation code (0 left, 1 right, 2 top, 3 bottom) into start
 * and end coordinates. createSlideAnimation chains the three steps using AnimatorUtils helpers,
 * which move the view through the shared LayoutParams.
 */
package floating.icon.close;

import sdk.internal.module.core.common.anim.AnimatorUtils;
import sdk.internal.module.core.biz.ui.widget.floating.icon.EdgeListener;
import sdk.internal.module.core.biz.ui.widget.floating.icon.FloatingTouchView;
import sdk.internal.module.core.biz.ui.widget.floating.icon.IconDockAnimator;
import sdk.internal.module.core.common.display.DisplayUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.d;

// 核心实现：停靠效果组合
public class FloatingIconSequenceAnimator implements IconDockAnimator {

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Measured once in the constructor; every later playEdgeAnimation call uses these cached
     * sizes.
     */
    private final int screenWidth,screenHeight;
    private Point position = new Point();
    private EdgeListener edgeListener;
    /**
     * Gap in pixels between the icon and the screen edge at the peak of the slide; 8 dp, e.g. 24
     * px at density 3.
     */
    private int edgeMargin;
    private AnimatorSet currentSet;

    public FloatingIconSequenceAnimator(WindowManager.LayoutParams layoutParams, WindowManager windowManager, EdgeListener edgeListener) {
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        this.edgeListener = edgeListener;
        this.edgeMargin = DisplayUtils.dpToPx(d.k().m(), 8.0f);
        this.screenWidth = DisplayUtils.getScreenWidth(d.k().b());
        this.screenHeight = DisplayUtils.getScreenHeight(d.k().b());
    }

    /**
     * startX and endX are x or y values depending on isHorizontal; the return leg uses them
     * swapped, so the icon ends where it began.
     */
    private AnimatorSet createSlideAnimation(int startX, int endX, boolean isHorizontal, View target) {
        Animator slideOut = AnimatorUtils.createMoveAnimator(target, layoutParams, windowManager, isHorizontal, startX, endX);
        Animator fadeIn = AnimatorUtils.createAlphaAnimator(target, 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(slideOut,fadeIn);
        Animator delay = AnimatorUtils.createDelayAnimator(500);

        Animator fadeOut = AnimatorUtils.createAlphaAnimator(target, 1.0f, 0.35f);
        Animator slideIn = AnimatorUtils.createMoveAnimator(target, layoutParams, windowManager, isHorizontal, endX, startX);
        AnimatorSet slideAnim = new AnimatorSet();
        slideAnim.setDuration(300);
        slideAnim.playTogether(slideIn,fadeOut);
        AnimatorSet sequenceAnim = new AnimatorSet();
        // Runs in order: the 300 ms slide out, the 500 delay animator, then the 300 ms slide back.
        sequenceAnim.playSequentially(animatorSet, delay,slideAnim);
        return sequenceAnim;
    }

    @Override
    public void cancel() {
        if(currentSet!=null){
            currentSet.cancel();
        }
    }

    @Override
    public void playEdgeAnimation(int orientation, FloatingTouchView floatingTouchView) {
        // Cleared first so an unknown orientation leaves nothing to start.
        currentSet = null;
        switch (orientation) {
            case 0:
                int layoutParamsX = layoutParams.x;
                position.x = layoutParamsX;
                position.y = layoutParams.y;
                if (edgeListener != null) {
                    // The listener may rewrite the point before it is clamped.
                    edgeListener.adjustPosition(floatingTouchView.getWrapView(), position);
                }
                // Clamp to the visible edge: e.g. x = -60 becomes 0, so the slide runs from -60 to
                // 0 + edgeMargin.
                if (position.x < 0) {
                    position.x = 0;
                }
                currentSet = createSlideAnimation(layoutParamsX, position.x + edgeMargin, true, floatingTouchView.getWrapView());
                break;
            case 1:
                // Start comes from the screen width, not layoutParams.x: width 1080 and view width
                // 120 give 1020, and the end is 1020 - 60 - 24 = 936 with a 24 px margin.
                int targetRight = screenWidth - (floatingTouchView.getViewWidth() / 2);
                currentSet = createSlideAnimation(targetRight, targetRight - (floatingTouchView.getViewWidth() / 2) - edgeMargin, true, floatingTouchView.getWrapView());
                break;
            case 2:
                // Top edge: y slides from its current value to edgeMargin.
                currentSet = createSlideAnimation(layoutParams.y, edgeMargin, false, floatingTouchView.getWrapView());
                break;
            case 3:
                int targetBottom = (screenHeight - (floatingTouchView.getViewHeight() / 2));
                // Same arithmetic as the right edge, applied to y with the view height.
                currentSet = createSlideAnimation(targetBottom, targetBottom - (floatingTouchView.getViewHeight() / 2) - edgeMargin, false, floatingTouchView.getWrapView());
                break;
        }
        if(currentSet!=null){
            currentSet.start();
        }
    }
}
