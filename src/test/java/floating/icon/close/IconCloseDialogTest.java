/*
 * Opens IconCloseDialog with a callback that records "confirm" or "cancel" into calls, then clicks
 * its views, looked up by resource name through ResourceUtils. The tests check the callback, the
 * close count that IconStorage keeps per open_id, IconCloseDialog.isNeedShow, and the messages
 * logged under "EventReporter". In these tests each dialog logs an exposure event first and a
 * result event after the click. The no-tips row is hidden with a stored count of 0 and shown with
 * a count of 3.
 */
package floating.icon.close;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import sdk.internal.module.core.biz.ui.widget.WidgetManager;
import sdk.internal.module.core.biz.ui.widget.floating.FloatingManager;
import sdk.internal.module.core.biz.ui.widget.floating.icon.IconCloseCallback;
import sdk.internal.module.core.biz.ui.widget.floating.icon.IconStorage;
import sdk.internal.module.core.biz.user.UserManager;
import sdk.internal.module.core.common.display.res.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class IconCloseDialogTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private IconCloseDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        d.k().setActivity(activity);
        UserManager.getInstance().getLoginRecord().open_id = "user1";
        // This value shows up as "icon_source=2" in the exposure event.
        FloatingManager.getInstance().setIconSource(2);
        ShadowLog.clear();
    }

    private void show() {
        dialog = new IconCloseDialog(activity, new IconCloseCallback() {
            @Override
            public void onConfirmClose() {
                calls.add("confirm");
            }

            @Override
            public void onCancelClose() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Runs work posted to the main looper so the dialog is fully shown before views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(String name) {
        return dialog.findViewById(ResourceUtils.getViewId(name));
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void confirmCloseReportsCountsAndCallsBackOnce() {
        // With nothing stored for the user, the dialog is wanted.
        assertTrue(IconCloseDialog.isNeedShow());
        show();
        assertEquals(View.GONE, view("com_tencent_ysdk_ll_close_floating_ball_not_tips").getVisibility());

        // Confirming raises the close count from 0 to 1 and closes the dialog. isNeedShow stays
        // true because the no-tips box was never ticked.
        view("com_tencent_ysdk_icon_confirm_close").performClick();

        assertEquals(1, IconStorage.getCloseCount("user1"));
        assertTrue(IconCloseDialog.isNeedShow());
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), calls);
        assertEquals(2, events().size());
        assertTrue(events().get(0), events().get(0).startsWith("YSDK_Icon_Close_Window_Exposure") && events().get(0).contains("icon_source=2"));
        assertTrue(events().get(1), events().get(1).contains("closeResult=close") && events().get(1).contains("showNoTipsBox=false"));
    }

    @Test
    public void stillUseWithNoTipsTickedKeepsTheIconAndStopsTheDialog() {
        // A stored count of 3 is enough for the no-tips row to appear.
        IconStorage.setCloseCount("user1", 3);
        View icon = new View(activity);
        // The icon starts INVISIBLE so that the cancel path making it VISIBLE can be observed.
        icon.setVisibility(View.INVISIBLE);
        WidgetManager.getInstance().setFloatingIcon(icon);
        show();
        View noTips = view("com_tencent_ysdk_ll_close_floating_ball_not_tips");
        assertEquals(View.VISIBLE, noTips.getVisibility());

        // Ticking swaps the checkbox to its selected drawable and turns the label opaque white.
        noTips.performClick();
        ImageView box = view("com_tencent_ysdk_close_icon");
        TextView text = view("com_tencent_ysdk_close_icon_text");
        assertEquals(ResourceUtils.getDrawableId("com_tencent_ysdk_icon_close_check_box_selected"),
                shadowOf(box.getDrawable()).getCreatedFromResId());
        assertEquals(0xffffffff, text.getCurrentTextColor());

        // Cancelling with the box ticked restores the icon, leaves the count at 3, and makes
        // isNeedShow false from then on.
        view("com_tencent_ysdk_icon_cancel_close").performClick();

        assertEquals(List.of("cancel"), calls);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertFalse(dialog.isShowing());
        assertFalse(IconCloseDialog.isNeedShow());
        assertEquals(3, IconStorage.getCloseCount("user1"));
        assertTrue(events().get(1), events().get(1).contains("closeResult=stillUse") && events().get(1).contains("showNoTipsBox=true"));
    }

    @Test
    public void noTipsUntickedAgainStoresNoFlag() {
        UserManager.getInstance().getLoginRecord().open_id = "";
        IconStorage.setCloseCount("", 5);
        show();
        View noTips = view("com_tencent_ysdk_ll_close_floating_ball_not_tips");
        noTips.performClick();
        // A second click unticks the box, and the label goes back to 0xa6ffffff.
        noTips.performClick();
        TextView text = view("com_tencent_ysdk_close_icon_text");
        assertEquals(0xa6ffffff, text.getCurrentTextColor());

        // Confirming with the box unticked stores no no-tips flag, so isNeedShow stays true, and
        // the count rises from 5 to 6.
        view("com_tencent_ysdk_icon_confirm_close").performClick();

        assertTrue(IconCloseDialog.isNeedShow());
        assertEquals(6, IconStorage.getCloseCount(""));
    }
}
