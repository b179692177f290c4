/*
 * Connects the action callbacks to a React Native Promise: success resolves it with the map, and
 * failure rejects it with the error code.
 */
package com.albedor.rn.prirovan.listeners;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

public class RNPriroVanReactNativeActionListener implements RNPriroVanActionListener {

	private Promise promise;

	public RNPriroVanReactNativeActionListener(Promise promise) {
		this.promise = promise;
	}

	@Override
	public void success(WritableMap writableMap) {
		promise.resolve(writableMap);
	}

	@Override
	public void failure(String code, String message, Exception exception) {
		// When an exception is present, the rejection carries the exception and drops the message.
		// With a null code, no branch calls the promise.
		if (code != null && message != null && exception != null) {
			promise.reject(code, exception);
		} else if (code != null && message != null) {
			promise.reject(code, message);
		} else if (code != null && exception != null) {
			promise.reject(code, exception);
		}
	}
}
