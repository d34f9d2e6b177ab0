package sdk.internal.module.core.biz.report;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event server, which is not here: each event is written to the log with its
 * params instead of being sent.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";

    public static void reportEvent(String name, int type, String description, Map params, long time, boolean immediately) {
        // params is printed through its toString. time is logged as given, not formatted.
        Log.i(TAG, name + " type=" + type + " desc=" + description + " params=" + params + " time=" + time + " immediately=" + immediately);
    }

    public static void reportException(String name, Exception e) {
        // The stack trace of e is included in the log.
        Log.e(TAG, "exception " + name, e);
    }
}
