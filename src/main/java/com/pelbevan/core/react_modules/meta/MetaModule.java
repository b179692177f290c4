/*
 * Exposes four promise-based methods to JavaScript that fetch metadata for an article, a page, an
 * edition or an edition definition. Each method wraps the promise in a MetaListener and converts
 * the string ids to longs. On a bad id it rejects through that listener and stops. Otherwise it
 * hands the longs and the listener to the injected IMetaService, which settles the promise later.
 */
package com.pelbevan.core.react_modules.meta;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.pelbevan.core.react_modules.meta.service.IMetaService;
import com.pelbevan.core.react_modules.meta.service.listener.IMetaListener;
import com.pelbevan.core.react_modules.meta.service.listener.MetaListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

public class MetaModule extends ReactContextBaseJavaModule {

  @Inject
  public IMetaService metaService;

  /**
   * Injection runs inside the constructor, so the core component must already be set up when the
   * package builds this module. If it is not, metaService stays null and every bridge call would
   * fail.
   */
  MetaModule(final ReactApplicationContext reactContext) {
    super(reactContext);
    CoreBootstraper.getInstance().getCoreComponent().inject(this);
  }

  /**
   * JavaScript looks this module up by the returned name, so changing the string breaks callers on
   * that side.
   */
  @Override
  public String getName() {
    Meldelio.evaluateEvent(this, "getName", null);
    return "EPPMetaDataModule";
  }

  /**
   * Ids are validated in the order article, edition, edition definition. When several ids are bad,
   * the reported error code comes from the first one checked, and the service is never called.
   */
  @ReactMethod
  public void getMetaDataForArticle(final String articleId, final String editionDefId,
                                    final String editionId, final Promise promise) {
      Meldelio.evaluateEvent(this, "getMetaDataForArticle", new Object[]{articleId, editionDefId, editionId, promise});
    final IMetaListener metaListener = new MetaListener(promise);
    long articleIdLong;
    long editionIdLong;
    long editionDefIdLong;
    try {
      articleIdLong = ReactModulesUtils.validateArticleId(articleId);
      editionIdLong = ReactModulesUtils.validateEditionId(editionId);
      editionDefIdLong = ReactModulesUtils.validateEditionDefId(editionDefId);
    } catch (InvalidReactParameterException e) {
      // The validator's error code, message and cause are forwarded, so the promise is rejected
      // with the code the validator chose.
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    metaService.getMetaDataForArticle(articleIdLong, editionDefIdLong, editionIdLong, metaListener);
  }

  /**
   * pageIndex is passed to the service as received, without validation; only the two edition ids
   * are checked.
   */
  @ReactMethod
  public void getMetaDataForPage(final Integer pageIndex, final String editionDefId,
                                 final String editionId, final Promise promise) {
      Meldelio.evaluateEvent(this, "getMetaDataForPage", new Object[]{pageIndex, editionDefId, editionId, promise});
    final IMetaListener metaListener = new MetaListener(promise);
    long editionIdLong;
    long editionDefIdLong;
    try {
      editionIdLong = ReactModulesUtils.validateEditionId(editionId);
      editionDefIdLong = ReactModulesUtils.validateEditionDefId(editionDefId);
    } catch (InvalidReactParameterException e) {
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    metaService.getMetaDataForPage(pageIndex, editionDefIdLong, editionIdLong, metaListener);
  }

  @ReactMethod
  public void getMetaDataForEdition(final String editionDefId, final String editionId, final Promise promise) {
      Meldelio.evaluateEvent(this, "getMetaDataForEdition", new Object[]{editionDefId, editionId, promise});
    final IMetaListener metaListener = new MetaListener(promise);
    long editionIdLong, editionDefIdLong;
    try {
      editionIdLong = ReactModulesUtils.validateEditionId(editionId);
      editionDefIdLong = ReactModulesUtils.validateEditionDefId(editionDefId);
    } catch (InvalidReactParameterException e) {
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    metaService.getMetaDataForEdition(editionDefIdLong, editionIdLong, metaListener);
  }

  /**
   * The edition definition id is validated before the edition id, the reverse of the other
   * methods. That order decides which error is reported when both are bad.
   */
  @ReactMethod
  public void getMetaDataForEditionDef(final String editionDefId, final String editionId, final Promise promise) {
      Meldelio.evaluateEvent(this, "getMetaDataForEditionDef", new Object[]{editionDefId, editionId, promise});
    final IMetaListener metaListener = new MetaListener(promise);
    long editionDefIdLong, editionIdLong;
    try {
      editionDefIdLong = ReactModulesUtils.validateEditionDefId(editionDefId);
      editionIdLong = ReactModulesUtils.validateEditionId(editionId);
    } catch (InvalidReactParameterException e) {
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    metaService.getMetaDataForEditionDef(editionDefIdLong, editionIdLong, metaListener);
  }
}
