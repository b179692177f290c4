/*
 * Callback for deletions: deleted receives the removed ids, and the inherited error reports
 * failures.
 */
package com.pelbevan.core.react_modules.edition_management.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;
import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;

public interface IDeleteEditionsListener extends IErrorListener {

    void deleted(DeletedEditions deletedEditions);

}
