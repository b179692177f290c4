/*
 * Runs a named experience with bridge parameters and options; HydraModule passes its current
 * activity, which may be null.
 */
package com.pelbevan.core.react_modules.hydra;

import android.app.Activity;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ExperienceProviderInterface
{
	void execute(final String experienceAlias, final ReadableArray params, final ReadableMap options, final Activity activity);
}
