/*
 * Answers metadata requests for articles, pages, editions and edition definitions. It finds the
 * edition in the database, reads the metadata JSON file whose path that edition stores, and turns
 * each entry's payload into a field map. Parsed results stay in four in-memory maps for the life
 * of this instance, so repeat requests skip the database and the file. Every outcome, whether
 * success, miss or failure, goes to the listener; nothing is returned or thrown. Article and page
 * requests cache a whole edition's file at once, while edition and edition-definition requests
 * cache a single entry.
 */
package com.pelbevan.core.react_modules.meta.service;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.meta.service.listener.IMetaListener;
import com.pelbevan.core.react_modules.meta.utils.MetaUtils;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MetaService implements IMetaService {

  private static final String TAG = "MetaService";
  private DatabaseService databaseService;
  private MetaJsonParser metaJsonParser;

  //Map<edition_id, <article_id, <fieldName, fieldValue>>>
  private Map<Long, Map<Long, Map<String, String>>> articlesMetadata = new HashMap<>();

  //Map<edition_id, <fieldName, fieldValue>>
  private Map<Long, Map<String, String>> editionsMetadata = new HashMap<>();

  //Map<editionDef_id, <fieldName, fieldValue>>
  private Map<Long, Map<String, String>> editionDefsMetadata = new HashMap<>();

  //Map<edition_id, <page_index, <fieldName, fieldValue>>>
  private Map<Long, Map<Integer, Map<String, String>>> pagesMetadata = new HashMap<>();

  /**
   * Both collaborators arrive by injection; the four caches start empty for each instance.
   */
  @Inject
  public MetaService(DatabaseService databaseService, MetaJsonParser metaJsonParser) {

    this.databaseService = databaseService;
    this.metaJsonParser = metaJsonParser;
  }

  /**
   * Checks the cache first. Once an edition's articles file has been parsed, a missing article is
   * reported as incomplete data without rereading the file. Otherwise it fetches the edition row,
   * its articles path and the parsed file in that order, and any failure stops with an error.
   */
  @Override
  public void getMetaDataForArticle(long articleId, long editionDefId, long editionId, IMetaListener metaListener) {
      Meldelio.evaluateEvent(this, "getMetaDataForArticle", new Object[]{articleId, editionDefId, editionId, metaListener});

    //If data is cached in memory send it back to caller and return.
    if (articlesMetadata.containsKey(editionId)) {
      Map<Long, Map<String, String>> articlesInEdition = articlesMetadata.get(editionId);
      if (articlesInEdition.containsKey(articleId)) {
        // The second map handed to the listener is always an empty map in this class.
        metaListener.metaDataRetrieved(articlesInEdition.get(articleId), new HashMap<String, String>());
      } else {
        metaListener.error(ErrorCode.INCOMPLETE_EDITION_DATA.getErrorCodeValue(),
                "Article missing from the article file", new Throwable());
      }
      return;
    }
    RealmEdition edition;
    try {
      edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
    } catch (DatabaseException e) {
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    if (edition == null) {
      metaListener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(),
              "Missing edition", new Throwable());
      return;
    }

    String articlesMetadataLocationPath = edition.getExtraEditionFileData().getArticlesMetadataLocationPath();
    // An empty path means the edition has no articles file. The listener gets an empty result and
    // nothing is cached, so the next call queries the database again.
    if (articlesMetadataLocationPath.equals("")) {
      reportEmptyData(metaListener);
      return;
    }

    Map<Long, String> articlesFromArticlesMetadata;
    // A read or parse failure is logged and reported as an internal error. Nothing is cached, so a
    // later call retries the file.
    try {
      articlesFromArticlesMetadata = metaJsonParser.getArticlesFromArticlesMetadata(articlesMetadataLocationPath);
    } catch (Exception e) {
      Log.e(TAG, "getMetaDataForArtcle: ", e);
      metaListener.error(ErrorCode.INTERNAL_ERROR.getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    // Every entry in the file is converted, not just the requested article, so other articles of
    // the same edition are later answered from memory. Example: a file with keys 11 and 12 caches
    // both, and a later request for article 13 in that edition fails without a reload.
    Map<Long, Map<String, String>> articlesLevel1 = new HashMap<>();
    for (Map.Entry<Long, String> entry : articlesFromArticlesMetadata.entrySet()) {
      articlesLevel1.put(entry.getKey(), MetaUtils.getMetaJsonPayloadMap(entry.getValue()));
    }
    // The edition is cached before the lookup below, so a file lacking the requested article still
    // becomes the cached answer for the whole edition.
    articlesMetadata.put(editionId, articlesLevel1);
    if (articlesLevel1.containsKey(articleId)) {
      metaListener.metaDataRetrieved(articlesLevel1.get(articleId), new HashMap<String, String>());
    } else {
      metaListener.error(ErrorCode.INCOMPLETE_EDITION_DATA.getErrorCodeValue(),
              "Article missing from the article file", new Throwable());
    }
  }

  /**
   * Same flow as the article lookup, but with the pages file and integer page indexes. Page keys
   * the parser could not read as numbers end up here as index 0.
   */
  @Override
  public void getMetaDataForPage(Integer pageIndex, long editionDefId, long editionId, IMetaListener metaListener) {
      Meldelio.evaluateEvent(this, "getMetaDataForPage", new Object[]{pageIndex, editionDefId, editionId, metaListener});

    //If data is cached in memory send it back to caller and return.
    if (pagesMetadata.containsKey(editionId)) {
      Map<Integer, Map<String, String>> pagesInEdition = pagesMetadata.get(editionId);
      if (pagesInEdition.containsKey(pageIndex)) {
        metaListener.metaDataRetrieved(pagesInEdition.get(pageIndex), new HashMap<String, String>());
      } else {
        metaListener.error(ErrorCode.INCOMPLETE_EDITION_DATA.getErrorCodeValue(),
                "Page index missing from the pages file", new Throwable());
      }
      return;
    }

    RealmEdition edition;
    try {
      edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
    } catch (DatabaseException e) {
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    if (edition == null) {
      metaListener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(),
              "Missing edition", new Throwable());
      return;
    }

    String pagesMetadataLocationPath = edition.getExtraEditionFileData().getPagesMetadataLocationPath();
    if (pagesMetadataLocationPath.equals("")) {
      reportEmptyData(metaListener);
      return;
    }

    Map<Integer, String> pagesFromPagesMetadata;
    try {
      pagesFromPagesMetadata = metaJsonParser.getPagesFromPagesMetadata(pagesMetadataLocationPath);
    } catch (Exception e) {
      Log.e(TAG, "getMetaDataForPage: ", e);
      metaListener.error(ErrorCode.INTERNAL_ERROR.getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }

    Map<Integer, Map<String, String>> pagesLevel1 = new HashMap<>();
    for (Map.Entry<Integer, String> entry : pagesFromPagesMetadata.entrySet()) {
      pagesLevel1.put(entry.getKey(), MetaUtils.getMetaJsonPayloadMap(entry.getValue()));
    }
    // As with articles, the edition's pages are cached before checking for pageIndex, so a miss is
    // not retried from the file.
    pagesMetadata.put(editionId, pagesLevel1);
    if (pagesLevel1.containsKey(pageIndex)) {
      metaListener.metaDataRetrieved(pagesLevel1.get(pageIndex), new HashMap<String, String>());
    } else {
      metaListener.error(ErrorCode.INCOMPLETE_EDITION_DATA.getErrorCodeValue(),
              "Page missing from the page file", new Throwable());
    }
  }

  /**
   * Only the entry for editionId is cached, so each edition not yet seen costs its own database
   * query and file read.
   */
  @Override
  public void getMetaDataForEdition(long editionDefId, long editionId, IMetaListener metaListener) {
      Meldelio.evaluateEvent(this, "getMetaDataForEdition", new Object[]{editionDefId, editionId, metaListener});

    if (editionsMetadata.containsKey(editionId)) {
      metaListener.metaDataRetrieved(editionsMetadata.get(editionId), new HashMap<String, String>());
      return;
    }

    RealmEdition edition;
    try {
      edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
    } catch (DatabaseException e) {
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    if (edition == null) {
      metaListener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(),
              "Missing edition", new Throwable());
      return;
    }

    String editionsMetadataLocationPath = edition.getExtraEditionFileData().getEditionsMetadataLocationPath();
    if (editionsMetadataLocationPath.equals("")) {
      reportEmptyData(metaListener);
      return;
    }

    String editionFromEditionMetadata;
    try {
      editionFromEditionMetadata =
              metaJsonParser.getEditionFromEditionMetadata(editionId, editionsMetadataLocationPath);
    } catch (Exception e) {
      Log.e(TAG, "getMetaDataForEdition: ", e);
      metaListener.error(ErrorCode.INTERNAL_ERROR.getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }

    // The parser returns null when the file has no key for editionId. That becomes an
    // incomplete-data error and is not cached.
    if (editionFromEditionMetadata != null) {
      Map<String, String> edition1 = MetaUtils.getMetaJsonPayloadMap(editionFromEditionMetadata);
      editionsMetadata.put(editionId, edition1);
      metaListener.metaDataRetrieved(edition1, new HashMap<String, String>());
    } else {
      metaListener.error(ErrorCode.INCOMPLETE_EDITION_DATA.getErrorCodeValue(),
              "Edition missing from the edition file", new Throwable());
    }
  }

  /**
   * The cache is keyed by editionDefId alone; editionId only locates the edition row that holds
   * the publications file path. Once an edition definition is cached, requests with any editionId
   * return that map without a database query.
   */
  @Override
  public void getMetaDataForEditionDef(long editionDefId, long editionId, IMetaListener metaListener) {
      Meldelio.evaluateEvent(this, "getMetaDataForEditionDef", new Object[]{editionDefId, editionId, metaListener});

    if (editionDefsMetadata.containsKey(editionDefId)) {
      metaListener.metaDataRetrieved(editionDefsMetadata.get(editionDefId), new HashMap<String, String>());
      return;
    }

    RealmEdition edition;
    try {
      edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
    } catch (DatabaseException e) {
      metaListener.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }
    if (edition == null) {
      metaListener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(),
              "Missing edition", new Throwable());
      return;
    }

    String publicationsMetadataLocationPath = edition.getExtraEditionFileData().getPublicationsMetadataLocationPath();
    if (publicationsMetadataLocationPath.equals("")) {
      reportEmptyData(metaListener);
      return;
    }

    String editionDefFromPublicationMetadata;
    try {
      editionDefFromPublicationMetadata =
              metaJsonParser.getEditionDefFromPublicationMetadata(editionDefId, publicationsMetadataLocationPath);
    } catch (Exception e) {
      Log.e(TAG, "getMetaDataForEdition: ", e);
      metaListener.error(ErrorCode.INTERNAL_ERROR.getErrorCodeValue(), e.getMessage(), e.getCause());
      return;
    }

    // A null entry means the publications file has no key equal to editionDefId. It is reported as
    // incomplete data and left uncached.
    if (editionDefFromPublicationMetadata != null) {
      Map<String, String> editionDef = MetaUtils.getMetaJsonPayloadMap(editionDefFromPublicationMetadata);
      editionDefsMetadata.put(editionDefId, editionDef);
      metaListener.metaDataRetrieved(editionDef, new HashMap<String, String>());
    } else {
      metaListener.error(ErrorCode.INCOMPLETE_EDITION_DATA.getErrorCodeValue(),
              "EditionDef missing from the publication meta file", new Throwable());
    }
  }

  /**
   * Used when an edition has no path for the requested file. The result is the map built from an
   * empty JSON object, delivered as a success rather than an error.
   */
  private void reportEmptyData(IMetaListener metaListener) {
      Meldelio.evaluateEvent(this, "reportEmptyData", new Object[]{metaListener});

    metaListener.metaDataRetrieved(MetaUtils.getMetaJsonPayloadMap("{}"), new HashMap<String, String>());
  }
}
