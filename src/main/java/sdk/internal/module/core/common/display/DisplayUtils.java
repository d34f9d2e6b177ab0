/*
 * Screen sizes in pixels from the context's display metrics, a dp-to-pixel conversion, and the gap
 * between the real display width and the app's width.
 */
package sdk.internal.module.core.common.display;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width of the screen that the app does not cover, such as a side navigation bar.
     */
    public static int getScreenOffset(Context context) {
        Point realSize = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(realSize);
        // A real width of 1080 and a metrics width of 1000 give 80; 0 when nothing is cut off.
        return realSize.x - getScreenWidth(context);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
