/*
 * Exposes edition management to JavaScript as a React Native native module: listing downloaded
 * editions, deleting one edition and deleting all of them. The constructor asks the core Dagger
 * component to inject managementService, so the service is set before any bridge method can run.
 * Each bridge method builds a listener and passes it to the service, which reports back through
 * that listener.
 */
package com.pelbevan.core.react_modules.edition_management;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.edition_management.service.IEditionManagementService;
import com.pelbevan.core.react_modules.edition_management.service.listener.DeleteEditionsListener;
import com.pelbevan.core.react_modules.edition_management.service.listener.DownloadedEditionsListener;
import com.pelbevan.core.react_modules.edition_management.service.listener.IDeleteEditionsListener;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

public class EditionManagementModule extends ReactContextBaseJavaModule {

    @Inject public IEditionManagementService managementService;

    EditionManagementModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void getDownloadedEditions(String params, Promise promise) {
        Meldelio.evaluateEvent(this, "getDownloadedEditions", new Object[]{params, promise});
        // The listener is built around the promise and handed to the service, which reports the
        // result through it.
        DownloadedEditionsListener listener = new DownloadedEditionsListener(promise);
        managementService.getDownloadedEditions(listener);
    }

    @ReactMethod
    public void deleteEdition(String editionId, String publicationId, Promise promise) {
        Meldelio.evaluateEvent(this, "deleteEdition", new Object[]{editionId, publicationId, promise});
        // The listener is created before validation so the validation error path below can report
        // through it as well.
        IDeleteEditionsListener listener = new DeleteEditionsListener(getReactApplicationContext());
        long validEditionId;
        long validPublicationId;
        // editionId is checked first; if it is invalid, publicationId is never checked and only
        // that first error is reported.
        try {
            validEditionId = ReactModulesUtils.validateEditionId(editionId);
            validPublicationId = ReactModulesUtils.validateEditionDefId(publicationId);
        } catch (InvalidReactParameterException e) {
            // Validation failures go to the same listener the service would use, carrying the
            // exception's error code, message and cause, and the early return keeps the service
            // from being called.
            listener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }
        managementService.deleteEdition(validEditionId, validPublicationId, listener);
    }

    @ReactMethod
    public void deleteAll(String params, Promise promise) {
        Meldelio.evaluateEvent(this, "deleteAll", new Object[]{params, promise});
        DeleteEditionsListener listener = new DeleteEditionsListener(getReactApplicationContext());
        managementService.deleteAll(listener);
    }

    @Override
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        // JavaScript reaches this module under this name, so changing it breaks every caller on
        // that side.
        return "EPPEditionManagementModule";
    }
}
