/*
 * Reports an action's outcome as a result map, or as an error code, message and exception.
 */
package com.albedor.rn.prirovan.listeners;

import com.facebook.react.bridge.WritableMap;

public interface RNPriroVanActionListener {
	void success(WritableMap map);
	void failure(String code, String message, Exception exception);
}
