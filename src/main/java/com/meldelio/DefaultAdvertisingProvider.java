package com.meldelio;

import android.content.Context;

/**
 * The advertising id provider the SDK uses by default. The app holds no advertising id library,
 * so it provides no advertising id, as NullAdvertisingProvider does.
 */
public class DefaultAdvertisingProvider extends NullAdvertisingProvider {

    public Context context;

    public DefaultAdvertisingProvider(Context context) {

        this.context = context;
    }
}
