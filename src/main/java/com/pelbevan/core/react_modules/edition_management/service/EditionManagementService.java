/*
 * Serves edition-management requests by reading downloaded editions through the database service
 * and deleting edition files through the e-paper file manager. Every outcome goes to a listener,
 * not a return value. getDownloadedEditions converts the query rows to plain maps with
 * EditionManagementUtils before handing them on. deleteEdition and deleteAll collect the removed
 * ids in a DeletedEditions object. A DatabaseException becomes the listener's error call, while
 * any other exception propagates to the caller.
 */
package com.pelbevan.core.react_modules.edition_management.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.edition_management.service.listener.IDeleteEditionsListener;
import com.pelbevan.core.react_modules.edition_management.service.listener.IDownloadedEditionsListener;
import com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.DownloadedEditionsSpecification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class EditionManagementService implements IEditionManagementService {

    private static final String TAG = "EditionManagementServic";

    /**
     * Both collaborators are set once in the constructor and shared by all three operations.
     */
    private DatabaseService databaseService;
    private EPaperFileManager ePaperFileManager;

    @Inject
    public EditionManagementService(DatabaseService databaseService, EPaperFileManager ePaperFileManager) {
        this.databaseService = databaseService;
        this.ePaperFileManager = ePaperFileManager;
    }

    @Override
    public void getDownloadedEditions(IDownloadedEditionsListener listener) {
        Meldelio.evaluateEvent(this, "getDownloadedEditions", new Object[]{listener});
        List<RealmEdition> downloadedEditions;

        try {
            // Queried with the flag false, whereas deleteAll queries with true.
            downloadedEditions = databaseService.query(new DownloadedEditionsSpecification(false));
        } catch (DatabaseException databaseException) {
            listener.error(
                    databaseException.getErrorCode().getErrorCodeValue(),
                    databaseException.getMessage(),
                    databaseException.getCause()
            );
            // Returning here keeps the listener from receiving both an error and a result for the
            // same call.
            return;
        }

        // Editions without a thumbnail are dropped during conversion, so this list can be shorter
        // than the query result.
        List<Map<String, Object>> downloadedEditonMaps = EditionManagementUtils.toDownloadedEditions(downloadedEditions);
        // Extra data is always an empty map for this operation.
        listener.resultRetrieved(downloadedEditonMaps, new HashMap<String, String>());
    }

    @Override
    public void deleteEdition(long editionId, long editionDefId, IDeleteEditionsListener listener) {
        Meldelio.evaluateEvent(this, "deleteEdition", new Object[]{editionId, editionDefId, listener});
        try {
            // Only a DatabaseException is caught, and the deleted callback runs only if this call
            // returns normally.
            ePaperFileManager.deleteEdition(editionId, false, true);
            DeletedEditions deletedEditions = new DeletedEditions();
            // Both ids are passed as decimal strings, definition id first; for example 12 and 3456
            // become "12" and "3456".
            deletedEditions.add(String.valueOf(editionDefId), String.valueOf(editionId));
            listener.deleted(deletedEditions);
        } catch (DatabaseException databaseException) {
            listener.error(
                    databaseException.getErrorCode().getErrorCodeValue(),
                    databaseException.getMessage(),
                    databaseException.getCause()
            );
        }
    }

    @Override
    public void deleteAll(IDeleteEditionsListener listener) {
        Meldelio.evaluateEvent(this, "deleteAll", new Object[]{listener});
        List<RealmEdition> downloadedEditions;

        try {
            // Uses the true flag, unlike getDownloadedEditions, so the editions chosen for
            // deletion come from a differently configured query.
            downloadedEditions = databaseService.query(new DownloadedEditionsSpecification(true));
        } catch (DatabaseException databaseException) {
            listener.error(
                    databaseException.getErrorCode().getErrorCodeValue(),
                    databaseException.getMessage(),
                    databaseException.getCause()
            );
            return;
        }

        // With a null or empty result, neither deleted nor error is called, so the listener
        // receives no callback at all.
        if (downloadedEditions == null || downloadedEditions.size() == 0) {
            return;
        }

        DeletedEditions deletedEditions = new DeletedEditions();

        for (RealmEdition realmEdition : downloadedEditions) {
            long editionId = realmEdition.getEditionId();

            // Each edition gets its own try block, so one failed deletion is reported and the loop
            // continues with the rest.
            try {
                ePaperFileManager.deleteEdition(editionId, false, true);
                deletedEditions.add(String.valueOf(realmEdition.getEditionDefId()), String.valueOf(editionId));
            } catch (DatabaseException e) {
                // This error uses the generic database code and passes the exception itself as the
                // cause, unlike the query failure above, which forwards the exception's own code,
                // message and cause.
                listener.error(ErrorCode.DATABASE_ERROR.getErrorCodeValue(), "Edition could not be deleted: " + editionId, e);
            }
        }

        // With three editions where one fails, error fires once and deleted fires once with the
        // other two; if all fail, deleted is never called.
        if (deletedEditions.getDeletedEditions().size() > 0) {
            listener.deleted(deletedEditions);
        }
    }
}
