/*
 * Contract for the edition-management operations; each method reports its result or failure
 * through the listener it is given instead of returning a value.
 */
package com.pelbevan.core.react_modules.edition_management.service;

import com.pelbevan.core.react_modules.edition_management.service.listener.IDeleteEditionsListener;
import com.pelbevan.core.react_modules.edition_management.service.listener.IDownloadedEditionsListener;

public interface IEditionManagementService {

    void getDownloadedEditions(IDownloadedEditionsListener listener);

    void deleteEdition(long editionId, long editionDefId, IDeleteEditionsListener listener);

    void deleteAll(IDeleteEditionsListener listener);

}
