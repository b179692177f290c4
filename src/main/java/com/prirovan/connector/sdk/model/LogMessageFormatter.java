/*
 * Builds one JSON log record for a message: a timestamp, the level name, the stored tracking and
 * user IDs when present, the message text, and the class, method and line of a caller taken from a
 * fresh stack trace. getJson fills the object step by step, and addClassMethodAndLine adds the
 * caller fields last.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LogMessageFormatter {

    /**
     * Frame 0 of the trace is addClassMethodAndLine and frame 1 is getJson, so index 8 names the
     * frame seven calls above getJson; it points at the right caller only when the chain of calls
     * into getJson has that fixed depth.
     */
    private static final int CALL_STACK_INDEX = 8;
    private static final String UNDEFINED = "UNDEFINED";
    private static final String TIMESTAMP = "timestamp";
    private static final String LEVEL = "level";
    private static final String TRACKING_ID = "trackingId";
    private static final String USER_ID = "userId";
    private static final String MESSAGE = "message";
    private static final String CLASS = "class";
    private static final String METHOD = "method";
    private static final String LINE = "line";

    public static JSONObject getJson(Context context, int priority, String message)
    {
        JSONObject json = new JSONObject();
        try {
            json.put(TIMESTAMP, C1LogSettings.C1_LOG_TIMESTAMP_FORMAT.format(new Date()));
            C1LogTarget.C1LogLevel logLevel = C1LogTarget.C1LogLevel.getLogLevel(priority);
            // Priorities with no C1LogLevel, such as Log.DEBUG, are recorded as UNDEFINED.
            json.put(LEVEL, logLevel != null ? logLevel.name() : UNDEFINED);

            // Get the tracking and user IDs and include them.
            UserAccount account = new UserAccount(context);
            // The IDs are read from shared preferences on every call, so a changed ID shows up in
            // the next record.
            UserModel user = new UserModel(account);
            String trackingId = user.getTrackingId();
            if (!TextUtils.isEmpty(trackingId)) {
                json.put(TRACKING_ID, trackingId);
            }
            String userId = user.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                json.put(USER_ID, userId);
            }

            // Add the message.
            json.put(MESSAGE, message);

            // Add the class, method, and line of the caller.
            addClassMethodAndLine(json);
        } catch (JSONException e) {
            // A JSONException stops the filling, and the object is returned with whatever fields
            // were already put.
            e.printStackTrace();
        }
        return json;
    }

    // Adds the class, method, and line of the stack frame at CALL_STACK_INDEX.
    private static void addClassMethodAndLine(JSONObject json) throws JSONException
    {
        final StackTraceElement[] ste = (new Throwable()).getStackTrace();
        if (ste.length <= CALL_STACK_INDEX) {
            // This is not a JSONException, so getJson does not catch it and it reaches getJson's
            // caller.
            throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }

        final StackTraceElement caller = ste[CALL_STACK_INDEX];
        json.put(CLASS, caller.getClassName());
        json.put(METHOD, caller.getMethodName());
        json.put(LINE, caller.getLineNumber());
    }
}
