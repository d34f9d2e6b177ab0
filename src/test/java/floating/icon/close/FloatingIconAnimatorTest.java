/*
 * Drives FloatingIconMoveAnimator and FloatingIconSequenceAnimator on a FloatingTouchView whose
 * wrapper view is added to the activity's WindowManager as a 100 by 100 window at (300, 200).
 * Frames are advanced by idle in 16 ms steps, so position and alpha can be checked at fixed points
 * in each animation. The animators receive the same layoutParams object that the tests later read.
 * The docking test also reads the position saved in the "floating_icon" preferences under keys
 * prefixed with the open_id set in setUp.
 */
package floating.icon.close;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import sdk.internal.module.core.biz.ui.widget.floating.icon.FloatingTouchView;
import sdk.internal.module.core.biz.user.UserManager;
import sdk.internal.module.core.common.display.DisplayUtils;

@RunWith(RobolectricTestRunner.class)
public class FloatingIconAnimatorTest {

    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatingTouchView touchView;

    @Before
    public void setUp() {
        // Animation frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        d.k().setActivity(activity);
        // This open_id becomes the prefix of the stored keys, as in "user1_x".
        UserManager.getInstance().getLoginRecord().open_id = "user1";
        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams(100, 100, WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = 300;
        layoutParams.y = 200;
        touchView = new FloatingTouchView(activity);
        windowManager.addView(touchView.getWrapView(), layoutParams);
        // Runs two frames after adding the view, before any test starts an animation.
        idle(32);
    }

    /** Moves the clock on a frame at a time, so the animations see each frame. */
    private static void idle(long millis) {
        // Steps are whole 16 ms frames, so a duration that is not a multiple of 16 rounds up: 150
        // ms runs 10 steps, or 160 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private SharedPreferences storage() {
        return activity.getSharedPreferences("floating_icon", Context.MODE_PRIVATE);
    }

    @Test
    public void dockingMovesTheIconHalfOffTheEdgeFadesItAndSavesThePosition() {
        // Edge 0 moves x to -50, half of the 100 px width past the left edge. The alpha ends at
        // 0.35, and the saved x and y match the final position.
        new FloatingIconMoveAnimator((view, point) -> { }, layoutParams, windowManager).playEdgeAnimation(0, touchView);
        idle(400);

        assertEquals(-50, layoutParams.x);
        assertEquals(0.35f, touchView.getWrapView().getAlpha(), 0.001f);
        assertEquals(-50, storage().getInt("user1_x", 0));
        assertEquals(200, storage().getInt("user1_y", 0));
    }

    @Test
    public void dockingToTheOtherEdgesUsesTheScreenSizeAndTheListener() {
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int screenHeight = DisplayUtils.getScreenHeight(activity);
        // A null listener is accepted. Edge 1 ends at screenWidth - 50 and edge 3 at screenHeight
        // - 50, so half the icon sits off the right or bottom edge.
        new FloatingIconMoveAnimator(null, layoutParams, windowManager).playEdgeAnimation(1, touchView);
        idle(400);
        assertEquals(screenWidth - 50, layoutParams.x);

        new FloatingIconMoveAnimator(null, layoutParams, windowManager).playEdgeAnimation(3, touchView);
        idle(400);
        assertEquals(screenHeight - 50, layoutParams.y);

        // The listener moves the target y to 40, and the icon docks 50 px above it at -10, which
        // shows the listener's point feeds the final position.
        new FloatingIconMoveAnimator((view, point) -> point.y = 40, layoutParams, windowManager).playEdgeAnimation(2, touchView);
        idle(400);
        assertEquals(-10, layoutParams.y);
    }

    @Test
    public void cancelledDockingStopsWhereItIs() {
        FloatingIconMoveAnimator animator = new FloatingIconMoveAnimator(null, layoutParams, windowManager);
        animator.playEdgeAnimation(0, touchView);
        // After about 160 ms the icon is between its start at 300 and its target of -50; after
        // cancel, further frames must leave x where it stopped.
        idle(150);
        animator.cancel();
        int stoppedAt = layoutParams.x;
        idle(400);

        assertEquals(stoppedAt, layoutParams.x);
        assertTrue(stoppedAt > -50 && stoppedAt < 300);
    }

    @Test
    public void peekSlidesOutFromTheEdgeHoldsAndSlidesBack() {
        // Starts already docked at -50. The sequence slides out to an 8 dp margin at full alpha
        // within 400 ms, holds there for the next 400 ms, then returns to -50 at alpha 0.35.
        layoutParams.x = -50;
        int margin = DisplayUtils.dpToPx(activity, 8);
        FloatingIconSequenceAnimator animator = new FloatingIconSequenceAnimator(layoutParams, windowManager, null);
        animator.playEdgeAnimation(0, touchView);

        idle(400);
        assertEquals(margin, layoutParams.x);
        assertEquals(1f, touchView.getWrapView().getAlpha(), 0.001f);
        idle(400);
        assertEquals(margin, layoutParams.x);
        idle(400);
        assertEquals(-50, layoutParams.x);
        assertEquals(0.35f, touchView.getWrapView().getAlpha(), 0.001f);
    }

    @Test
    public void cancelledPeekStopsWhereItIs() {
        FloatingIconSequenceAnimator animator = new FloatingIconSequenceAnimator(layoutParams, windowManager, null);
        animator.playEdgeAnimation(2, touchView);
        idle(400);
        // Cancelling during the hold keeps y at the margin instead of sliding back, even after
        // another 1000 ms.
        animator.cancel();
        idle(1000);
        assertEquals(DisplayUtils.dpToPx(activity, 8), layoutParams.y);
    }
}
