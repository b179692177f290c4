/*
 * Describes one log output: a level, a console or file type, an on/off flag, and the file name a
 * file target writes to. fromJson reads a stored target by the keys in JsonKey and turns the level
 * and type from lowercase strings into enum values. A caller hands isValidLogCriteria an output
 * type and an android.util.Log priority to decide whether this target should take a message. The
 * level check runs through C1LogLevel.isAtLeastLevel, which compares the enum's own priority
 * numbers.
 */
package com.prirovan.connector.sdk.model;

import android.text.TextUtils;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class C1LogTarget
{
    /**
     * Levels are ranked by their own priority numbers, with the most verbose level highest, so a
     * larger number means a target lets more through.
     */
    public enum C1LogLevel
    {
        VERBOSE(4),
        INFO(3),
        WARNING(2),
        ERROR(1);

        private int priority;

        C1LogLevel(int priority) {
            this.priority = priority;
        }

        // Maps an android.util.Log priority to the matching C1LogLevel, or null if there is none.
        public static C1LogLevel getLogLevel(int priority)
        {
            C1LogLevel logLevel = null;
            // Log.DEBUG, Log.ASSERT and any other value match no case and give null, so messages
            // at those priorities pass no level.
            switch(priority) {
                case android.util.Log.VERBOSE:
                    logLevel = C1LogLevel.VERBOSE;
                    break;
                case android.util.Log.INFO:
                    logLevel = C1LogLevel.INFO;
                    break;
                case android.util.Log.WARN:
                    logLevel = C1LogLevel.WARNING;
                    break;
                case android.util.Log.ERROR:
                    logLevel = C1LogLevel.ERROR;
                    break;
            }
            return logLevel;
        }

        /**
         * Matches only the exact lowercase names; any other string gives null, and a null argument
         * makes the switch throw NullPointerException.
         */
        public static C1LogLevel fromString(String str)
        {
            C1LogLevel logLevel;
            switch(str) {
                case "verbose":
                    logLevel = C1LogLevel.VERBOSE;
                    break;
                case "info":
                    logLevel = C1LogLevel.INFO;
                    break;
                case "warning":
                    logLevel = C1LogLevel.WARNING;
                    break;
                case "error":
                    logLevel = C1LogLevel.ERROR;
                    break;
                default:
                    logLevel = null;
            }
            return logLevel;
        }

        // True if this level lets through messages logged with the given android.util.Log priority.
        public boolean isAtLeastLevel(int priority)
        {
            C1LogLevel logLevel = C1LogLevel.getLogLevel(priority);
            // A target lets a message through when its own rank is at least the message's: an INFO
            // target (3) accepts INFO (3), WARNING (2) and ERROR (1) but not VERBOSE (4), and a
            // priority with no level is always refused.
            return (logLevel != null) && (this.priority >= logLevel.priority);
        }
        public int getStringRes()
        {
            int resId;
            switch(this) {
                case VERBOSE:
                    resId = R.string.log_level_verbose;
                    break;
                case INFO:
                    resId = R.string.log_level_info;
                    break;
                case WARNING:
                    resId = R.string.log_level_warning;
                    break;
                default:
                    resId = R.string.log_type_error;
            }
            return resId;
        }
    }
    public enum C1LogType
    {
        CONSOLE,
        FILE;

        /**
         * Same rules as C1LogLevel.fromString: exact lowercase match, null for anything else, and
         * a null argument throws.
         */
        public static C1LogType fromString(String str)
        {
            C1LogType logType;
            switch(str) {
                case "console" :
                    logType = C1LogType.CONSOLE;
                    break;
                case "file" :
                    logType = C1LogType.FILE;
                    break;
                default :
                    logType = null;
            }
            return logType;
        }

        public int getStringRes()
        {
            int resId;
            switch(this) {
                case FILE:
                    resId = R.string.log_type_file;
                    break;
                default:
                    resId = R.string.log_type_console;
            }
            return resId;
        }
    }

    /**
     * Key names under which fromJson reads a target's fields.
     */
    private enum JsonKey
    {
        TYPE    ("type"),
        LEVEL   ("level"),
        ENABLED ("enabled");

        private String key;
        
        JsonKey(String key)
        {
            this.key = key;
        }

        public String getKey()
        {
            return key;
        }
    }

    // Returns the newly created C1LogTarget instance.
    static C1LogTarget fromJson(JSONObject json) throws JSONException
    {
        // A missing key or a value of the wrong kind throws JSONException, while an unrecognised
        // level or type string gives null instead of an error.
        C1LogLevel level = C1LogLevel.fromString(json.getString(JsonKey.LEVEL.getKey()));
        C1LogType type = C1LogType.fromString(json.getString(JsonKey.TYPE.getKey()));
        boolean enabled = json.getBoolean(JsonKey.ENABLED.getKey());
        return new C1LogTarget(level, type, enabled);
    }

    // Creates a C1LogTarget instance with the passed-in parameters.
    public C1LogTarget(C1LogLevel level, C1LogType type, boolean enabled)
    {
        this.level = level;
        this.type = type;
        this.enabled = enabled;
    }

    // Returns the log level for this C1LogTarget.
    public C1LogLevel getLevel() { return level; }
    private C1LogLevel level;

    // Returns the type (e.g., CONSOLE or FILE) for this C1LogTarget.
    public C1LogType getType()
    {
        return type;
    }
    private C1LogType type;

    public String getFileName()
    {
        // The name is built on first request from the current time and then kept, so later calls
        // return the same name until generateFileName is called again.
        if (TextUtils.isEmpty(fileName)) {
            generateFileName(new Date());
        }
        return fileName;
    }
    private String fileName;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    private boolean enabled;

    public void generateFileName(Date date)
    {
        // Example: a WARNING target gives "C1Connector_", then the formatted date, then
        // "_warning.log"; the timestamp format comes from C1LogSettings.
        fileName = "C1Connector_" +
                C1LogSettings.C1_LOG_TIMESTAMP_FORMAT.format(date) + '_' +
                level.name().toLowerCase() + ".log";
    }

    /**
     * All three checks must hold: the target is enabled, its type equals the requested one, and
     * its level lets the Android priority through.
     */
    public boolean isValidLogCriteria(C1LogType type, int priority)
    {
        return isEnabled() && (getType() == type) && (getLevel().isAtLeastLevel(priority));
    }

    // Returns true if the two specified targets are equal. Two targets are equal if their log
    // types are equal and (unless they're for the console) their log levels are equal.
    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof C1LogTarget)) return false;
        C1LogTarget otherTarget = (C1LogTarget) other;
        // Only this target's type picks the branch; for two console targets the level is ignored,
        // and enabled and fileName never take part.
        if (this.type == C1LogType.CONSOLE) {
            return this.type == otherTarget.type;
        } else {
            return (this.level == otherTarget.level) && (this.type == otherTarget.type);
        }
    }

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }
}
