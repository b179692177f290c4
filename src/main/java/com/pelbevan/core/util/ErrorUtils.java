/*
 * Maps a Throwable to an ErrorCode. Socket timeouts and unknown hosts become SERVER_ERROR, and XML
 * persistence and conversion failures become INVALID_PARSING. Any other throwable whose message
 * contains ENOSPC becomes INSUFFICIENT_STORAGE. Anything else keeps the caller's default.
 * getLowMemoryMessage embeds that same code, so an exception carrying its text maps to
 * INSUFFICIENT_STORAGE.
 */
package com.pelbevan.core.util;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ErrorCode;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;

public class ErrorUtils {

    private static final String TAG = "ErrorUtils";

    private static final String INSUFFICIENT_MEMORY_MESSAGE_CODE = "ENOSPC";

    private ErrorUtils() {

    }

    public static ErrorCode getCodeForThrowable(Throwable throwable, ErrorCode defaultErrorCode) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ErrorUtils", "getCodeForThrowable",
                new Object[]{throwable, defaultErrorCode});
        ErrorCode errorCode = defaultErrorCode;

        String message = throwable.getMessage();
        // Type checks run before the message check, so a timeout whose message mentions ENOSPC
        // still maps to SERVER_ERROR.
        if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            errorCode = ErrorCode.SERVER_ERROR;
        } else if (throwable instanceof PersistenceException || throwable instanceof ConvertException) {
            errorCode = ErrorCode.INVALID_PARSING;
        } else if (message != null && message.contains(INSUFFICIENT_MEMORY_MESSAGE_CODE)) {
            errorCode = ErrorCode.INSUFFICIENT_STORAGE;
        }

        Log.i(TAG, "getCodeForThrowable: returning the default provided error code " + errorCode.toString());

        return errorCode;
    }

    public static String getLowMemoryMessage() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.ErrorUtils", "getLowMemoryMessage", null);
        return INSUFFICIENT_MEMORY_MESSAGE_CODE + " (Low space left on device)";
    }

}
