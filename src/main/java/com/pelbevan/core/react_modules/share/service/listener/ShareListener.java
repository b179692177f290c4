/*
 * Adapts share results to a React Native promise, resolving it with a map or rejecting it with the
 * given code, message and cause.
 */
package com.pelbevan.core.react_modules.share.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class ShareListener implements IShareListener {

  private Promise promise;

  public ShareListener(Promise promise) {
    this.promise = promise;
  }

  @Override
  public void success(String path, Map<String, String> message) {
    Meldelio.evaluateEvent(this, "success", new Object[] { path, message });
    // The resolved value has two keys: mergedDocument holds the path and extraData holds the
    // converted message map. For example, ShareService's empty map yields {mergedDocument:
    // "/x/merged.pdf", extraData: {}}.
    WritableMap mergedData = Arguments.createMap();
    WritableMap extraData = StoreFrontUtils.mapFromStringMap(message);
    mergedData.putString("mergedDocument", path);
    mergedData.putMap("extraData", extraData);
    promise.resolve(mergedData);
  }

  @Override
  public void error(String errorCode, String message, Throwable e) {
    Meldelio.evaluateEvent(this, "error", new Object[] { errorCode, message, e });
    promise.reject(errorCode, message, e);
  }
}
