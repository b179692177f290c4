/*
 * Bridges JavaScript calls for edition catalogues, single editions, downloads, updates and
 * user-data deletion to an injected IStoreFrontService. Each call first validates its string
 * arguments through ReactModulesUtils, which turns a token into a filtered string and ids into
 * longs, and only then calls the service. Query calls settle a promise through a listener.
 * Download, update and cancel calls return nothing and instead report their progress as bridge
 * events emitted by sendEvent. The service is injected and handed the React context in the
 * constructor, and that must happen before any method runs.
 */
package com.pelbevan.core.react_modules.storefront;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.pelbevan.core.react_modules.storefront.service.IStoreFrontService;
import com.pelbevan.core.react_modules.storefront.service.listener.DeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.EditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.EditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

import javax.inject.Inject;

public class StoreFrontModule extends ReactContextBaseJavaModule {

    private static final String TAG = "StoreFrontModule";

    /**
     * Filled by the core component during construction; every bridge method below uses it without
     * a null check.
     */
    @Inject
    public IStoreFrontService storeFrontService;

    /**
     * The constructor is package-private, so instances are made by StoreFrontPackage in this
     * package.
     */
    StoreFrontModule(ReactApplicationContext context) {
        super(context);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
        // This must come after inject, because storeFrontService is null until the component fills
        // it.
        storeFrontService.setReactContext(getReactApplicationContext());
    }

    @Override
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        // JavaScript looks the module up by this string, so renaming it breaks callers.
        return "EPPStoreFrontModule";
    }

    @ReactMethod
    public void getSubscribedEditionDefs(String token, boolean refresh, final Promise promise) {
        // The refresh flag is boxed so it fits the Object array passed along with the method name.
        Meldelio.evaluateEvent(this, "getSubscribedEditionDefs", new Object[] { token, Boolean.valueOf(refresh), promise });
        // The listener is created before validation, so a bad token can reject the same promise
        // the service would otherwise settle.
        IEditionDefListener listener = new EditionDefListener(promise);

        String filteredToken;
        try {
            // validateToken signals bad input by throwing InvalidReactParameterException. Its
            // error code value, message and cause become the promise rejection, and the return
            // keeps the service from being called.
            filteredToken = ReactModulesUtils.validateToken(token);
        } catch (InvalidReactParameterException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }

        // refresh is passed on unchanged, and the service decides what it controls.
        storeFrontService.getSubscribedEditionDefs(filteredToken, refresh, listener);
    }

    @ReactMethod
    public void getNotSubscribedEditionDefs(String token, boolean refresh, final Promise promise) {
        Meldelio.evaluateEvent(this, "getNotSubscribedEditionDefs", new Object[] { token, Boolean.valueOf(refresh), promise });
        // Uses the same validation and rejection path as getSubscribedEditionDefs; only the
        // service call differs.
        IEditionDefListener listener = new EditionDefListener(promise);

        String filteredToken;
        try {
            filteredToken = ReactModulesUtils.validateToken(token);
        } catch (InvalidReactParameterException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }

        storeFrontService.getNotSubscribedEditionDefs(filteredToken, refresh,listener);
    }

    @ReactMethod
    public void getAllEditionDefs(String token, boolean refresh, final Promise promise) {
        Meldelio.evaluateEvent(this, "getAllEditionDefs", new Object[] { token, Boolean.valueOf(refresh), promise });
        // Follows the same pattern again, with the service's getAllEditionDefs as the target.
        IEditionDefListener listener = new EditionDefListener(promise);

        String filteredToken;
        try {
            filteredToken = ReactModulesUtils.validateToken(token);
        } catch (InvalidReactParameterException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }

        storeFrontService.getAllEditionDefs(filteredToken, refresh, listener);
    }

    @ReactMethod
    public void getEditions(String token, String editionDefId, boolean refresh, final Promise promise) {
        Meldelio.evaluateEvent(this, "getEditions", new Object[] { token, editionDefId, Boolean.valueOf(refresh), promise });
        // An EditionListener, not an EditionDefListener, settles this promise.
        IEditionListener listener = new EditionListener(promise);
        String filteredToken;
        long filteredEditionDefId;
        try {
            // The token is checked before the id, so when both are invalid the rejection reports
            // the token error. editionDefId arrives as a string and leaves as a long.
            filteredToken = ReactModulesUtils.validateToken(token);
            filteredEditionDefId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }
        storeFrontService.getEditions(filteredToken, filteredEditionDefId, refresh, listener);
    }

    @ReactMethod
    public void getEdition(String editionDefId, String editionId, final Promise promise) {
        Meldelio.evaluateEvent(this, "getEdition", new Object[] { editionDefId, editionId, promise });
        IEditionListener listener = new EditionListener(promise);

        long filteredDefEditionId;
        long filteredEditionId;
        try {
            // No token is taken here. The definition id is validated before the edition id, and
            // the first failure is the one reported.
            filteredDefEditionId = ReactModulesUtils.validateEditionDefId(editionDefId);
            filteredEditionId = ReactModulesUtils.validateEditionId(editionId);
        } catch (InvalidReactParameterException e) {
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }
        // The service receives the definition id first, then the edition id.
        storeFrontService.getEdition(filteredDefEditionId, filteredEditionId, listener);
    }

    @ReactMethod
    public void downloadEdition(String editionId, String editionDefId, String token, Boolean downloadHiRes) {
        // downloadHiRes is a boxed Boolean, so a null from JavaScript reaches the service
        // unchanged.
        Meldelio.evaluateEvent(this, "downloadEdition", new Object[] { editionId, editionDefId, token, downloadHiRes });
        String filteredToken;
        long filteredEditionId;
        long filteredEditionDefId;
        try {
            // The checks run in the order token, edition id, definition id. Unlike the promise
            // methods, a failure here is only logged, so JavaScript gets no event or rejection.
            filteredToken = ReactModulesUtils.validateToken(token);
            filteredEditionId = ReactModulesUtils.validateEditionId(editionId);
            filteredEditionDefId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            Log.e(TAG, "downloadEdition: " + e.getMessage(), e);
            return;
        }
        // A fresh listener is made for each download, and all of them emit through this module's
        // sendEvent.
        IDownloadListener listener = createDownloadListener();
        storeFrontService.downloadEdition(filteredEditionId, filteredEditionDefId, filteredToken, downloadHiRes, listener);
    }

    @ReactMethod
    public void downloadSupplement(String editionId, String editionDefId, String token, Boolean downloadHiRes) {
        Meldelio.evaluateEvent(this, "downloadSupplement", new Object[] { editionId, editionDefId, token, downloadHiRes });
        String filteredToken;
        long filteredEditionId;
        long filteredEditionDefId;
        try {
            filteredToken = ReactModulesUtils.validateToken(token);
            filteredEditionId = ReactModulesUtils.validateEditionId(editionId);
            filteredEditionDefId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            // A failure is logged under the downloadSupplement prefix and ends the call.
            Log.e(TAG, "downloadSupplement: " + e.getMessage(), e);
            return;
        }
        IDownloadListener listener = createDownloadListener();
        storeFrontService.downloadEdition(filteredEditionId, filteredEditionDefId, filteredToken, downloadHiRes, listener);
    }

    @ReactMethod
    public void cancelDownloadForEdition(String editionId, String editionDefId, String token) {
        Meldelio.evaluateEvent(this, "cancelDownloadForEdition", new Object[] { editionId, editionDefId, token });
        String filteredToken;
        long filteredEditionId;
        long filteredEditionDefId;
        try {
            filteredToken = ReactModulesUtils.validateToken(token);
            filteredEditionId = ReactModulesUtils.validateEditionId(editionId);
            filteredEditionDefId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            // A bad argument means the service is never asked to cancel, and the failure is only
            // logged.
            Log.e(TAG, "cancelDownloadForEdition: " + e.getMessage(), e);
            return;
        }

        // Cancellation is reported by a downloadCancelled event rather than a return value. Its
        // payload is built the same way as the payloads of the download events.
        IDownloadCancelledListener listener = new IDownloadCancelledListener() {
            @Override
            public void cancelled(Map<String, Object> raw_edition, Map<String, IReactWritable> raw_messages) {
                Meldelio.evaluateEvent(this, "cancelled", new Object[] { raw_edition, raw_messages });
                Log.e(TAG, "cancelDownloadForEdition: downloadCancelled");
                // sendEvent here is the enclosing module's method, reached from inside the
                // anonymous class.
                sendEvent("downloadCancelled", StoreFrontUtils.mapFromEditionAndMessages(raw_edition,raw_messages));
            }
        };
        storeFrontService.cancelDownload(filteredEditionId, filteredEditionDefId, filteredToken, listener);
    }

    @ReactMethod
    public void deleteAllUserData(final Promise promise) {
        Meldelio.evaluateEvent(this, "deleteAllUserData", new Object[] { promise });
        // There are no arguments to validate, so the service is called directly and
        // DeleteUserDataListener alone settles the promise.
        DeleteUserDataListener listener = new DeleteUserDataListener(promise);

        storeFrontService.deleteAllUserData(listener);
    }

    @ReactMethod
    public void updateEdition(String editionId, String editionDefId, String token) {
        Meldelio.evaluateEvent(this, "updateEdition", new Object[] { editionId, editionDefId, token });
        String filteredToken;
        long filteredEditionId;
        long filteredEditionDefId;
        try {
            // Runs the same three checks as downloadEdition, with the same log-and-return on
            // failure.
            filteredToken = ReactModulesUtils.validateToken(token);
            filteredEditionId = ReactModulesUtils.validateEditionId(editionId);
            filteredEditionDefId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            Log.e(TAG, "downloadEdition: " + e.getMessage(), e);
            return;
        }

        // Update progress uses the same listener type, so JavaScript receives the same event names
        // as for a download.
        IDownloadListener listener = createDownloadListener();
        storeFrontService.updateEdition(filteredEditionId, filteredEditionDefId, filteredToken, listener);
    }

    @ReactMethod
    public void updateSupplement(String editionId, String editionDefId, String token) {
        Meldelio.evaluateEvent(this, "updateSupplement", new Object[] { editionId, editionDefId, token });
        String filteredToken;
        long filteredEditionId;
        long filteredEditionDefId;
        try {
            filteredToken = ReactModulesUtils.validateToken(token);
            filteredEditionId = ReactModulesUtils.validateEditionId(editionId);
            filteredEditionDefId = ReactModulesUtils.validateEditionDefId(editionDefId);
        } catch (InvalidReactParameterException e) {
            Log.e(TAG, "downloadSupplement: " + e.getMessage(), e);
            return;
        }

        IDownloadListener listener = createDownloadListener();
        storeFrontService.updateEdition(filteredEditionId, filteredEditionDefId, filteredToken, listener);
    }

    /**
     * Builds a download listener that maps each callback to one bridge event name: open to
     * openPartially, progressUpdated to progressUpdated, started to downloadStarted, finished to
     * downloadFinished and failed to downloadFailed. StoreFrontUtils.mapFromEditionAndMessages
     * builds every payload from the raw edition map and the messages map.
     */
    private IDownloadListener createDownloadListener() {
        Meldelio.evaluateEvent(this, "createDownloadListener", null);
        return new IDownloadListener() {
            @Override
            public void open(Map<String, Object> raw_edition, Map<String, IReactWritable> raw_messages) {
                Meldelio.evaluateEvent(this, "open", new Object[] { raw_edition, raw_messages });
                // The callback name open differs from the event name openPartially, which is the
                // name JavaScript subscribers listen for.
                sendEvent("openPartially", StoreFrontUtils.mapFromEditionAndMessages(raw_edition,raw_messages));
            }

            @Override
            public void progressUpdated(Map<String, Object> raw_edition, Map<String, IReactWritable> raw_messages) {
                Meldelio.evaluateEvent(this, "progressUpdated", new Object[] { raw_edition, raw_messages });
                sendEvent("progressUpdated", StoreFrontUtils.mapFromEditionAndMessages(raw_edition,raw_messages));
            }

            @Override
            public void started(Map<String, Object> raw_edition, Map<String, IReactWritable> raw_messages) {
                Meldelio.evaluateEvent(this, "started", new Object[] { raw_edition, raw_messages });
                sendEvent("downloadStarted", StoreFrontUtils.mapFromEditionAndMessages(raw_edition,raw_messages));
            }

            @Override
            public void finished(Map<String, Object> raw_edition, Map<String, IReactWritable> raw_messages) {
                Meldelio.evaluateEvent(this, "finished", new Object[] { raw_edition, raw_messages });
                sendEvent("downloadFinished", StoreFrontUtils.mapFromEditionAndMessages(raw_edition,raw_messages));
            }

            @Override
            public void failed(Map<String, Object> raw_edition, Map<String, IReactWritable> raw_messages) {
                Meldelio.evaluateEvent(this, "failed", new Object[] { raw_edition, raw_messages });
                // A failure is sent as an event, not a rejection, because these download methods
                // have no promise.
                sendEvent("downloadFailed", StoreFrontUtils.mapFromEditionAndMessages(raw_edition,raw_messages));
            }
        };
    }

    /**
     * Single exit point for bridge events. It emits through ReactModulesUtils with the current
     * React application context, so every event name above passes through here.
     */
    private void sendEvent(String eventName, WritableMap params) {
        Meldelio.evaluateEvent(this, "sendEvent", new Object[] { eventName, params });
        ReactModulesUtils.sendEvent(getReactApplicationContext(), eventName, params);
    }
}
