/*
 * Looks up resource ids by name and type through the Activity held by d, which must be set first.
 */
package sdk.internal.module.core.common.display.res;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

/**
 * Ids of the app's resources, looked up by name.
 */
public class ResourceUtils {

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    private static int getId(String name, String type) {
        Context context = d.k().m();
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package, so callers must check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
