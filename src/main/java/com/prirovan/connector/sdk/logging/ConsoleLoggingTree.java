/*
 * Writes log messages to logcat through Timber's debug tree, but only while the shared settings
 * are enabled. Each message is written once for every target that accepts console output at its
 * priority. The tag comes from a fixed frame of a fresh stack trace, not from the tag Timber
 * passes in.
 */
package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;

import timber.log.Timber;

public class ConsoleLoggingTree extends Timber.DebugTree {

    private static final int CALL_STACK_INDEX = 7;

    private C1LogSettings logSettings;

    public ConsoleLoggingTree(C1LogSettings logSettings) {
        this.logSettings = logSettings;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (!logSettings.isEnabled()) {
            return;
        }

        // Two matching console targets produce two identical logcat lines, and no matching target
        // produces nothing.
        for (C1LogTarget target : logSettings.getTargets()) {
            if (target.isValidLogCriteria(C1LogTarget.C1LogType.CONSOLE, priority)) {
                // Log logcat message
                super.log(priority, getLogTag(), message, t);
            }
        }
    }

    /**
     * Builds the log tag from the stack frame at {@code CALL_STACK_INDEX},
     * i.e. the original caller of the logger.
     */
    private String getLogTag() {
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // With CALL_STACK_INDEX 7 the trace needs at least 8 frames, or this throws.
        if (stackTrace.length <= CALL_STACK_INDEX) {
            throw new IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }

        return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
    }

    @Override public boolean equals(Object obj) {
        // All console trees are considered equal.

        return obj instanceof ConsoleLoggingTree;
    }
}
