package com.pelbevan.core.realm.persistence;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.storefront.service.models.StorefrontRealmEditionDef;
import com.pelbevan.core.realm.RealmMapper;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.models.UserPreferences;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefByIdSpecification;
import com.pelbevan.core.realm.persistence.specification.UserPreferenceSpecification;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.util.AppDateUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class is the connecting layer between its clients and the repository
 * This class hides the transactional logic from the above clients
 * The above clients perceive this layer like a very thin wrapper with atomic transactions for the data layer.
 */
@Singleton
public class DatabaseService {

    /**
     * Log tag shared by every method in this class.
     */
    private static final String TAG = "DatabaseService";

    private RealmRepository repository;
    private ApplicationConfig applicationConfig;

    @Inject public DatabaseService(
            RealmRepository repository,
            ApplicationConfig applicationConfig
    ){
        Log.d(TAG, "DatabaseService: constructor called");
        this.repository = repository;
        this.applicationConfig = applicationConfig;
    }

    /**
     * This method is guaranteed to update the edition with the thumbnail provided in an atomic state.
     * @param editionId the id of the edition we are targeting
     * @param realmThumbnail the realm thumbnail we are trying to share with the above clients
     * @throws DatabaseException
     */
    public void updateEditionThumbnail(final long editionId, final RealmThumbnail realmThumbnail) throws DatabaseException {
        Meldelio.evaluateEvent(this, "updateEditionThumbnail", new Object[]{editionId, realmThumbnail});
        try{
            // Each public method runs its reads and writes through repository.executeTransaction.
            // Any exception raised inside execute reaches the catch below and leaves as a
            // DatabaseException.
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    RealmEdition realmEdition = repository.queryFirst(realm, new EditionByIdSpecification(editionId));
                    // A missing edition is only logged here, and the thumbnail is dropped. Other
                    // update methods throw in this case.
                    if(realmEdition == null) {
                        Log.w(TAG, "execute: null realm edition while updating the thumbnail");
                        return;
                    }

                    // Ensure we won't have any orphaned realm thumbnails entries on the device
                    if(realmEdition.getRealmThumbnail() != null){
                        // Must run before the link is replaced, because afterwards the old
                        // thumbnail is no longer reachable from the edition.
                        realmEdition.getRealmThumbnail().deleteFromRealm();
                    }

                    // copyToRealm links a managed copy to the edition. The realmThumbnail argument
                    // itself stays unmanaged.
                    realmEdition.setRealmThumbnail( realm.copyToRealm(realmThumbnail));
                }
            });
        }catch (Exception e){
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     *  This method is guaranteed to update the editions within a database transaction
     *  It will insert the editions if they do not exist in the database
     *  and update their isMain, isSubscribed, isSupplement and updated timestamp fields
     *  If they are main editions update the EditionDef (namely the lastUpdated timestamp and the editions main list)
     * @param mainEditions the network editions dto we have received from retrofit and are
     *                     trying to update in the database
     * @param areSupplements specify whether or not the above list of editions are supplements
     * @throws DatabaseException when we fail to update
     */
    public void updateEditions(final List<Edition> mainEditions, final boolean areSupplements) throws DatabaseException {
        Meldelio.evaluateEvent(this, "updateEditions", new Object[]{mainEditions, areSupplements});
        try{
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    // An empty list changes nothing. A null list fails inside the transaction and
                    // surfaces as a DatabaseException.
                    for(Edition edition: mainEditions) {

                        RealmEdition realmEdition =
                                repository.queryFirst(realm, new EditionByIdSpecification(edition.getEditionId()));

                        // A dto is mapped only when its edition is new. For an existing edition,
                        // only the flags and timestamp below are synced from the dto.
                        if(realmEdition == null) {
                            // The edition doesn't exists in the database
                            // Create it from the above dto edition
                            realmEdition = repository.createOrUpdate(realm, RealmMapper.from(edition));
                        }

                        // Sync the edition with the above edition dto
                        realmEdition.setMain(!areSupplements);
                        // Main and supplement are always set as opposites from areSupplements, so
                        // a later call with the other flag moves the edition.
                        realmEdition.setSubscribed(edition.isSubscribed());
                        realmEdition.setSupplement(areSupplements);
                        // Converts the dto's update timestamp to a Date on every sync, for new and
                        // existing editions alike.
                        realmEdition.setUpdatedTimeStamp(AppDateUtils.getUpdatedTimeStampDate(edition.getUpdateTS()));

                        // Update the edition def and the edition main list in the database
                        if(!areSupplements) {
                            // Ensure the edition def exists in the database

                            RealmEditionDef editionDef =
                                    repository.queryFirst(realm, new EditionDefByIdSpecification(edition.getEditionDefId()));

                            // A main edition needs its EditionDef already stored, for example via
                            // createOrUpdateRealmEditionDef. Without it the whole call fails with
                            // a DatabaseException.
                            if (editionDef == null) {
                                throw new RuntimeException("execute: null realmEditionDef");
                            }

                            // Get the realm editions ids
                            // Update the edition def list of editions
                            // only if it contains already not the edition to add
                            Set<Long> realmEditionsIds = new HashSet<>();
                            // The ids are collected first so that an edition already in the def's
                            // list is not added a second time.
                            for(RealmEdition currentRealmEdition: editionDef.getEditions()){
                                realmEditionsIds.add(currentRealmEdition.getEditionId());
                            }

                            // lastUpdated changes only when a new edition is linked. Re-syncing an
                            // edition that is already listed leaves the def's timestamp as it was.
                            if(!realmEditionsIds.contains(edition.getEditionId())){
                                editionDef.setLastUpdated(AppDateUtils.getTimeInSeconds(new Date()));
                                editionDef.getEditions().add(realmEdition);
                            }

                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Reset the status of downloads with the status failed to not started for future attempts
     * @param editionId the realm edition id we are resetting the files download status
     * @throws DatabaseException
     */
    public void resetFailedDownloadsStatus(final long editionId) throws DatabaseException {
        Meldelio.evaluateEvent(this, "resetFailedDownloadsStatus", new Object[]{editionId});
        try{
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    RealmEdition realmEdition =
                            repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    if (realmEdition == null) {
                       // Unlike deleteEdition, a missing edition is an error here.
                       throw  new RuntimeException("Cannot reset the file download status on a missing edition from the database");
                    }

                    RealmList<RealmPageMeta> realmPageMetas = realmEdition.getPagesMeta();

                    // An edition with no page metas leaves nothing to reset.
                    for(RealmPageMeta realmPageMeta : realmPageMetas) {


                        List<RealmPageDocURL> realmPageDocURLS =
                                realmPageMeta.getPageDocURLs();

                        for(RealmPageDocURL realmPageDocURL : realmPageDocURLS){
                            // Only failed entries go back to notStarted. Succeeded and all other
                            // statuses are kept.
                            if(realmPageDocURL.getDownloadStatus() == RealmPageDocUrlDownloadStatus.failed){
                                realmPageDocURL.setDownloadStatus(RealmPageDocUrlDownloadStatus.notStarted);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e(TAG, "resetFailedDownloadsStatus: ", e);
            throw new DatabaseException(e.getMessage(),e);
        }
    }

    /**
     * Inserts a new EditionDef stamped with the current time in seconds. For an existing one, it
     * refreshes only the timestamp, trial, subscribed, parent, sort and highlighted fields. Its
     * editions list is never touched here.
     */
    public void createOrUpdateRealmEditionDef(final EditionDef editionDef) throws DatabaseException {
        Meldelio.evaluateEvent(this, "createOrUpdateRealmEditionDef", new Object[]{editionDef});
        try{
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});

                    RealmEditionDef realmEditionDef =
                            repository.queryFirst(realm, new EditionDefByIdSpecification(editionDef.getId()));

                    // If edition does not exist create it
                    if(realmEditionDef == null) {
                        // The mapper output is inserted as is, apart from lastUpdated.
                        realmEditionDef = RealmMapper.from(editionDef);
                        realmEditionDef.setLastUpdated(AppDateUtils.getTimeInSeconds(new Date()));
                        repository.insert(realm, realmEditionDef);
                    } else {
                        // The entry already exists in the DB
                        // Update the selected parts

                        realmEditionDef.setLastUpdated(AppDateUtils.getTimeInSeconds(new Date()));

                        realmEditionDef.setTrialEditionDef(editionDef.isTrial());
                        realmEditionDef.setUserSubscribed(editionDef.getSubscribed());
                        realmEditionDef.setParentId(editionDef.getParentId());

                        // Update the sort order for the dynamic Navigation pane and the
                        // IsHighlighted attribute of the edition definition
                        realmEditionDef.setSort(editionDef.getSort());
                        realmEditionDef.setHighlighted(editionDef.isHighlighted());
                    }
                }
            });
        }catch (Exception e){
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new DatabaseException(e.getMessage(),e);
        }
    }

    /**
     * This method will query the first result for the above requested specification of object
     */
    public <U extends RealmObject> U queryFirst(ObjectSpecification<U> specification) throws DatabaseException {
        // Runs outside any transaction opened by this class. Any failure is wrapped as a
        // DatabaseException.
        Meldelio.evaluateEvent(this, "queryFirst", new Object[]{specification});
        try {
            return repository.queryFirst(specification);
        } catch (Exception e) {
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * This method is guaranteed to update the real page url for the page with the page number provided
     * Within the transaction we remove any old entry of it that did not succeed
     * and, unless a succeeded entry is kept, add the provided realm page url to the page
     */
    public void updateRealmPageUrlForEdition(
            final long editionId,
            final int pageNumber,
            final RealmPageDocURL realmPageDocURL,
            final double incrementProgressValue,
            final boolean isComplete
    ) throws DatabaseException {
        // Progress is a percentage. isComplete forces FULL at 100. Otherwise the increment is
        // added, the status is left unchanged, and the page's doc url entry is replaced.
        Meldelio.evaluateEvent(this, "updateRealmPageUrlForEdition",
                new Object[]{editionId, pageNumber, realmPageDocURL, incrementProgressValue, isComplete});
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    RealmEdition existingEdition = repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    if (existingEdition == null) {
                        throw new RuntimeException("Cannot update the realm page url of a missing edition from the database");
                    }

                    if(isComplete){
                        existingEdition.setDownloadStatus(EditionDownloadedStatus.FULL);
                        // In the complete case incrementProgressValue is ignored.
                        existingEdition.setDownloadProgress(100.00);
                    } else {
                        double proposeDownloadProgress =
                                existingEdition.getDownloadProgress() + incrementProgressValue;

                        // Caps progress at 100 from above only. Example: 95.5 + 10 gives 105.5, so
                        // 100.0 is stored. A negative increment lowers the value with no lower
                        // bound.
                        boolean isSmallerThanHundred = !(proposeDownloadProgress > 100.00);

                        existingEdition.setDownloadProgress(
                                isSmallerThanHundred ?  proposeDownloadProgress : 100.00);
                    }


                    RealmList<RealmPageMeta> realmPageMetas =
                            existingEdition.getPagesMeta();

                    for(RealmPageMeta realmPageMeta: realmPageMetas){
                        // Every page meta with this page number is processed, not only the first.
                        if(realmPageMeta.getPageNumber() == pageNumber){
                            Iterator<RealmPageDocURL> iterator = realmPageMeta.getPageDocURLs().iterator();

                            RealmPageDocURL existingPageDocUrl;
                            boolean keptSucceededEntry = false;

                            while (iterator.hasNext()){
                                existingPageDocUrl = iterator.next();
                                // Ids match ignoring case. A null id on realmPageDocURL throws and
                                // fails the call.
                                if(realmPageDocURL.getId().equalsIgnoreCase(existingPageDocUrl.getId())){
                                    // Remove the old file download entry for this realm page docs url unless it succeeded
                                    if(existingPageDocUrl.getDownloadStatus() != RealmPageDocUrlDownloadStatus.succeeded) {
                                        // The link is dropped from the list before the object is
                                        // deleted, so the list never points at a deleted entry.
                                        iterator.remove();
                                        existingPageDocUrl.deleteFromRealmCascade();
                                        break;
                                    }
                                    keptSucceededEntry = true;
                                    break;
                                }
                            }
                            if (keptSucceededEntry) {
                                continue;
                            }
                            // Create the new file download entry for this realm page docs url
                            existingPageDocUrl = repository.createOrUpdate(realm, realmPageDocURL);
                            // The managed result of createOrUpdate is what gets linked, not the
                            // caller's object.
                            realmPageMeta.getPageDocURLs().add( existingPageDocUrl);
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "insertEditionFileData: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }



    /**
     * Stores downloaded page metas and file paths for an edition and derives its download status
     * from currentProgress. A missing edition fails the call.
     */
    public void insertEditionFileData(
            final long editionId,
            final List<RealmPageMeta> realmPageMetas,
            final ExtraEditionFileData updatedExtraEditionFileData,
            final int currentProgress // between 0 and 100
    ) throws DatabaseException {
        Meldelio.evaluateEvent(this, "insertEditionFileData",
                new Object[]{editionId, realmPageMetas, updatedExtraEditionFileData, currentProgress});
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    RealmEdition existingEdition =
                            repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    if (existingEdition == null) {
                        throw new RuntimeException("Cannot insert file data on a missing edition from the database");
                    }

                    // insert realm page metas
                    if(realmPageMetas != null) {
                       // The whole list is replaced, so pages not present in realmPageMetas are no
                       // longer linked to the edition. A null realmPageMetas keeps the current
                       // list.
                       RealmList<RealmPageMeta> realmPageMetaRealmList =
                                new RealmList<>();

                        for (RealmPageMeta realmPageMeta : realmPageMetas) {
                            realmPageMetaRealmList.add(repository.createOrUpdate(realm, realmPageMeta));
                        }

                        existingEdition.setPagesMeta(realmPageMetaRealmList);
                    }

                    ExtraEditionFileData oldExtraEditionFileData =
                            existingEdition.getExtraEditionFileData();

                    // Paths are copied only when both objects exist. No ExtraEditionFileData is
                    // created here, and null paths in the update are copied as null.
                    if(oldExtraEditionFileData != null && updatedExtraEditionFileData != null) {
                        oldExtraEditionFileData.setStreamViewLocationPath(
                                updatedExtraEditionFileData.getStreamViewLocationPath());

                        oldExtraEditionFileData.setPublicationsMetadataLocationPath(
                                updatedExtraEditionFileData.getPublicationsMetadataLocationPath());

                        oldExtraEditionFileData.setPagesMetadataLocationPath(
                                updatedExtraEditionFileData.getPagesMetadataLocationPath());

                        oldExtraEditionFileData.setArticlesMetadataLocationPath(
                                updatedExtraEditionFileData.getArticlesMetadataLocationPath());

                        oldExtraEditionFileData.setEditionsMetadataLocationPath(
                                updatedExtraEditionFileData.getEditionsMetadataLocationPath());
                    }

                    EditionDownloadedStatus decidedEditionDownloadedStatus =
                            EditionDownloadedStatus.PARTIAL;

                    // A progress of zero or less leaves the stored progress unchanged, but the
                    // status still becomes PARTIAL.
                    if(currentProgress > 0){
                        existingEdition.setDownloadProgress(currentProgress);

                        // Only exactly 100 gives FULL. Example: 40 stores 40.0 with PARTIAL, and
                        // 100 stores 100.0 with FULL.
                        if(currentProgress == 100){
                            decidedEditionDownloadedStatus = EditionDownloadedStatus.FULL;
                        }
                    }

                    existingEdition.setDownloadStatus(decidedEditionDownloadedStatus);
                    // The timestamp is refreshed on every call, whatever the progress.
                    existingEdition.setTimeStamp(AppDateUtils.getCurrentDate());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "insertEditionFileData: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Query all the filtered realm lists objects
     * @return the list of the query results for the specification
     */
    public <U extends RealmObject> List<U> query(final ListSpecification<U> specification) throws DatabaseException {
        Meldelio.evaluateEvent(this, "query", new Object[]{specification});
        try {
            return repository.query(specification);
        } catch (Exception e) {
            Log.e(TAG, "updateEditionPagesMeta: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    // Storefront: We are simply mapping the above info from the database on an app data object
    public List<StorefrontRealmEditionDef> getStoreFrontRealmEditionDefs(final RealmListSpecification<RealmEditionDef> realmEditionDefRealmListSpecification, final boolean withThumbnail) throws DatabaseException {
        Meldelio.evaluateEvent(this, "getStoreFrontRealmEditionDefs",
                new Object[]{realmEditionDefRealmListSpecification, withThumbnail});
        // Collected in the enclosing scope because execute returns nothing. It is declared final
        // so the anonymous transaction can fill it.
        final List<StorefrontRealmEditionDef> storefrontRealmEditionDefs = new ArrayList<>();
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});

                    List<RealmEditionDef> realmEditionDefs =
                            repository.query(realm, realmEditionDefRealmListSpecification);

                    // A null or empty query result gives an empty list, not an error.
                    if (realmEditionDefs == null || realmEditionDefs.isEmpty()) {
                        Log.d(TAG, "getStoreFrontRealmEditionDefs: realm edition defs missing");
                    } else {
                        for (RealmEditionDef realmEditionDef : realmEditionDefs) {
                            if(realmEditionDef == null){
                                Log.d(TAG, "execute: Null RealmEditionDef while getting the StorefrontRealmEditionDefs");
                                // Null entries are skipped, so the result can be shorter than the
                                // query result.
                                continue;
                            }

                            StorefrontRealmEditionDef.Builder builder = new StorefrontRealmEditionDef.Builder(realmEditionDef);

                            if(withThumbnail){
                                RealmList<RealmEdition> realmEditions =
                                        realmEditionDef.getEditions();

                                if(realmEditions != null && !realmEditions.isEmpty()){
                                    // The thumbnail comes from the first edition in the def's
                                    // list, so the list order decides which one is shown.
                                    builder.setRealmThumbnail(realmEditions.get(0).getRealmThumbnail());
                                }
                            }

                            storefrontRealmEditionDefs.add(builder.build());
                        }
                    }
                }
            });
        } catch(Exception e){
            Log.e(TAG, "getStoreFrontRealmEditionDefs: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
        return storefrontRealmEditionDefs;
    }

    // Storefront: Deletes the edition completely, or only its downloaded data and resets its download status
    public void deleteEdition(final long editionId, final boolean completely) throws DatabaseException {
        Meldelio.evaluateEvent(this, "deleteEdition", new Object[]{editionId, completely});
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});

                    RealmEdition realmEdition =
                            repository.queryFirst(realm, new EditionByIdSpecification(editionId));

                    // Deleting a missing edition is not an error, so repeated calls are harmless.
                    if (realmEdition == null) {
                        Log.d(TAG, "execute: edition already deleted");
                        return;
                    }

                    if (completely) {
                        // Removes the edition and everything its cascade deletion covers. The
                        // object must not be used afterwards.
                        realmEdition.deleteFromRealmCascade();
                    } else {
                        // Delete the realm page metas from the realm list
                        RealmUtil.deleteRealmElementsFromListCascade(realmEdition.getPagesMeta());

                        // Reset the locations of the extra edition files
                        realmEdition.getExtraEditionFileData().setPublicationsMetadataLocationPath("");
                        // Paths are reset to empty strings, not null. A missing
                        // ExtraEditionFileData makes this fail as a DatabaseException.
                        realmEdition.getExtraEditionFileData().setPagesMetadataLocationPath("");
                        realmEdition.getExtraEditionFileData().setEditionsMetadataLocationPath("");
                        realmEdition.getExtraEditionFileData().setArticlesMetadataLocationPath("");
                        realmEdition.getExtraEditionFileData().setStreamViewLocationPath("");


                        // These three resets make the edition read as never downloaded.
                        realmEdition.setDownloadStatus(EditionDownloadedStatus.NONE);
                        realmEdition.setDownloadProgress(0.0);
                        realmEdition.setTimeStamp(null);
                    }

                }
            });
        }catch (Exception e){
            Log.e(TAG, "deleteEdition: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Updates the number of editions to keep
     */
    public void updateNumberOfEditionsToKeep(final int numberOfEditionsToKeep) throws DatabaseException {
        Meldelio.evaluateEvent(this, "updateNumberOfEditionsToKeep", new Object[]{numberOfEditionsToKeep});
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    UserPreferences userPreferences =
                            repository.queryFirst(realm, new UserPreferenceSpecification());

                    // unlikely that this happens we defensively re-create the user prefs
                    if(userPreferences == null){
                        Log.w(TAG, "execute: missing user preferences in the database... creating one");
                        // Creates a managed UserPreferences, which is updated on the next line
                        // within the same transaction.
                        userPreferences = realm.createObject(UserPreferences.class);
                    }

                    userPreferences.setNumberOfEditionsToKeep(numberOfEditionsToKeep);
                }
            });
        } catch (Exception e){
            Log.e(TAG, "updateNumberOfEditionsToKeep: ", e);
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    public void deleteAllPreferences()  throws DatabaseException {
        Meldelio.evaluateEvent(this, "deleteAllPreferences", null);
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});

                    UserPreferences userPreferences =
                            repository.queryFirst(realm, new UserPreferenceSpecification());

                    // Read up front so that both branches store the same configured minimum.
                    int minimalNumberOfEditionsToKeep =
                            applicationConfig.getMinimalNumberOfEditionsToKeep();

                    // unlikely that this happens we defensively re-create the user prefs
                    if(userPreferences == null){
                        Log.w(TAG, "execute: missing user preferences in the database... creating one");
                        // Inserted directly with the minimum. The new row is not used afterwards,
                        // so no managed copy is needed.
                        realm.insert(new UserPreferences(minimalNumberOfEditionsToKeep));
                    } else {
                        // Only the number of editions to keep is reset
                        userPreferences.setNumberOfEditionsToKeep(minimalNumberOfEditionsToKeep);
                    }
                }
            });
        } catch (Exception e){
            Log.e(TAG, "deleteAllPreferences: ", e);
            throw new DatabaseException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Empties the whole database, preferences included. Nothing is recreated here, so code that
     * expects UserPreferences will see none until one is created.
     */
    public void clearDatabase() throws DatabaseException {
        Meldelio.evaluateEvent(this, "clearDatabase", null);
        try {
            repository.executeTransaction(new DbTransaction() {
                @Override
                public void execute(Realm realm) {
                    Meldelio.evaluateEvent(this, "execute", new Object[]{realm});
                    // Removes every object of every class stored in this Realm.
                    realm.deleteAll();
                }
            });
        } catch (Exception e){
            Log.e(TAG, "clearDatabase: ", e);
            throw new DatabaseException(e.getMessage(), e.getCause());
        }
    }
}
