/*
 * Static wrappers over android.util.Log error output, one for a message and one for an exception's
 * stack trace.
 */
package sdk.internal.module.core.common.log;

import android.util.Log;

public class Logger {

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, "exception", e);
    }
}
