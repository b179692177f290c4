/*
 * Forwards edition queries from JavaScript to the injected IEditionService under the module name
 * EPPEditionModule. Each bridge method wraps the JavaScript promise in a listener and validates
 * the string ids through ReactModulesUtils. On InvalidReactParameterException it reports the
 * exception's error code, message and cause through that listener and returns without calling the
 * service. Otherwise the validated values go to the matching service method, which answers through
 * the same listener, so the promise is settled by the listener and never directly in this class.
 */
package com.pelbevan.core.react_modules.edition;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.edition.service.IEditionService;
import com.pelbevan.core.react_modules.edition.service.listener.EditionArticlesListener;
import com.pelbevan.core.react_modules.edition.service.listener.EditionBoxesListener;
import com.pelbevan.core.react_modules.edition.service.listener.EditionDepartmentsAndPagesListener;
import com.pelbevan.core.react_modules.edition.service.listener.EditionIndexListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionIndexListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

public class EditionModule extends ReactContextBaseJavaModule {

  /**
   * Set during construction through the core component; all four bridge methods call it once their
   * parameters are validated.
   */
  @Inject
  public IEditionService editionService;

  /**
   * Package-private, so it is created by EditionPackage in the same package; the inject call must
   * stay here so editionService is set before the bridge can invoke any method.
   */
  EditionModule(ReactApplicationContext reactContext) {
    super(reactContext);
    CoreBootstraper.getInstance().getCoreComponent().inject(this);
  }

  @Override
  public String getName() {
    Meldelio.evaluateEvent(this, "getName", null);
    return "EPPEditionModule";
  }

  @ReactMethod
  public void getBoxesForEdition(final String editionId, final String editionDefId,
      final Promise promise) {
    Meldelio.evaluateEvent(this, "getBoxesForEdition", new Object[]{editionId, editionDefId, promise});
    //Listener for returning the result
    final IEditionListener listener = new EditionBoxesListener(promise);

    long editionIdValidated;
    long editionDefIdValidated;
    try {
      // The first failing check ends the try block, so editionDefId is not validated at all when
      // editionId is rejected.
      editionIdValidated = ReactModulesUtils.validateEditionId(editionId);
      editionDefIdValidated = ReactModulesUtils.validateEditionDefId(editionDefId);
    } catch (InvalidReactParameterException exception) {
      // Reports the numeric error code with the message and cause, then returns so the service
      // never receives invalid ids.
      listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(),
          exception.getCause());
      return;
    }

    editionService.getBoxesForEdition(
        editionIdValidated,
        editionDefIdValidated,
        listener);
  }

  @ReactMethod
  public void getArticlesForEdition(final String editionId, final String editionDefId,
      final Promise promise) {
    Meldelio.evaluateEvent(this, "getArticlesForEdition", new Object[]{editionId, editionDefId, promise});
    //Listener for returning the result
    final IEditionListener listener = new EditionArticlesListener(promise);

    long editionIdValidated;
    long editionDefIdValidated;
    try {
      editionIdValidated = ReactModulesUtils.validateEditionId(editionId);
      editionDefIdValidated = ReactModulesUtils.validateEditionDefId(editionDefId);
    } catch (InvalidReactParameterException exception) {
      listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(),
          exception.getCause());
      return;
    }

    // Same flow as getBoxesForEdition; only the listener type differs, and it decides how the
    // articles result is shaped for the promise.
    editionService.getArticlesForEdition(editionIdValidated, editionDefIdValidated, listener);
  }


  @ReactMethod
  public void getDepartmentsAndPagesForEdition(final String editionId, final String editionDefId,
      final Promise promise) {
    Meldelio.evaluateEvent(this, "getDepartmentsAndPagesForEdition", new Object[]{editionId, editionDefId, promise});
    //Listener for returning the result
    final IEditionDepartmentListener editionListPromise =
        new EditionDepartmentsAndPagesListener(promise);

    // Same validation order as the other edition methods, but the result is delivered through a
    // department listener rather than an IEditionListener.
    long editionIdValidated;
    long editionDefIdValidated;
    try {
      editionIdValidated = ReactModulesUtils.validateEditionId(editionId);
      editionDefIdValidated = ReactModulesUtils.validateEditionDefId(editionDefId);
    } catch (InvalidReactParameterException exception) {
      editionListPromise.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(),
          exception.getCause());
      return;
    }

    editionService.getDepartmentsAndPagesForEdition(editionIdValidated, editionDefIdValidated,
        editionListPromise);
  }


  @ReactMethod
  public void getEditionIndex(final String sessionId, final String editionId,
      final Promise promise) {
    Meldelio.evaluateEvent(this, "getEditionIndex", new Object[]{sessionId, editionId, promise});
    //Listener for returning the result
    final IEditionIndexListener editionIndexListener = new EditionIndexListener(promise);

    long editionIdValidated;
    String sessionIdValidated;
    try {
      // The edition id is checked before the session token, so when both are bad the edition id
      // error is the one reported.
      editionIdValidated = ReactModulesUtils.validateEditionId(editionId);
      sessionIdValidated = ReactModulesUtils.validateToken(sessionId);
    } catch (InvalidReactParameterException exception) {
      editionIndexListener
          .error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(),
              exception.getCause());
      return;
    }

    // The service takes the edition id as a String, so the validated long is turned back into
    // text, while the session id is passed exactly as validateToken returned it.
    editionService.getEditionIndex(sessionIdValidated, Long.toString(editionIdValidated),
        editionIndexListener);
  }
}
