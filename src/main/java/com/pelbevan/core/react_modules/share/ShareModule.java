/*
 * Exposes a PDF merge call to JavaScript under the name returned by getName. The constructor fills
 * shareService through the core dependency component. mergeDocuments then passes both paths to
 * that service along with a ShareListener, which settles the caller's promise once the merge
 * succeeds or fails.
 */
package com.pelbevan.core.react_modules.share;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.share.service.IShareService;
import com.pelbevan.core.react_modules.share.service.listener.ShareListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

public class ShareModule extends ReactContextBaseJavaModule {

  private static final String TAG = "ShareModule";

  @Inject
  public IShareService shareService;

  public ShareModule(ReactApplicationContext context) {
    super(context);
    // Injection must run here, before any bridge call, because mergeDocuments uses shareService
    // without checking it for null.
    CoreBootstraper.getInstance().getCoreComponent().inject(this);
  }

  @Override
  public String getName() {
    Meldelio.evaluateEvent(this, "getName", null);
    return "EPPShareModule";
  }

  @ReactMethod
  public void mergeDocuments(String path1, String path2, final Promise promise) {
    Meldelio.evaluateEvent(this, "mergeDocuments", new Object[] { path1, path2, promise });
    Log.d(TAG, "Merging pdfs: " + path1 + " and " + path2);

    ShareListener listener = new ShareListener(promise);
    shareService.mergePdfDocuments(getReactApplicationContext(), path1, path2, listener);
  }
}
