/*
 * Slides a floating window icon flush against, and half past, a chosen screen edge while fading it
 * to 35% opacity, then saves where it stopped for the logged-in user. playEdgeAnimation builds one
 * 300 ms AnimatorSet from two parts: a fade on the wrap view, and a ValueAnimator whose per-frame
 * values are written into the shared WindowManager.LayoutParams and applied with updateViewLayout.
 * calculateTargetPosition turns the orientation code (0 left, 1 right, 2 top, 3 bottom) into an
 * end point, letting the EdgeListener adjust it first. The position is saved only when a run ends
 * without being cancelled.
 */
package floating.icon.close;

import sdk.internal.module.core.biz.ui.widget.floating.icon.IconStorage;
import sdk.internal.module.core.biz.ui.widget.floating.icon.EdgeListener;
import sdk.internal.module.core.biz.ui.widget.floating.icon.FloatingTouchView;
import sdk.internal.module.core.biz.ui.widget.floating.icon.IconEdgeAnimator;
import sdk.internal.module.core.biz.user.UserManager;
import sdk.internal.module.core.common.display.DisplayUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.d;

/**
 * 处理贴边动画的具体效果
 */
public class FloatingIconMoveAnimator implements IconEdgeAnimator {
    /**
     * Latest set built by playEdgeAnimation; cancel() stops only this one.
     */
    private AnimatorSet animatorSet;
    /**
     * Reused scratch point; calculateTargetPosition returns this same instance, so its contents
     * change on the next call.
     */
    private Point lastPosition = new Point();
    private EdgeListener edgeListener;
    /**
     * Shared with the window hosting the icon; this class changes its x, y and flags in place.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private boolean isAnimating;

    public FloatingIconMoveAnimator(EdgeListener listener, WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
        this.edgeListener = listener;
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
    }

    @Override
    public void playEdgeAnimation(final int orientation, FloatingTouchView floatingTouchView) {
        // A new set per call overwrites the field, so cancel() can only reach the latest run.
        animatorSet = new AnimatorSet();
        final View wrapView = floatingTouchView.getWrapView();

        Animator fadeOutAnim = createFadeAnimator(wrapView);
        Animator moveAnim = createMoveAnimator(wrapView, orientation);
        animatorSet.playTogether(fadeOutAnim, moveAnim);
        // The duration set on the set applies to both children, so the fade and the move finish
        // together.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void cancel() {
        if(animatorSet!=null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onViewAttached(View view) {

    }

    private Animator createMoveAnimator(final View wrapView, final int orientation) {
        // The start value below is the current layoutParams coordinate, and this point supplies
        // the end value.
        Point targetPoint = calculateTargetPosition(wrapView, orientation);

        ValueAnimator moveAnimator;
        // Orientations 0 and 1 animate x only; 2 and 3 animate y only, so the other coordinate
        // keeps its value.
        if (isHorizontalEdge(orientation)) {
            // 左右侧紧贴屏幕动画
            moveAnimator = ValueAnimator.ofFloat(layoutParams.x, targetPoint.x);
        } else {
            // 上下方紧贴屏幕动画
            moveAnimator = ValueAnimator.ofFloat(layoutParams.y, targetPoint.y);
        }
        moveAnimator.addListener(new Animator.AnimatorListener() {
            // Per-animator flag; Android calls onAnimationEnd after onAnimationCancel, so this
            // stops a cancelled run from saving a half-way position.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                // Replaces any earlier flags rather than adding to them; FLAG_LAYOUT_NO_LIMITS
                // lets the window sit partly off screen, which the half-size overshoot needs.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                if (!cancelled) {
                    // Saves the final integer layout coordinates, keyed by the current login
                    // record's open_id.
                    IconStorage.savePosition(UserManager.getInstance().getLoginRecord().open_id,layoutParams.x,layoutParams.y);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields Float values; each is truncated to int when written into the
                // layout params.
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    updatePosition(orientation, wrapView, (Float) value);
                }
            }
        });
        return moveAnimator;
    }

    private void updatePosition(int orientation, final View wrapView, float value) {
        // updateViewLayout throws if the view is no longer attached to the window manager; the
        // error is printed and that frame is skipped.
        try {
            if (isHorizontalEdge(orientation)) {
                layoutParams.x = (int) value;
                windowManager.updateViewLayout(wrapView, layoutParams);
            } else {
                layoutParams.y = (int) value;
                windowManager.updateViewLayout(wrapView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Point calculateTargetPosition(final View wrapView, final int orientation) {
        int screenWidth = DisplayUtils.getScreenWidth(d.k().b());
        int screenHeight = DisplayUtils.getScreenHeight(d.k().b());
        int offset = DisplayUtils.getScreenOffset(d.k().b());
        // Starts from the current position, so the axis the orientation does not touch keeps its
        // value.
        lastPosition.x = layoutParams.x;
        lastPosition.y = layoutParams.y;

        switch (orientation) {
            // Any code other than 1, 2 or 3 falls back to the left edge.
            case 0:
            default:
                lastPosition.x = 0;

                // The listener may rewrite the point before the half-size overshoot is applied.
                notifyPositionListener(wrapView, lastPosition);
                // Example: a measured width of 120 gives x = 0 - 60 = -60, leaving half the icon
                // past the left edge.
                lastPosition.x = (int) (lastPosition.x - wrapView.getMeasuredWidth() / 2.0f);
                break;
            case 1:
                // Example: screen width 1080, view width 120 and offset 0 give 960, then 960 + 60
                // = 1020, half past the right edge.
                lastPosition.x = screenWidth - wrapView.getWidth() - offset;
                notifyPositionListener(wrapView, lastPosition);
                lastPosition.x = (int) (lastPosition.x + wrapView.getMeasuredWidth() / 2.0f);
                break;
            case 2:
                lastPosition.y = 0;
                notifyPositionListener(wrapView, lastPosition);
                lastPosition.y = (int) (lastPosition.y - wrapView.getMeasuredHeight() / 2.0f);
                break;
            case 3:
                // Example: screen height 1920 and measured height 120 give 1800, then 1860, half
                // below the bottom edge.
                lastPosition.y = screenHeight - wrapView.getMeasuredHeight();
                notifyPositionListener(wrapView, lastPosition);
                lastPosition.y = (int) (lastPosition.y + wrapView.getMeasuredHeight() / 2.0f);
                break;
        }
        return lastPosition;
    }

    private void notifyPositionListener(View view, Point point) {
        if (edgeListener != null) {
            edgeListener.adjustPosition(view, point);
        }
    }


    private boolean isHorizontalEdge(int orientation) {
        // Codes 0 and 1 are the left and right edges, which move along x.
        return orientation == 0 || orientation == 1;
    }

    private Animator createFadeAnimator(final View wrapView) {
        // Ends at 0.35 alpha, so the docked icon stays dimmed afterwards.
        return ObjectAnimator.ofFloat(wrapView, View.ALPHA, 1.0f, 0.35f);
    }
}
