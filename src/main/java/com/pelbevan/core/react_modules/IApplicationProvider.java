package com.pelbevan.core.react_modules;

import android.app.Activity;
import android.content.Context;

/**
 * Implemented by the application, which hands the core layer its context and the activity in
 * front. getCurrentActivity may return null when no activity is started.
 */
public interface IApplicationProvider {

    Context getContext();

    Activity getCurrentActivity();
}
