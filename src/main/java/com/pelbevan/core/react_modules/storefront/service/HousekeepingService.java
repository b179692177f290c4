package com.pelbevan.core.react_modules.storefront.service;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.react_modules.edition_management.service.listener.IDeleteEditionsListener;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.UserPreferences;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.DownloadedEditionsSpecification;
import com.pelbevan.core.realm.persistence.specification.UserPreferenceSpecification;

import io.realm.Sort;

import java.util.List;

import javax.inject.Inject;

public class HousekeepingService {
    private final static String TAG = "HousekeepingService";

    private DatabaseService databaseService;
    private EPaperFileManager ePaperFileManager;

    @Inject
    public HousekeepingService(DatabaseService databaseService,
                               EPaperFileManager ePaperFileManager) {
        this.databaseService = databaseService;
        this.ePaperFileManager = ePaperFileManager;
    }

    /**
     * Removes the oldest fully downloaded editions once more are stored than the user wants to
     * keep. The listener is called only if at least one edition was deleted, but the result object
     * is returned in every case and may be empty. Query failures propagate as DatabaseException.
     */
    public DeletedEditions deleteOldEditions(IDeleteEditionsListener listener) throws DatabaseException {
        Meldelio.evaluateEvent(this, "deleteOldEditions", new Object[]{listener});
        DeletedEditions deletedEditions = new DeletedEditions();

        // Fetch the numberOfEditionsToKeep from user preferences in database, falling back to 5
        UserPreferences userPref = databaseService.queryFirst(new UserPreferenceSpecification());
        // A missing preferences row is not an error: the limit falls back to 5.
        int numberOfEditionsToKeep = (userPref != null) ? userPref.getNumberOfEditionsToKeep() : 5;

        // Get all downloaded editions from local database and order them from oldest to latest
        List<RealmEdition> downloadedEditions =
                databaseService.query(new DownloadedEditionsSpecification("timeStamp", Sort.ASCENDING, true));

        // Determine how many editions to delete
        int amountOfEditionsToDelete = downloadedEditions.size() - numberOfEditionsToKeep;

        // Stop executing event if amount of editions to delete is negative (thus below threshold)
        if(amountOfEditionsToDelete < 0) {
            Log.d(TAG, "deleteOldEditions: maximum threshold not reached, exiting the call");
            return deletedEditions;
        }

        // Delete only full downloaded editions
        int amountOfDeletedEditions = 0;
        // The list is ordered oldest first, so the oldest full editions are removed first.
        // Editions in any other download state are skipped and do not count towards the total.
        for (RealmEdition edition : downloadedEditions) {

            if(!EditionDownloadedStatus.FULL.equals(edition.getDownloadStatus()))
                continue;

            // Stop iterating if we have reached desired amount
            if(amountOfDeletedEditions >= amountOfEditionsToDelete + 1) {
                break;
            }

            long editionId = edition.getEditionId();

            // If one edition fails to delete, it is logged and neither counted nor recorded, and
            // the loop moves on to the next full edition.
            try {
                // Delete downloaded files
                ePaperFileManager.deleteEdition(editionId, false, false);
                // Increase amount of deleted editions
                amountOfDeletedEditions++;
                // Record the deleted edition
                deletedEditions.add(String.valueOf(edition.getEditionDefId()), String.valueOf(editionId));
            } catch (DatabaseException e) {
                Log.d(TAG, "deleteOldEditions: failed to delete edition with id -> " + editionId);
            }
        }

        if(deletedEditions.getDeletedEditions().size() > 0)
            listener.deleted(deletedEditions);

        return deletedEditions;
    }

}
