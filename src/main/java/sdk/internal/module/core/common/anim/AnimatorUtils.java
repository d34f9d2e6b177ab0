/*
 * Builds Animators without starting them: a window move, an alpha fade and a pause that only takes
 * time.
 */
package sdk.internal.module.core.common.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

public class AnimatorUtils {

    /**
     * Moves the view's window from one x (or y) to another through updateViewLayout.
     */
    public static Animator createMoveAnimator(final View view, final WindowManager.LayoutParams layoutParams,
                                              final WindowManager windowManager, final boolean horizontal, int from, int to) {
        // Each frame writes the animated int into x or y and pushes it through updateViewLayout,
        // so the view must stay attached to this WindowManager while it runs; from 0 to 300 moves
        // layoutParams.x step by step to 300.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (horizontal) {
                    layoutParams.x = (Integer) animation.getAnimatedValue();
                } else {
                    layoutParams.y = (Integer) animation.getAnimatedValue();
                }
                windowManager.updateViewLayout(view, layoutParams);
            }
        });
        return animator;
    }

    public static Animator createAlphaAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }

    public static Animator createDelayAnimator(long delay) {
        // Animates 0 to 0, so it changes nothing and only fills the given milliseconds, such as a
        // gap in a sequence.
        return ValueAnimator.ofInt(0, 0).setDuration(delay);
    }
}
