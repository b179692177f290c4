/*
 * Defines the login operations HydraModule forwards to once a provider is chosen; every promise is
 * nullable because the module passes its callers' promises through as received.
 */
package com.pelbevan.core.react_modules.hydra;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nullable;

public interface LoginProviderInterface
{
	void login(@Nullable final Promise promise);
	void logout(@Nullable final Promise promise);
	void autoLogin(@Nullable final Promise promise);
	void getUserData(@Nullable final ReadableMap params, @Nullable final Promise promise);
	void putUserData(@Nullable final ReadableMap params, @Nullable final Promise promise);
	void setUserToken(@Nullable final ReadableMap data, @Nullable final Promise promise);
}
