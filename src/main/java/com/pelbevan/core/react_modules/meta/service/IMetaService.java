/*
 * Contract for fetching metadata of an article, page, edition or edition definition. Each method
 * returns nothing and delivers its result or error through the given listener.
 */
package com.pelbevan.core.react_modules.meta.service;

import com.pelbevan.core.react_modules.meta.service.listener.IMetaListener;

public interface IMetaService {

  void getMetaDataForArticle(long articleId, long editionDefId, long editionId, IMetaListener metaListener);

  void getMetaDataForPage(Integer pageIndex, long editionDefId, long editionId, IMetaListener metaListener);

  void getMetaDataForEdition(long editionDefId, long editionId, IMetaListener metaListener);

  void getMetaDataForEditionDef(long editionDefId, long editionId, IMetaListener metaListener);
}
