package com.meldelio;

import android.webkit.ValueCallback;

/**
 * A script to run in the Meldelio web view, the type its result is converted to and the callback
 * that receives it.
 *
 * @param <T> The type of the result.
 */
public class JavascriptRequest<T> {

    public final String script;

    public final Class<T> type;

    public final ValueCallback<T> callback;

    public final boolean acceptsThirdPartyCookies;

    public JavascriptRequest(String script, Class<T> type, ValueCallback<T> callback, boolean acceptsThirdPartyCookies) {

        this.script = script;
        this.type = type;
        this.callback = callback;
        this.acceptsThirdPartyCookies = acceptsThirdPartyCookies;
    }

    public String getScript() {

        return script;
    }

    public Class<T> getType() {

        return type;
    }

    public ValueCallback<T> getCallback() {

        return callback;
    }

    public boolean acceptsThirdPartyCookies() {

        return acceptsThirdPartyCookies;
    }
}
