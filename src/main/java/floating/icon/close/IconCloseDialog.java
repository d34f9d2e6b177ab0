/*
 * Shows a full-screen dimmed dialog asking whether to close the floating icon, and stores the
 * answer per logged-in user in IconStorage, keyed by open_id. onCreate sets up the window and
 * inflates the layout, then bindViews wires the confirm, still-use and no-tips controls and
 * reports an exposure event. Confirm raises the stored close count and still-use does not; both
 * store the no-tips flag when it is checked, report a close-window event, dismiss and notify the
 * callback. The no-tips row appears once the count reaches 3, and isNeedShow returns false after
 * the flag is stored.
 */
package floating.icon.close;

import sdk.internal.module.core.common.log.Logger;
import sdk.internal.module.core.biz.ui.widget.floating.icon.IconStorage;
import sdk.internal.module.core.biz.ui.widget.floating.icon.IconCloseCallback;
import sdk.internal.module.core.biz.report.EventReporter;
import sdk.internal.module.core.biz.ui.widget.WidgetManager;
import sdk.internal.module.core.biz.ui.widget.floating.FloatingManager;
import sdk.internal.module.core.biz.user.UserManager;
import sdk.internal.module.core.common.display.res.ResourceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

public class IconCloseDialog extends Dialog {

    private ImageView iconView;
    private View noTipsLayout;
    private TextView closeIconText;
    private IconCloseCallback callback;
    /**
     * Flipped by the no-tips row; read by both report paths and by buildReportParams.
     */
    private boolean isNoTipsChecked;
    private int normalIconRes;
    private int selectedIconRes;
    private int unselectedTextColor;
    private int selectedTextColor;

    public IconCloseDialog(Context context,IconCloseCallback callback) {
        super(context);
        // The owner activity is set only when the context is an Activity; other contexts leave it
        // unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.callback = callback;
        selectedIconRes = ResourceUtils.getDrawableId("com_tencent_ysdk_icon_close_check_box_selected");
        normalIconRes = ResourceUtils.getDrawableId("com_tencent_ysdk_icon_close_check_box_normal");
        // Dimmed white for the unchecked label, opaque white once checked.
        unselectedTextColor = Color.parseColor("#a6ffffff");
        selectedTextColor = Color.parseColor("#ffffffff");
    }

    private void reportConfirmClose() {
        // The count is read before the increment, so the event reports the pre-close value: a
        // stored 3 reports showNoTipsBox true and saves 4.
        int count = IconStorage.getCloseCount(UserManager.getInstance().getLoginRecord().open_id);
        Map params = buildReportParams(count);
        params.put("closeResult", "close");
        IconStorage.setCloseCount(UserManager.getInstance().getLoginRecord().open_id, count + 1);
        if (isNoTipsChecked) {
            // This only ever sets the flag to 1; unchecking the box does not clear a stored flag
            // here.
            IconStorage.setNoTipsFlag(UserManager.getInstance().getLoginRecord().open_id, 1);
        }
        EventReporter.reportEvent("YSDK_Icon_Close_Window_Close", 0, "icon close window close", params, System.currentTimeMillis(), true);
    }

    private Map buildReportParams(int count) {
        // Uses the same threshold of 3 as the visibility check in bindViews, so the report matches
        // what the user saw.
        Map<String,String> map = new HashMap<>();
        // 控制显隐：弹框次数 >= 3 时显示，否则不显示
        if (count >= 3) {
            map.put("showNoTipsBox", "true");
            map.put("chooseNoTips", String.valueOf(isNoTipsChecked));
        } else {
            map.put("showNoTipsBox", "false");
            // The literal string "null", not a null value, when the box was hidden.
            map.put("chooseNoTips", "null");
        }
        map.put("icon_source",String.valueOf(FloatingManager.getInstance().getIconSource()));
        return map;
    }

    private void reportStillUse() {
        // Failures are logged and swallowed, so the click handler still dismisses and calls back.
        try {
            Map params = buildReportParams(IconStorage.getCloseCount(UserManager.getInstance().getLoginRecord().open_id));
            params.put("closeResult", "stillUse");
            // Unlike confirm, this path leaves the close count unchanged.
            WidgetManager.getInstance().onStillUse();
            if (isNoTipsChecked) {
                IconStorage.setNoTipsFlag(UserManager.getInstance().getLoginRecord().open_id, 1);
            }
            EventReporter.reportEvent("YSDK_Icon_Close_Window_Close", 0, "icon close window close", params, System.currentTimeMillis(), true);
        }catch (Exception e){
            Logger.logError("YSDK.IconCloseDialog",e.getLocalizedMessage());
        }
    }

    private void updateNoTipsState(boolean isSelected) {
        if(isSelected){
            iconView.setImageResource(selectedIconRes);
            closeIconText.setTextColor(selectedTextColor);
        }else{
            iconView.setImageResource(normalIconRes);
            closeIconText.setTextColor(unselectedTextColor);
        }
    }

    private void setupWindow() {
        // Back press or an outside touch dismisses without running either click handler, so no
        // close event is reported and the callback is not called.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d9000000")));
        // requestFeature must run before content is added, which is why onCreate calls setupWindow
        // before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    private void bindViews() {
        // 确认关闭点击
        findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_confirm_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is record and report, then dismiss, then callback, so the callback
                // runs after the count has been incremented.
                reportConfirmClose();
                dismiss();
                if (callback != null) {
                    callback.onConfirmClose();
                }
            }
        });
        // 仍要使用点击
        findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_cancel_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportStillUse();
                dismiss();
                if (callback != null) {
                    callback.onCancelClose();
                }
            }
        });

        iconView = findViewById(ResourceUtils.getViewId("com_tencent_ysdk_close_icon"));
        closeIconText = findViewById(ResourceUtils.getViewId("com_tencent_ysdk_close_icon_text"));

        // 不再提示切换
        noTipsLayout = findViewById(ResourceUtils.getViewId("com_tencent_ysdk_ll_close_floating_ball_not_tips"));
        noTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and redraws the icon and label to match.
                isNoTipsChecked = !isNoTipsChecked;
                updateNoTipsState(isNoTipsChecked);
                try {
                    int count = IconStorage.getCloseCount(UserManager.getInstance().getLoginRecord().open_id);
                    Map params = buildReportParams(count);
                    params.put("chooseNoTips", String.valueOf(isNoTipsChecked));
                }catch (Exception e){
                    EventReporter.reportException(null,e);
                    Logger.logException("YSDK.IconCloseDialog",e);
                }

            }
        });

        int count = IconStorage.getCloseCount(UserManager.getInstance().getLoginRecord().open_id);
        // Below 3 the row keeps whatever visibility the inflated layout gives it.
        if (count >= 3) {
            noTipsLayout.setVisibility(View.VISIBLE);
        }
        // Runs from onCreate, so one exposure event is sent per dialog instance.
        reportExposure();
    }

    public static boolean isNeedShow(){
        int noTipsFlag = IconStorage.getNoTipsFlag(UserManager.getInstance().getLoginRecord().open_id);
        // Any stored value other than 1 means the dialog should be shown.
        return noTipsFlag != 1;
    }

    private void reportExposure() {
        Map map = new HashMap<>();
        map.put("icon_source", String.valueOf(FloatingManager.getInstance().getIconSource()));
        EventReporter.reportEvent("YSDK_Icon_Close_Window_Exposure", 0, "icon close window show", map, System.currentTimeMillis(), true);
    }

    private void setupFullscreen() {
        try {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Clears decor padding so the dim background reaches the window edges.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

                // Cutout mode exists from API 28; on those devices the content may extend into the
                // cutout area and behind the system bars.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                    View decorView = window.getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        LayoutInflater inflater = LayoutInflater.from(d.k().m());
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("com_tencent_ysdk_icon_close_pop_view"), null);
        // The content is wrapped and centered, so the dim window background fills the rest of the
        // screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        setContentView(rootView, params);
        setupFullscreen();
        // bindViews looks up the inflated views, so it must follow setContentView.
        bindViews();
    }
}
