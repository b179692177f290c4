/*
 * Serves a React storefront with publications (edition defs) and their editions, reading them from
 * the local database, refreshing them from the REST service, and driving edition downloads through
 * the file manager. Edition-def requests from any caller join one shared callback queue, and
 * edition requests join one queue per def, so a single fetch answers every waiting caller. Each
 * network response is then persisted, covers are updated, and the data is read back from the
 * database before the queues are drained. An integrity index that changes on every data reset lets
 * late responses from before the reset be dropped. Edition state shown to the UI lives in cached
 * maps in allEditions, which download callbacks mutate in place. setReactContext is needed before
 * a deletion of a cached edition is reported or a cancel error is handled, because both paths
 * dereference the weak reference it sets.
 */
package com.pelbevan.core.react_modules.storefront.service;

import android.util.Log;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.DeleteEditionNotifier;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.network.download.EditionsCoverUpdateCallback;
import com.pelbevan.core.network.download.PersistEditionListener;
import com.pelbevan.core.network.download.delegates.EditionDownloadDataDelegate;
import com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata;
import com.pelbevan.core.network.download.models.CancelErrorCallback;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.enums.DirectionType;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.network.rest.models.EditionDefs;
import com.pelbevan.core.network.rest.models.Editions;
import com.pelbevan.core.network.rest.models.FindEditionsFromDateNewType;
import com.pelbevan.core.network.rest.models.FromDate;
import com.pelbevan.core.network.rest.models.GetEditionDefs;
import com.pelbevan.core.network.rest.models.InlayEditionDef;
import com.pelbevan.core.network.rest.models.PageDoc;
import com.pelbevan.core.network.rest.models.PageDocs;
import com.pelbevan.core.network.rest.models.response.EditionDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.edition_management.service.listener.DeleteEditionsListener;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.react_modules.exceptions.IncompleteEditionException;
import com.pelbevan.core.react_modules.exceptions.InternalErrorException;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.service.callbacks.EditionDefsFetchCallback;
import com.pelbevan.core.react_modules.storefront.service.callbacks.EditionsFetchCallback;
import com.pelbevan.core.react_modules.storefront.service.enums.EditionDefsFetchStatus;
import com.pelbevan.core.react_modules.storefront.service.listener.IDeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;
import com.pelbevan.core.react_modules.storefront.service.models.StorefrontRealmEditionDef;
import com.pelbevan.core.react_modules.storefront.service.models.StringWrapper;
import com.pelbevan.core.react_modules.storefront.service.models.ThumbnailWrapper;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;
import com.pelbevan.core.realm.RealmToStoreFrontMapper;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmInlayEdition;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.DownloadedEditionsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefsByIdsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionDefsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionsByIdsSpecification;
import com.pelbevan.core.realm.persistence.specification.EditionsByParentIdSpecificationSortedDescending;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.user.UserService;
import com.pelbevan.core.util.AppDateUtils;
import com.facebook.react.bridge.ReactContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

/**
 * None of the maps, queues or sets below is synchronized. Only integrityIndex is volatile, and its
 * values come from the static AtomicLong.
 */
public class StoreFrontService implements IStoreFrontService {

    private static final String TAG = "StoreFrontService";

    /**
     * Static, so index values are unique across every instance of the service, not just within
     * one. A number handed out once is never handed out again by any instance.
     */
    private static AtomicLong integrityIndexProvider = new AtomicLong();

    private EPaperRestService ePaperRestService;

    private FileStorageHelper fileStorageHelper;

    private ApplicationConfig applicationConfig;

    private UserService userService;

    private UserPreferencesService userPreferencesService;

    private HousekeepingService housekeepingService;

    private EPaperFileManager ePaperFileManager;

    private DatabaseService databaseService;

    /**
     * Held weakly so the service does not keep the React context alive. It stays null until
     * setReactContext is called, and get() may return null later, which each user checks except
     * the delete notifier's guard.
     */
    private WeakReference<ReactContext> reactContextWeakReference;

    private NetworkConnectionService networkConnectionService;

    /**
     * Id of the edition the user asked to open as soon as it can be shown; downloadEdition and
     * editionOpen set it back to -1 once that open has been sent or is no longer wanted.
     */
    private long partiallyOpenedEditionId;

    /**
     * Per edition id, the number of the latest downloadEdition attempt. The getPages callbacks
     * compare their captured number against this so that responses from an older attempt are
     * dropped. Entries are only ever incremented, never removed, not even by resetStorefrontData.
     */
    private HashMap<Long, Integer> editionDownloadIndexes = new HashMap<>();

    /**
     * Integrity index is an important attribute of StoreFrontService
     * integrityIndex is changed on resetting data in StoreFrontService (on clearData, on application start,
     * on change of user)
     * Every call to the server has integrityIndex captured and after the server returns response to the device
     * this index is checked. Response is ignored if the index didn't match.
     */
    private volatile long integrityIndex;

    /**
     * This is the cache.
     * It's keys are edition ids. Values are editions map.
     * Track each edition data by id.
     */
    private Map<Long, Map<String, Object>> allEditions = new HashMap<>();

    /**
     * Callers waiting for edition defs. Every getEditionDefs call adds one, and the next success
     * or error drains all of them at once, so concurrent callers share one fetch.
     */
    private Queue<EditionDefsFetchCallback> editionDefsCallbackQueue = new LinkedList<>();

    /**
     * Waiting callers per edition def id. A present key means a load for that def has already been
     * started, so later getEditions calls only enqueue. The key is removed once its callbacks are
     * answered.
     */
    private Map<Long, Queue<EditionsFetchCallback>> editionsCallbacks = new HashMap<>();

    /**
     * Ids of the defs reported as subscribed in the latest successful answer, including trial defs
     * added by the fallback. It is cleared on errors and on a data reset.
     */
    private Set<Long> subscribedPublicationsIds = new HashSet<>();

    /**
     * IN_PROGRESS only from loadEditionDefs until one of the invoke methods drains the def queue.
     * While it is set, getEditionDefs only enqueues.
     */
    private EditionDefsFetchStatus editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;

    /**
     * Stores the dependencies and then runs init, which registers the delete notifier and takes
     * the first integrity index, so integrityIndex is at least 1 before any request is made.
     */
    @Inject
    public StoreFrontService(EPaperRestService ePaperRestService,
                             FileStorageHelper fileStorageHelper,
                             HousekeepingService housekeepingService,
                             UserPreferencesService userPreferencesService,
                             EPaperFileManager ePaperFileManager,
                             DatabaseService databaseService,
                             UserService userService, ApplicationConfig applicationConfig,
                             NetworkConnectionService networkConnectionService) {
        this.ePaperRestService = ePaperRestService;
        this.fileStorageHelper = fileStorageHelper;
        this.ePaperFileManager = ePaperFileManager;
        this.databaseService = databaseService;
        this.userService = userService;
        this.applicationConfig = applicationConfig;
        this.housekeepingService = housekeepingService;
        this.userPreferencesService = userPreferencesService;
        this.networkConnectionService = networkConnectionService;

        init();
    }

    @Override
    public void setReactContext(ReactContext reactContext) {
        reactContextWeakReference = new WeakReference(reactContext);
    }

    /**
     * Example: the first instance's init gets 1, and a later user change gets 2. A response whose
     * request captured 1 then fails invalidIntegrity and is ignored.
     */
    private void createNewIntegrityIndex() {
        integrityIndex = integrityIndexProvider.incrementAndGet();
    }

    private void init() {
        // The file manager calls this after deleting an edition's files. The cached map is updated
        // so the UI sees the edition as not downloaded.
        ePaperFileManager.addDeleteEditionNotifier(new DeleteEditionNotifier() {
            @Override
            public void deleted(long editionId) {

                // Editions never loaded into the cache are not reported, since there is no map to
                // send.
                if (allEditions.containsKey(editionId)) {
                    // reactContextWeakReference must already be set by setReactContext, otherwise
                    // get() is called on null.
                    ReactContext reactContext = reactContextWeakReference.get();

                    Map<String, Object> editionMap = allEditions.get(editionId);

                    if (reactContext != null && editionMap != null) {
                        // Files are cleared and the status is set back to notStarted with progress
                        // 0 before the finished event, so the React side receives the emptied
                        // state.
                        resetEditionMapFiles(editionMap);

                        resetEditionMapDownloadStatus(editionMap);

                        // The def id is stored in the map as a String, hence the cast. A finished
                        // listener is built per event for this def and edition.
                        StoreFrontUtils.createEditionFinishedListener(
                                (String) editionMap.get(EditionField.editionDefId.toString()),
                                String.valueOf(editionId),
                                reactContext).finished(editionMap, new HashMap<>());
                    }
                }
            }
        });

        createNewIntegrityIndex();
    }

    /**
     * Replaces the whole filePaths entry with empty collections of the same shape: an empty page
     * list, an empty article map and an empty stream view path.
     */
    private void resetEditionMapFiles(Map<String, Object> editionMap) {
        Map<String, Object> filePaths = new HashMap<>();
        filePaths.put(FilePathField.pagePaths.toString(), new ArrayList<String>());
        filePaths.put(FilePathField.articlePaths.toString(), new HashMap<String, String>());
        filePaths.put(FilePathField.streamViewPath.toString(), "");

        editionMap.put(EditionField.filePaths.toString(), filePaths);
    }

    /**
     * The new index is taken first so that every in-flight request and cover callback becomes
     * stale. The cache is replaced, not cleared, so maps still held by running download callbacks
     * are no longer the cached ones. Waiting callbacks are discarded without being called.
     * editionDownloadIndexes and partiallyOpenedEditionId are left as they are.
     */
    private void resetStorefrontData() {
        createNewIntegrityIndex();

        allEditions = new HashMap<>();
        editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
        subscribedPublicationsIds.clear();

        editionDefsCallbackQueue.clear();

        editionsCallbacks.clear();
    }

    /**
     * Treats a token that differs from the stored user id as a user change. Any cover update for
     * coverUpdateId is cancelled and all storefront data is reset. getEditions passes its edition
     * def id as coverUpdateId, and getEditionDefs passes null. The token is stored afterwards in
     * both cases, so the next call with the same token does not reset again.
     */
    private void verifyCurrentData(String userToken, Long coverUpdateId) {
        Log.d(TAG, "verifyCurrentData: token -> " + userToken);

        if (!userService.getUserId().equals(userToken)) {
            if (coverUpdateId != null) {
                ePaperFileManager.cancelEditionCoversUpdate(coverUpdateId);
            }

            resetStorefrontData();
        }

        userService.setUserId(userToken);
        userService.setPianoUserId(userToken);
    }

    /**
     * Splits the defs by the database's subscription flag and sends both lists to every waiting
     * caller. Each def is mapped to a storefront map together with its thumbnail.
     */
    private void invokeEditionDefsCallbacksWithSuccess(List<StorefrontRealmEditionDef> editionDefs) {
        List<Map<String, Object>> subscribedEditionDefs = new ArrayList<>();
        List<Map<String, Object>> notSubscribedEditionDefs = new ArrayList<>();

        for (StorefrontRealmEditionDef editionDef : editionDefs) {
            RealmEditionDef realmEditionDef = editionDef.getRealmEditionDef();
            RealmThumbnail realmThumbnail = editionDef.getRealmThumbnail();

            if (realmEditionDef.isUserSubscribed()) {
                subscribedEditionDefs.add(RealmToStoreFrontMapper.from(realmEditionDef, realmThumbnail));
            } else {
                notSubscribedEditionDefs.add(RealmToStoreFrontMapper.from(realmEditionDef, realmThumbnail));
            }
        }

        // A logged-in user without any subscription gets the trial defs in the subscribed list as
        // well. These defs stay in the not-subscribed list too. Example: trial def A and ordinary
        // def B, neither subscribed, give subscribed [A] and not subscribed [A, B].
        if (userService.isLoggedIn() && subscribedEditionDefs.size() == 0) {
            for (StorefrontRealmEditionDef editionDef : editionDefs) {
                if (editionDef.getRealmEditionDef().isTrialEditionDef()) {
                    subscribedEditionDefs.add(RealmToStoreFrontMapper.from(editionDef.getRealmEditionDef(), editionDef.getRealmThumbnail()));
                }
            }
        }

        Log.d(TAG, "invokeEditionDefsCallbacksWithSuccess: called");

        // Rebuilt from the final subscribed list, so it includes trial defs added by the fallback
        // above.
        subscribedPublicationsIds.clear();

        for (Map<String, Object> subscribedEditionDef : subscribedEditionDefs) {
            // The mapped def stores its id as a String; it is parsed back to a long.
            long publicationId = Long.parseLong((String) subscribedEditionDef.get(EditionDefField.id.toString()));

            subscribedPublicationsIds.add(publicationId);
        }

        // Polls until the queue is empty. A callback added while draining is therefore served in
        // this same pass.
        while (!editionDefsCallbackQueue.isEmpty()) {
            EditionDefsFetchCallback callback = editionDefsCallbackQueue.poll();

            if (callback != null) {
                callback.success(subscribedEditionDefs, notSubscribedEditionDefs);
            }
        }

        // Back to NOT_STARTED so the next getEditionDefs may start a new fetch. Callers that
        // arrive later are not answered from this result.
        editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
    }

    private void invokeEditionDefsCallbacksWithError(ErrorCode errorCode, String errorMessage, Throwable cause) {
        Log.d(TAG, "invokeEditionDefsCallbacksWithError: called");

        // An error leaves no known subscriptions.
        subscribedPublicationsIds.clear();

        while (!editionDefsCallbackQueue.isEmpty()) {
            EditionDefsFetchCallback callback = editionDefsCallbackQueue.poll();

            if (callback != null) {
                callback.error(errorCode, errorMessage, cause);
            }
        }

        // Lets the next getEditionDefs retry from scratch.
        editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
    }

    /**
     * True when the index captured with a request no longer matches the current one, meaning the
     * data was reset after the request was sent.
     */
    private boolean invalidIntegrity(long callbackIntegrityIndex) {
        boolean invalidIntegrity = callbackIntegrityIndex != integrityIndex;

        if (invalidIntegrity) {
            Log.i(TAG, "invalidIntegrity: detected");
        }

        return invalidIntegrity;
    }

    private void loadEditionDefs(final long callbackIntegrityIndex) {
        // Set before the request is sent so that getEditionDefs calls arriving meanwhile only
        // enqueue.
        editionDefsFetchStatus = EditionDefsFetchStatus.IN_PROGRESS;

        GetEditionDefs getEditionDefs = new GetEditionDefs(applicationConfig.getNewspaperName());

        ePaperRestService.getEditionDefsWithSubscriptions(getEditionDefs, new EPaperRestCallback<EditionDefsResponse>() {
            @Override
            public void success(EditionDefsResponse mainResponse) {
                Log.d(TAG, "success getEditionDefsWithSubscriptions: called");

                // A response is also dropped when the status has already left IN_PROGRESS, because
                // its callers were answered another way.
                if (invalidIntegrity(callbackIntegrityIndex) || editionDefsFetchStatus != EditionDefsFetchStatus.IN_PROGRESS) {
                    return;
                }

                try {
                    List<Long> editionDefIds = new ArrayList<>();
                    EditionDefs editionDefs = mainResponse.getEditionDefs();

                    // With no defs in the response the id list stays empty, and the follow-up
                    // request is still sent with no dates.
                    if (mainResponse.getEditionDefs() != null) {
                        for (EditionDef editionDef : editionDefs.getEditionDefs()) {
                            // Each def is saved before its id is collected. A DatabaseException
                            // stops the loop, leaves the defs saved so far in place, and answers
                            // the queue with the error.
                            databaseService.createOrUpdateRealmEditionDef(editionDef);
                            editionDefIds.add(Long.valueOf(editionDef.getId()));
                        }
                    }

                    // The status stays IN_PROGRESS here. The queue is drained only after the first
                    // pages and covers are stored, or on an error.
                    retrieveAllFirstPagesForEditionDefs(editionDefIds);
                } catch (DatabaseException dbEx) {
                    invokeEditionDefsCallbacksWithError(dbEx.getErrorCode(), dbEx.getMessage(), dbEx.getCause());
                }
            }

            @Override
            public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
                Log.d(TAG, "error getEditionDefsWithSubscriptions: called");

                if (invalidIntegrity(callbackIntegrityIndex) || editionDefsFetchStatus != EditionDefsFetchStatus.IN_PROGRESS) {
                    return;
                }

                invokeEditionDefsCallbacksWithError(errorCode, errorMessage, cause);
            }
        });
    }

    /**
     * Fetches the latest edition up to today for every def in one request, then persists them and
     * their covers through handleEditionsFetchResponse. The last FromDate argument is 1 here,
     * while loadEditions passes 30 and createRequestForInlayEditions passes a per-def count.
     */
    private void retrieveAllFirstPagesForEditionDefs(final List<Long> editionDefIds) {
        // This runs inside the loadEditionDefs success after its integrity check, so the index
        // captured here equals the one that request carried.
        final long callbackIntegrityIndex = integrityIndex;
        List<FromDate> fromDatesList = new ArrayList<>(editionDefIds.size());

        for (Long id : editionDefIds) {
            FromDate fromDate = new FromDate(id, AppDateUtils.getCurrentDateFormatted(), DirectionType.BACKWARD, 1);
            fromDatesList.add(fromDate);
        }

        FindEditionsFromDateNewType requestFindEditionsNew = new FindEditionsFromDateNewType(fromDatesList);

        ePaperRestService.findEditionsFromDateAuth(requestFindEditionsNew, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
            @Override
            public void success(EditionsWithPageDocsResponse editionsWithPageDocsResponse) {
                // The index captured when the request was made is checked here and is the one the
                // covers callback in handleEditionsFetchResponse compares against.
                if (invalidIntegrity(callbackIntegrityIndex)) {
                    return;
                }

                handleEditionsFetchResponse(callbackIntegrityIndex, editionsWithPageDocsResponse);
            }

            @Override
            public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
                if (invalidIntegrity(callbackIntegrityIndex)) {
                    return;
                }

                // Drains the def queue and sets the status back to NOT_STARTED.
                invokeEditionDefsCallbacksWithError(errorCode, errorMessage, cause);
            }
        });
    }

    @Override
    public void deleteAllUserData(final IDeleteUserDataListener callback) {
        Log.d(TAG, "deleteAllUserData: called");

        createNewIntegrityIndex();
        editionDefsFetchStatus = EditionDefsFetchStatus.NOT_STARTED;
        editionDefsCallbackQueue.clear();
        editionsCallbacks.clear();

        ePaperFileManager.cancelAllDownloads();
        ePaperRestService.cancelAllRequests();

        try {
            List<RealmEdition> userEditions = databaseService.query(new DownloadedEditionsSpecification(true));

            if (userEditions != null && userEditions.size() > 0) {

                // Ids whose deletion threw are collected so that the loop continues with the
                // remaining editions.
                Set<Long> deleteErrorEditionIds = new HashSet<>();

                for (RealmEdition realmEdition : userEditions) {
                    long editionId = realmEdition.getEditionId();

                    try {
                        ePaperFileManager.deleteEdition(editionId, false, false);
                    } catch (DatabaseException e) {
                        deleteErrorEditionIds.add(editionId);
                    }
                }

                // This error does not stop the method: the database is still cleared and
                // deletedUserData is still called, so the listener can get both calls.
                if (deleteErrorEditionIds.size() > 0) {
                    callback.error(ErrorCode.DATABASE_ERROR.getErrorCodeValue(), "Some editions were not deleted " + deleteErrorEditionIds.toString(), new Throwable());
                }
            }

            databaseService.clearDatabase();

            // Resets the stored number of editions to keep to 0 after the wipe.
            userPreferencesService.saveNumberOfEditionsToKeep(0, null);

            callback.deletedUserData(new HashMap<>());
        } catch (DatabaseException e) {
            callback.error(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
        }
    }

    /**
     * Gets Edition Defs.
     * Get the subscribed edition defs
     *
     * @param userToken
     * @param forceRefresh
     * @param callback
     */
    @Override
    public void getSubscribedEditionDefs(String userToken, boolean forceRefresh, final IEditionDefListener callback) {
        Log.d(TAG, "getSubscribedEditionDefs: called");

        getEditionDefs(true, forceRefresh, false, userToken, callback);
    }

    @Override
    public void getNotSubscribedEditionDefs(String userToken, boolean forceRefresh, final IEditionDefListener callback) {
        Log.d(TAG, "getNotSubscribedEditionDefs: called");

        getEditionDefs(false, forceRefresh, false, userToken, callback);
    }

    /**
     * Both public getters and getAllEditionDefs end here, and only the two flags differ.
     * Subscribed-only gives (true, false), not-subscribed gives (false, false), and all gives
     * (false, true). For all, the subscribed list comes first, then the not-subscribed list.
     */
    private void getEditionDefs(final boolean subscribedOnly,
                                final boolean forceRefresh,
                                final boolean addNotSubscribedFlag,
                                final String userToken,
                                final IEditionDefListener callback) {

        List<StorefrontRealmEditionDef> editionDefs = null;

        // Runs before enqueueing, so a user change empties the queue first and this caller's
        // callback survives the reset.
        verifyCurrentData(userToken, null);

        editionDefsCallbackQueue.add(new EditionDefsFetchCallback() {
            @Override
            public void success(List<Map<String, Object>> subscribedEditionDefs, List<Map<String, Object>> notSubscribedEditionDefs) {
                List<Map<String, Object>> editionDefs = new ArrayList<>();

                if (subscribedOnly || addNotSubscribedFlag) {
                    editionDefs.addAll(subscribedEditionDefs);
                }

                if (!subscribedOnly || addNotSubscribedFlag) {
                    editionDefs.addAll(notSubscribedEditionDefs);
                }

                // The answer carries the oldest lastUpdated among the returned defs.
                long lastUpdated = findLastUpdated(editionDefs);

                Map<String, String> responseParams = new HashMap<>();
                responseParams.put(EditionDefField.lastUpdated.toString(), String.valueOf(lastUpdated));

                callback.editionDefsRetrieved(editionDefs, responseParams);
            }

            @Override
            public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
                callback.error(errorCode.getErrorCodeValue(), errorMessage, cause);
            }
        });

        try {
            // The database is read on every call, even while a fetch is running.
            editionDefs = databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), true);
        } catch (DatabaseException e) {
            // This drains every queued callback, this caller's included, with the error. The
            // method then carries on: editionDefs stays null and the status is NOT_STARTED again,
            // so a network load is started for callers queued later.
            invokeEditionDefsCallbacksWithError(e.getErrorCode(), e.getMessage(), e.getCause());
        }

        // A fetch is already running and will answer the callback queued above.
        if (editionDefsFetchStatus != EditionDefsFetchStatus.NOT_STARTED) {
            return;
        }

        // Forced refreshes and an empty database go to the network. Otherwise the stored defs
        // answer every waiting callback right away, inside this call.
        if (forceRefresh || editionDefs == null || editionDefs.size() <= 0) {
            loadEditionDefs(integrityIndex);
        } else {
            invokeEditionDefsCallbacksWithSuccess(editionDefs);
        }
    }

    /**
     * Returns the smallest lastUpdated value among the defs. Long.MAX_VALUE comes back when the
     * list is empty or no def has the key. Example: values 5000 and 3000, plus one def without the
     * key, give 3000. The value must be stored as a Long for the cast to work.
     */
    private long findLastUpdated(List<Map<String, Object>> editionDefs) {
        long minTimeStamp = Long.MAX_VALUE;

        for (Map<String, Object> editionDef : editionDefs) {
            if (editionDef.containsKey(EditionDefField.lastUpdated.toString())) {
                long timeStamp = (long) editionDef.get(EditionDefField.lastUpdated.toString());

                if (minTimeStamp > timeStamp) {
                    minTimeStamp = timeStamp;
                }
            }
        }

        return minTimeStamp;
    }

    @Override
    public void getAllEditionDefs(final String userToken,
                                  boolean forceRefresh,
                                  final IEditionDefListener callback) {

        Log.d(TAG, "getAllEditionDefs: called");

        getEditionDefs(false, forceRefresh, true, userToken, callback);
    }

    /**
     * Gets the editions of an edition def.
     * They are read from the database unless a refresh is forced or not enough are stored there.
     *
     * @param userToken
     * @param editionDefId
     * @param callback
     */
    @Override
    public void getEditions(final String userToken,
                            final long editionDefId,
                            final boolean forceRefresh,
                            final IEditionListener callback) {

        Log.d(TAG, "getEditions: called");

        // The def id doubles as the cover update to cancel if the user changed.
        verifyCurrentData(userToken, editionDefId);

        boolean firstRequest = false;
        boolean editionsExist = false;

        // Only the first caller for a def starts work. Later callers join its queue until the
        // callbacks are answered and the key is removed.
        if (!editionsCallbacks.containsKey(editionDefId)) {
            firstRequest = true;

            editionsCallbacks.put(editionDefId, new LinkedList<EditionsFetchCallback>());
        }

        editionsCallbacks.get(editionDefId).add(new EditionsFetchCallback() {
            @Override
            public void success(List<Map<String, Object>> editions, Map<String, String> responseParams) {
                callback.editionsRetrieved(editions, responseParams);
            }

            @Override
            public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
                callback.error(errorCode.getErrorCodeValue(), errorMessage, cause);
            }
        });

        if (firstRequest) {
            if (!forceRefresh) {
                // Non-silent mode treats a single stored edition as not enough, so a def with only
                // one edition in the database still goes to the network. When populateEditions
                // succeeds it has already answered and removed the queue.
                editionsExist = populateEditions(integrityIndex, editionDefId, false);

                Log.d(TAG, "Getting Editions for editionDefId: " + editionDefId +
                        " from DB. Editions available: " +
                        editionsExist);
            }

            if (!editionsExist) {
                Log.d(TAG, "Getting Editions for editionDefId: " + editionDefId +
                        " from Rest API. Refresh flag: " +
                        forceRefresh);

                // Uses the current index. A reset while the load runs makes its results be
                // dropped.
                loadEditions(integrityIndex, editionDefId);
            }
        }
    }

    @Override
    public void getEdition(long editionDefId, long editionId, IEditionListener callback) {
        try {
            final RealmEdition edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));

            if (edition != null) {
                callback.editionRetrieved(RealmToStoreFrontMapper.from(edition), new HashMap<>());
            }
        } catch (DatabaseException e) {
            callback.error(e.getErrorCode().getErrorCodeValue(),
                    e.getMessage(),
                    e);
        }
    }

    /**
     * Requests the editions of one def backwards from today (last argument 30). When the editions
     * reference inlay defs, a second request fetches those. Both responses are then persisted by
     * handleEditionsFetchResponse, and every error ends in the def's callback queue.
     */
    private void loadEditions(final long callbackIntegrityIndex, final long editionDefId) {
        String todayDate = AppDateUtils.getCurrentDateFormatted();
        Log.d(TAG, "getEditions: date -> " + todayDate);

        FromDate fromDate = new FromDate(editionDefId, todayDate, DirectionType.BACKWARD, 30);

        final FindEditionsFromDateNewType requestFindEditionsNew = new FindEditionsFromDateNewType(Arrays.asList(fromDate));

        ePaperRestService.findEditionsAuth(requestFindEditionsNew, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
            @Override
            public void success(EditionsWithPageDocsResponse mainEditionsResponse) {
                Log.d(TAG, "success getEditions: called");

                if (invalidIntegrity(callbackIntegrityIndex)) {
                    return;
                }

                // A response missing editions or page docs fails the whole queue for this def.
                if (mainEditionsResponse == null || mainEditionsResponse.getEditions() == null || mainEditionsResponse.getPageDocs() == null) {
                    invokeEditionsFetchCallbacksWithError(callbackIntegrityIndex,
                            editionDefId,
                            ErrorCode.INCOMPLETE_EDITION_DATA,
                            "Response is invalid",
                            null);

                    return;
                }

                // Null when no returned edition has inlay defs; the main response is then handled
                // alone.
                final FindEditionsFromDateNewType requestFindEditionsNew = createRequestForInlayEditions(mainEditionsResponse.getEditions());

                if (requestFindEditionsNew != null) {
                    ePaperRestService.findEditionsFromDateAuth(requestFindEditionsNew, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
                        @Override
                        public void success(EditionsWithPageDocsResponse inlayEditionsResponse) {
                            Log.d(TAG, "success getFirstPagesForInlays: called");

                            if (invalidIntegrity(callbackIntegrityIndex)) {
                                return;
                            }

                            // hasInlays true makes the handler require editions and page docs in
                            // the inlay response as well.
                            handleEditionsFetchResponse(callbackIntegrityIndex, editionDefId, mainEditionsResponse, inlayEditionsResponse, true);
                        }

                        @Override
                        public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
                            Log.d(TAG, "error getFirstPagesForInlays: called");

                            if (invalidIntegrity(callbackIntegrityIndex)) {
                                return;
                            }

                            invokeEditionsFetchCallbacksWithError(callbackIntegrityIndex, editionDefId, errorCode, errorMessage, cause);
                        }
                    });
                } else {
                    handleEditionsFetchResponse(callbackIntegrityIndex, editionDefId, mainEditionsResponse, null, false);
                }
            }

            @Override
            public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
                Log.d(TAG, "error getEditions: called");

                if (invalidIntegrity(callbackIntegrityIndex)) {
                    return;
                }

                invokeEditionsFetchCallbacksWithError(callbackIntegrityIndex, editionDefId, errorCode, errorMessage, cause);
            }
        });
    }

    /**
     * Variant for the edition-def flow. It persists the first-page editions, builds their cover
     * thumbnails, asks the file manager to update the covers, and only then rereads all defs to
     * answer the def queue. Every failure answers the def queue with an error instead.
     */
    private void handleEditionsFetchResponse(final long callbackIntegrityIndex, EditionsWithPageDocsResponse editionsFetchResponse) {
        if (editionsFetchResponse == null || editionsFetchResponse.getEditions() == null || editionsFetchResponse.getPageDocs() == null) {
            invokeEditionDefsCallbacksWithError(ErrorCode.INCOMPLETE_EDITION_DATA, "Response is invalid", null);

            return;
        }

        List<Edition> mainEditionList = editionsFetchResponse.getEditions().getEditions();
        List<PageDoc> mainPageDocs = editionsFetchResponse.getPageDocs().getPageDocs();

        List<ThumbnailWrapper> coversMetaList;

        try {
            // The second argument is false for main editions and true only for inlay edition
            // lists.
            databaseService.updateEditions(mainEditionList, false);

            // Runs after updateEditions because updateThumbnailData only finds editions already
            // stored in the database.
            coversMetaList = updateThumbnailData(mainEditionList, mainPageDocs);
        } catch (DatabaseException e) {
            Log.e(TAG, "handleEditionsFetchResponse: ", e);

            invokeEditionDefsCallbacksWithError(e.getErrorCode(), e.getMessage(), e.getCause());

            return;
        }

        // The returned edition ids are not used. The callback only needs to know that the cover
        // update has finished.
        ePaperFileManager.updateEditionsCovers(coversMetaList, new EditionsCoverUpdateCallback() {
            @Override
            public void call(List<Long> editionIds) {
                if (invalidIntegrity(callbackIntegrityIndex)) {
                    return;
                }

                try {
                    // The defs are reread so the answer reflects the editions and covers saved
                    // above.
                    List<StorefrontRealmEditionDef> editionDefs =
                            databaseService.getStoreFrontRealmEditionDefs(new EditionDefsSpecification(), true);
                    invokeEditionDefsCallbacksWithSuccess(editionDefs);
                } catch (DatabaseException dbExcp) {
                    invokeEditionDefsCallbacksWithError(dbExcp.getErrorCode(), dbExcp.getMessage(), dbExcp.getCause());
                }
            }
        });
    }

    /**
     * Variant for one def's edition list. It checks the responses, stores main and inlay editions,
     * builds covers for both, and after the cover update answers the def's queue from the database
     * through populateEditions.
     */
    private void handleEditionsFetchResponse(final long callbackIntegrityIndex, final long editionDefId, EditionsWithPageDocsResponse editionsFetchResponse, EditionsWithPageDocsResponse inlayEditionsResponse, boolean hasInlays) {
        // Starts empty so that without inlays updateEditions gets an empty list rather than null.
        List<Edition> mainEditionList = new ArrayList<>();
        List<Edition> inlayEditionList = new ArrayList<>();

        List<PageDoc> mainPageDocs = null;
        List<PageDoc> inlayPageDocs = null;

        Editions mainEditions = editionsFetchResponse.getEditions();
        Editions inlayEditions = null;

        PageDocs editionsPageDocs = editionsFetchResponse.getPageDocs();
        PageDocs inlayEditionsPageDocs = null;

        if (inlayEditionsResponse != null) {
            inlayEditions = inlayEditionsResponse.getEditions();
            inlayEditionsPageDocs = inlayEditionsResponse.getPageDocs();
        }

        if (mainEditions == null || editionsPageDocs == null) {
            invokeEditionsFetchCallbacksWithError(callbackIntegrityIndex,
                    editionDefId,
                    ErrorCode.INCOMPLETE_EDITION_DATA,
                    "Null edition data",
                    new Throwable());

            return;
        }

        // The inlay response only has to be complete when an inlay request was made.
        if (hasInlays && (inlayEditions == null || inlayEditionsPageDocs == null)) {
            invokeEditionsFetchCallbacksWithError(callbackIntegrityIndex,
                    editionDefId,
                    ErrorCode.INCOMPLETE_EDITION_DATA,
                    "Null edition data",
                    new Throwable());

            return;
        }

        mainEditionList = mainEditions.getEditions();
        mainPageDocs = editionsPageDocs.getPageDocs();

        if (hasInlays) {
            inlayEditionList = inlayEditions.getEditions();
            inlayPageDocs = inlayEditionsPageDocs.getPageDocs();
        }

        List<ThumbnailWrapper> coversMetaList = new ArrayList<>();

        try {
            databaseService.updateEditions(mainEditionList, false);
            // Inlay editions are stored with the flag true, after the main editions.
            databaseService.updateEditions(inlayEditionList, true);

            coversMetaList = updateThumbnailData(mainEditionList, mainPageDocs);

            if (hasInlays) {
                // One cover update covers both main and inlay editions.
                coversMetaList.addAll(updateThumbnailData(inlayEditionList, inlayPageDocs));
            }
        } catch (DatabaseException e) {
            Log.e(TAG, "handleEditionsFetchResponse: ", e);

            invokeEditionsFetchCallbacksWithError(callbackIntegrityIndex,
                    editionDefId,
                    e.getErrorCode(),
                    e.getMessage(),
                    e.getCause());

            return;
        }

        // Edition ids passed to the callback are not used here either.
        ePaperFileManager.updateEditionsCovers(coversMetaList, new EditionsCoverUpdateCallback() {
            @Override
            public void call(List<Long> editionIds) {
                if (invalidIntegrity(callbackIntegrityIndex)) {
                    return;
                }

                // Silent mode reports the stored editions even when there is only one.
                populateEditions(callbackIntegrityIndex, editionDefId, true);
            }
        });
    }

    /**
     * Answers every queued caller for this def and then removes the key, so the next getEditions
     * call starts a fresh load. The integrity check is repeated here because populateEditions can
     * also be reached from getEditions.
     */
    private void invokeEditionsFetchCallbacksWithSuccess(long callbackIntegrityIndex,
                                                         long editionDefId,
                                                         List<Map<String, Object>> editionsList,
                                                         Map<String, String> responseParams) {
        Queue<EditionsFetchCallback> callbacks = editionsCallbacks.get(editionDefId);

        // After a reset the queue was already discarded, so nothing is answered.
        if (invalidIntegrity(callbackIntegrityIndex) || callbacks == null) {
            return;
        }

        while (!callbacks.isEmpty()) {
            EditionsFetchCallback callback = callbacks.poll();

            if (callback != null) {
                callback.success(editionsList, responseParams);
            }
        }

        editionsCallbacks.remove(editionDefId);
    }

    /**
     * Same draining as the success case, but with the error. The key is also removed so a retry
     * can start a new load.
     */
    private void invokeEditionsFetchCallbacksWithError(long callbackIntegrityIndex,
                                                       long editionDefId,
                                                       ErrorCode errorCode,
                                                       String errorMessage,
                                                       Throwable cause) {
        Queue<EditionsFetchCallback> callbacks = editionsCallbacks.get(editionDefId);

        if (invalidIntegrity(callbackIntegrityIndex) || callbacks == null) {
            return;
        }

        while (!callbacks.isEmpty()) {
            EditionsFetchCallback callback = callbacks.poll();

            if (callback != null) {
                callback.error(errorCode, errorMessage, cause);
            }
        }

        editionsCallbacks.remove(editionDefId);
    }

    @Override
    public void updateEdition(long inputEditionId,
                              long editionDefId,
                              String userToken,
                              IDownloadListener downloadListener) {
        if (ePaperFileManager.isEditionInProcessing(inputEditionId)) {
            return;
        }

        try {
            RealmEdition realmEdition = databaseService.queryFirst(new EditionByIdSpecification(inputEditionId));

            if (realmEdition == null) {
                return;
            }

            // Makes sure downloadEdition will find the map for this edition in the cache.
            if (!allEditions.containsKey(inputEditionId)) {
                updateStoreFrontEditionCache(realmEdition);
            }

            ePaperFileManager.deleteEdition(inputEditionId, false, true);

            Log.d(TAG, "updateEdition: updating the edition...");

            downloadEdition(inputEditionId, editionDefId, userToken, false, downloadListener);
        } catch (DatabaseException e) {
            Log.w(TAG, "updateEdition: ", e);

            // Database failures are reported to the listener through the cached map, if one
            // exists.
            failDownloadOnDatabaseError(inputEditionId, e, downloadListener);
        }
    }

    /**
     * Counts, per inlay def, how many returned editions reference it, and asks for that many
     * editions of each def backwards from today. Example: E1 with inlays D7 and D9 and E2 with D7
     * give D7 → 2 and D9 → 1. The order of the dates follows HashMap iteration. Returns null when
     * no edition has inlays.
     */
    private FindEditionsFromDateNewType createRequestForInlayEditions(Editions editions) {
        Map<Long, Integer> editionDefIdCounts = new HashMap<>();

        for (Edition edition : editions.getEditions()) {
            if (edition.getInlayEditionDefs() != null && edition.getInlayEditionDefs().size() > 0) {
                for (InlayEditionDef inlayEditionDef : edition.getInlayEditionDefs()) {
                    int editionCount = 1;

                    if (editionDefIdCounts.containsKey(inlayEditionDef.getEditionDefId())) {
                        editionCount = editionDefIdCounts.get(inlayEditionDef.getEditionDefId()) + 1;
                    }

                    editionDefIdCounts.put(inlayEditionDef.getEditionDefId(), editionCount);
                }
            }
        }

        List<FromDate> fromDatesList = new ArrayList<>(editionDefIdCounts.size());

        for (Map.Entry<Long, Integer> entry : editionDefIdCounts.entrySet()) {
            FromDate fromDate = new FromDate(entry.getKey(), AppDateUtils.getCurrentDateFormatted(), DirectionType.BACKWARD, entry.getValue());
            fromDatesList.add(fromDate);
        }

        if (fromDatesList.size() > 0) {
            return new FindEditionsFromDateNewType(fromDatesList);
        }

        return null;
    }

    /**
     * Ids are deduplicated, then the stored editions are read back and a preview thumbnail is
     * built from the page docs for each one. Editions not yet in the database and editions without
     * a thumbnail are left out. An empty input returns an empty list without querying.
     */
    private List<ThumbnailWrapper> updateThumbnailData(List<Edition> editions, List<PageDoc> pageDocs) throws DatabaseException {
        Log.d(TAG, "updateThumbnailData: called");

        List<ThumbnailWrapper> updatedThumbnails = new ArrayList<>();

        Set<Long> editionIds = new HashSet<>();
        for (Edition edition : editions) {
            editionIds.add(edition.getEditionId());
        }

        if (editionIds.size() > 0) {
            List<RealmEdition> retrievedEditions = databaseService.query(new EditionsByIdsSpecification(editionIds.toArray(new Long[editionIds.size()])));

            for (RealmEdition realmEdition : retrievedEditions) {
                RealmThumbnail thumbnail = RealmUtil.createRealmThumbnailForEdition(realmEdition,
                        pageDocs,
                        PageDocUrlKey.PREVIEW,
                        fileStorageHelper);

                if (thumbnail != null) {
                    updatedThumbnails.add(new ThumbnailWrapper(thumbnail, realmEdition.getEditionId(), realmEdition.getEditionDefId()));
                }
            }
        }

        return updatedThumbnails;
    }

    /**
     * Answers a def's waiting callers from the database. It returns true only when it has answered
     * them with a list. It returns false without answering when nothing is stored, when the def
     * row is missing, or when not silent and only one edition exists. On a database error it
     * answers with an error and returns false.
     */
    private boolean populateEditions(long callbackIntegrityIndex, long editionDefId, boolean isSilent) {
        Log.i(TAG, "populateEditionsData: called");

        try {
            List<RealmEdition> retrievedEditions = databaseService.query(new EditionsByParentIdSpecificationSortedDescending(editionDefId));

            if (retrievedEditions != null && retrievedEditions.size() > 0) {
                // The def is looked up from the first edition's def id. With the descending query,
                // that is the first edition returned.
                List<StorefrontRealmEditionDef> editionDefList =
                        databaseService.getStoreFrontRealmEditionDefs(new EditionDefsByIdsSpecification(new Long[]{retrievedEditions.get(0).getEditionDefId()}), false);

                if (editionDefList.isEmpty()) {
                    Log.d(TAG, "populateEditions: empty StorefrontRealmEditionDef list");

                    return false;
                }

                RealmEditionDef realmEditionDef = editionDefList.get(0).getRealmEditionDef();

                if (!isSilent && retrievedEditions.size() == 1) {
                    return false;
                }

                // The lastUpdated sent with the editions is the def's value, not any edition's.
                long date = realmEditionDef.getLastUpdated();

                ArrayList retList = new ArrayList<Map<String, Object>>();

                for (RealmEdition edition : retrievedEditions) {
                    // Each edition goes through the cache, so the maps sent out are the cached
                    // ones that later download calls update. A main edition gets a new map each
                    // time, replacing any cached one.
                    Map<String, Object> storeFrontEditionItem = updateStoreFrontEditionCache(edition);
                    retList.add(storeFrontEditionItem);
                }

                Map<String, String> responseParams = new HashMap<>();
                responseParams.put(EditionDefField.lastUpdated.toString(), String.valueOf(date));

                invokeEditionsFetchCallbacksWithSuccess(callbackIntegrityIndex, editionDefId, retList, responseParams);

                return true;
            }
        } catch (DatabaseException e) {
            invokeEditionsFetchCallbacksWithError(callbackIntegrityIndex,
                    editionDefId,
                    e.getErrorCode(),
                    e.getMessage(),
                    e.getCause());
        }

        return false;
    }

    /**
     * Downloads an edition and reports its progress.
     *
     * @param inputEditionId      id of the edition to download
     * @param editionDefId        if -1, the edition def id of the cached edition is used
     * @param userToken
     * @param startWhenReady      open the edition as soon as it can be shown
     * @param downloadListener    - progress listener
     */
    @Override
    public void downloadEdition(long inputEditionId,
                                long editionDefId,
                                String userToken,
                                final boolean startWhenReady,
                                final IDownloadListener downloadListener) {

        Log.d(TAG, "downloadEdition: called");

        // The cache is filled from the database on demand. When the edition is not stored, the
        // method returns without calling the listener.
        if (!allEditions.containsKey(inputEditionId)) {
            Map<String, Object> storeFrontEditionItem;

            try {
                storeFrontEditionItem = updateStoreFrontEditionCache(inputEditionId);
            } catch (DatabaseException e) {
                Log.d(TAG, "Could not get data from DB", e);

                failDownloadOnDatabaseError(inputEditionId, e, downloadListener);

                return;
            }

            if (storeFrontEditionItem == null) {
                return;
            }
        }

        final Map<String, Object> edition = allEditions.get(inputEditionId);

        // A second call while a download is already running is ignored.
        if (isEditionDownloadInProgress(edition)) {
            return;
        }

        // Offline requests fail right away with a Code and Message pair, and the edition's status
        // is left unchanged.
        if (networkConnectionService.isNotConnected()) {
            final Map<String, IReactWritable> writableMap = new HashMap<>();

            writableMap.put("Code", new StringWrapper(ErrorCode.SERVER_ERROR.getErrorCodeValue()));
            writableMap.put("Message", new StringWrapper("Not connected to the internet"));

            downloadListener.failed(edition, writableMap);

            return;
        }

        if (editionDefId == -1) {
            // The cached map stores the def id as a String.
            editionDefId = Long.parseLong((String) edition.get(EditionField.editionDefId.toString()));
        }

        try {
            // Old editions are cleaned up before each new download. Failures are only logged and
            // do not stop the download.
            housekeepingService.deleteOldEditions(new DeleteEditionsListener(reactContextWeakReference.get()));
        } catch (DatabaseException e) {
            Log.w(TAG, "downloadEdition: there was an error while deleting the old editions", e);
        }

        final long editionId = inputEditionId;

        // Example: the first download of edition 42 gets 1. A retry after a failure gets 2, so a
        // late getPages response from attempt 1 sees 1 ≠ 2 and is dropped.
        final int localDownloadIndex = getAndUpdateEditionDownloadIndex(editionId);

        final long pagesEditionDefId = editionDefId;
        // Captured before the status is set to inProgress, so a failure can restore a partially
        // downloaded state.
        final String oldDownloadStatus = edition.get(EditionField.downloadStatus.toString()).toString();
        final String date = StoreFrontUtils.getDateFromEditionMap(edition);

        final Map<String, IReactWritable> dataMap = new HashMap<>();

        // An edition that is already partially downloaded is opened at once, and the pending open
        // is cleared. Otherwise it is remembered so that editionOpen opens it when it becomes
        // ready.
        if (startWhenReady) {
            partiallyOpenedEditionId = editionId;

            if (oldDownloadStatus.equals(DownloadStatus.partially.toString())) {
                downloadListener.open(edition, new HashMap<String, IReactWritable>());
                partiallyOpenedEditionId = -1;
            }
        } else {
            // A later download of the same edition without opening cancels any open still pending
            // from an earlier request.
            if (partiallyOpenedEditionId == editionId) {
                partiallyOpenedEditionId = -1;
            }
        }

        // Set before started and before the request, so repeat calls stop at the in-progress check
        // and cancelDownload can act on this download.
        edition.put(EditionField.downloadStatus.toString(), DownloadStatus.inProgress.toString());

        downloadListener.started(edition, dataMap);

        ePaperRestService.getPages(pagesEditionDefId, date, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
            @Override
            public void success(EditionsWithPageDocsResponse editionsWithPageDocsResponse) {
                // Drops responses from an older attempt, and responses for a download cancelled
                // meanwhile, since cancelDownload resets the status to notStarted.
                if (isOldEditionDownloadIndex(localDownloadIndex, editionId) ||
                        !isEditionDownloadInProgress(edition)) {

                    return;
                }

                EditionDownloadDataDelegate editionDownloadDataDelegate = new EditionDownloadDataDelegate(fileStorageHelper);

                try {
                    // The delegate is prepared from the page response. Incomplete or internal
                    // errors fail the download through the common error handler.
                    editionDownloadDataDelegate.init(editionsWithPageDocsResponse, editionId);
                } catch (IncompleteEditionException | InternalErrorException e) {
                    handleDownloadEditionError(e.getErrorCode(), e.getMessage(), edition, oldDownloadStatus, downloadListener);

                    return;
                }

                ePaperFileManager.downloadAndSaveEdition(editionDownloadDataDelegate, new PersistEditionListener() {
                    @Override
                    public void onSuccess(boolean fullyDownloaded) {
                        // A partial result keeps the last reported progress value and only changes
                        // the status.
                        if (fullyDownloaded) {
                            setEditionCompleted();
                        } else {
                            edition.put(EditionField.downloadStatus.toString(), DownloadStatus.partially.toString());
                        }

                        // Final file paths are reread from the database, not taken from the
                        // progress metadata.
                        edition.put(EditionField.filePaths.toString(), getEditionFilePathsMapForEditionId(editionId));

                        downloadListener.finished(edition, new HashMap<String, IReactWritable>());
                    }

                    @Override
                    public void onFail(ErrorCode errorCode, String errorMessage) {
                        handleDownloadEditionError(errorCode, errorMessage, edition, oldDownloadStatus, downloadListener);
                    }

                    @Override
                    public void onProgress(int progress, EditionDownloadProgressMetadata downloadProgressMetadata) {
                        Log.d(TAG, "onProgress: progress is " + progress);

                        // Values outside 0–100 are ignored, so they never reach the map or the
                        // listener.
                        if (progress < 0 || progress > 100) {
                            return;
                        }

                        edition.put(EditionField.downloadProgress.toString(), progress);
                        // Paths come from the progress metadata, so the UI can use the pages saved
                        // so far.
                        edition.put(EditionField.filePaths.toString(), getEditionFilePathsFrom(downloadProgressMetadata));

                        downloadListener.progressUpdated(edition, new HashMap<String, IReactWritable>());
                    }

                    @Override
                    public void editionOpen(EditionDownloadProgressMetadata downloadProgressMetadata, boolean fullyDownloaded) {
                        // Only the edition the user asked to open is opened. Clearing the id
                        // afterwards means the open is sent at most once per request.
                        if (partiallyOpenedEditionId != editionId) {
                            return;
                        }

                        Log.d(TAG, "editionOpen called: editionId " + editionId);

                        if (fullyDownloaded) {
                            setEditionCompleted();
                        }

                        edition.put(EditionField.filePaths.toString(), getEditionFilePathsFrom(downloadProgressMetadata));

                        downloadListener.open(edition, new HashMap<String, IReactWritable>());

                        partiallyOpenedEditionId = -1;
                    }

                    private void setEditionCompleted() {
                        edition.put(EditionField.downloadProgress.toString(), 100);
                        edition.put(EditionField.downloadStatus.toString(), DownloadStatus.completed.toString());
                    }
                });
            }

            @Override
            public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
                // Unlike success, the error path does not check whether the download was
                // cancelled, only whether it belongs to an older attempt.
                if (isOldEditionDownloadIndex(localDownloadIndex, editionId)) {
                    return;
                }

                handleDownloadEditionError(errorCode, errorMessage, edition, oldDownloadStatus, downloadListener);
            }
        });
    }

    private boolean isOldEditionDownloadIndex(int localDownloadIndex, long editionId) {
        // The key is always present because getAndUpdateEditionDownloadIndex stored it before the
        // request was sent.
        return localDownloadIndex != editionDownloadIndexes.get(editionId);
    }

    /**
     * Starts at 1 for an edition never downloaded before, and otherwise adds one to the stored
     * number.
     */
    private int getAndUpdateEditionDownloadIndex(long editionId) {
        int editionDownloadIndex = 1;

        if (editionDownloadIndexes.containsKey(editionId)) {
            editionDownloadIndex = editionDownloadIndexes.get(editionId) + 1;
        }

        editionDownloadIndexes.put(editionId, editionDownloadIndex);

        return editionDownloadIndex;
    }

    private boolean isEditionDownloadInProgress(Map<String, Object> edition) {
        // The status is compared as a string and must be present in the map.
        return edition.get(EditionField.downloadStatus.toString()).equals(DownloadStatus.inProgress.toString());
    }

    /**
     * This method is called to cancel a download in progress.
     *
     * @param inputEditionId
     * @param editionDefId
     * @param userToken
     * @param downloadCancelledListener callback with status after cancel operation
     */
    @Override
    public void cancelDownload(long inputEditionId, long editionDefId, String userToken, final IDownloadCancelledListener downloadCancelledListener) {
        // Only a download marked inProgress is cancelled. Otherwise the listener is not called.
        Log.d(TAG, "cancelDownload: called");

        // As in downloadEdition, the cache is filled on demand. A database error is only printed,
        // and the listener is not called.
        if (!allEditions.containsKey(inputEditionId)) {
            Map<String, Object> storeFrontEditionItem;

            try {
                storeFrontEditionItem = updateStoreFrontEditionCache(inputEditionId);
            } catch (DatabaseException e) {
                e.printStackTrace();

                return;
            }

            if (storeFrontEditionItem == null) {
                return;
            }
        }

        final long editionId = inputEditionId;
        Map<String, Object> edition = allEditions.get(editionId);

        if (!isEditionDownloadInProgress(edition)) {
            return;
        }

        // Kept so that a failed cancel can restore the progress shown before.
        final int downloadProgressBeforeCancel = (int) edition.get(EditionField.downloadProgress.toString());

        // The map is reset before the file manager is asked to cancel. A getPages response that is
        // still in flight then sees the status is no longer inProgress and stops.
        resetEditionMapDownloadStatus(edition);
        resetEditionMapFiles(edition);

        ePaperFileManager.cancelEditionDownload(editionId, new CancelErrorCallback() {
            // If the file manager cannot cancel, the map is rebuilt from the database with the
            // earlier progress and status notStarted, and the React side is told through a
            // finished event.
            @Override
            public void onCancelError() {
                Map<String, Object> edition = allEditions.get(editionId);
                ReactContext reactContext = reactContextWeakReference.get();

                if (edition == null || reactContext == null) {
                    return;
                }

                edition.put(EditionField.filePaths.toString(), getEditionFilePathsMapForEditionId(editionId));
                edition.put(EditionField.downloadProgress.toString(), downloadProgressBeforeCancel);
                edition.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());

                StoreFrontUtils.createEditionFinishedListener(
                        (String) edition.get(EditionField.editionDefId.toString()),
                        String.valueOf(editionId),
                        reactContext).finished(edition, new HashMap<>());
            }
        });

        Map<String, IReactWritable> dataMap = new HashMap<>();
        // Reported right away with the reset map, whatever the file manager does afterwards.
        downloadCancelledListener.cancelled(edition, dataMap);
    }

    private void resetEditionMapDownloadStatus(Map<String, Object> editionMap) {
        editionMap.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());
        editionMap.put(EditionField.downloadProgress.toString(), 0);
    }

    /**
     * Reports a failed download. A partially downloaded edition keeps that status and is sent as
     * finished before failed, so the pages it already had stay usable. Any other edition is reset
     * to notStarted with progress 0. failed is always the last call.
     */
    private void handleDownloadEditionError(ErrorCode errorCode,
                                            String errorMessage,
                                            Map<String, Object> edition,
                                            String oldDownloadStatus,
                                            final IDownloadListener downloadListener) {

        Map<String, IReactWritable> writableMap = new HashMap<>();
        writableMap.put("Code", new StringWrapper(errorCode.getErrorCodeValue()));
        writableMap.put("Message", new StringWrapper(errorMessage));

        if (oldDownloadStatus.equals(DownloadStatus.partially.toString())) {
            edition.put(EditionField.downloadStatus.toString(), oldDownloadStatus);

            downloadListener.finished(edition, new HashMap<String, IReactWritable>());
        } else {
            resetEditionMapDownloadStatus(edition);
        }

        downloadListener.failed(edition, writableMap);
    }

    private void failDownloadOnDatabaseError(long editionId, DatabaseException e, IDownloadListener downloadListener) {
        Map<String, Object> edition = allEditions.get(editionId);

        // Without a cached map there is no edition to report; an empty map cannot be sent.
        if (edition == null) {
            return;
        }

        // Paths are refreshed from the database. Passing notStarted as the old status makes the
        // handler reset the download state.
        edition.put(EditionField.filePaths.toString(), getEditionFilePathsMapForEditionId(editionId));

        handleDownloadEditionError(e.getErrorCode(), e.getMessage(), edition, DownloadStatus.notStarted.toString(), downloadListener);
    }

    /**
     * Returns null and leaves the cache untouched when the edition is not in the database.
     */
    private Map<String, Object> updateStoreFrontEditionCache(long editionId) throws DatabaseException {
        RealmEdition mainRealmEdition = databaseService.queryFirst(new EditionByIdSpecification(editionId));

        if (mainRealmEdition != null) {
            return updateStoreFrontEditionCache(mainRealmEdition);
        }

        return null;
    }

    /**
     * Builds the cached map of a main edition with its supplements and returns it. The main map is
     * registered first and always replaces any earlier one. Inlay ids are deduplicated in
     * first-seen order. Supplement maps that are already cached are reused, so their download
     * state survives, and only their subscribed and supplement flags are refreshed.
     */
    private Map<String, Object> updateStoreFrontEditionCache(RealmEdition mainRealmEdition) throws DatabaseException {
        Map<String, Object> mainStoreFrontEdition = RealmToStoreFrontMapper.from(mainRealmEdition);
        allEditions.put(mainRealmEdition.getEditionId(), mainStoreFrontEdition);

        mainStoreFrontEdition.put(EditionField.isMain.toString(), true);

        ArrayList<Map<String, Object>> supplementEditions = new ArrayList<>();
        mainStoreFrontEdition.put(EditionField.supplements.toString(), supplementEditions);

        LinkedHashSet<Long> idsSet = new LinkedHashSet<>();
        for (RealmInlayEdition inlayEdition : mainRealmEdition.getInlayEditions()) {
            idsSet.add(inlayEdition.getEditionId());
        }

        final Long[] ids = idsSet.toArray(new Long[idsSet.size()]);

        List<RealmEdition> inlayRealmEditions = databaseService.query(new EditionsByIdsSpecification(ids));

        // keep the supplements in the order of the main edition's inlays
        Collections.sort(inlayRealmEditions, Comparator.comparing(editionDef -> Arrays.asList(ids).indexOf(editionDef.getEditionId())));

        if (inlayRealmEditions != null) {
            for (RealmEdition inlayRealmEdition : inlayRealmEditions) {
                Map<String, Object> supplementStoreFrontEdition;

                Map<String, Object> existingSupplementStoreFrontEdition = allEditions.get(inlayRealmEdition.getEditionId());

                if (existingSupplementStoreFrontEdition == null) {
                    supplementStoreFrontEdition = RealmToStoreFrontMapper.from(inlayRealmEdition);

                    supplementEditions.add(supplementStoreFrontEdition);
                    allEditions.put(inlayRealmEdition.getEditionId(), supplementStoreFrontEdition);
                } else {
                    supplementEditions.add(existingSupplementStoreFrontEdition);

                    existingSupplementStoreFrontEdition.put(EditionField.isSubscribed.toString(), inlayRealmEdition.isSubscribed());
                    existingSupplementStoreFrontEdition.put(EditionField.isSupplement.toString(), inlayRealmEdition.isSupplement());
                }
            }
        }

        return mainStoreFrontEdition;
    }

    /**
     * Paths for the pages known to the running download, taken from its progress metadata instead
     * of the database.
     */
    private Map<String, Object> getEditionFilePathsFrom(EditionDownloadProgressMetadata downloadProgressMetadata) {
        return RealmToStoreFrontMapper.getEditionFilePaths(
                downloadProgressMetadata.getEditionPageCount(),
                downloadProgressMetadata.getRealmPageMetas(),
                downloadProgressMetadata.getExtraEditionFileData());
    }

    /**
     * Paths as stored in the database. An empty paths map is returned when the edition is missing
     * or the read fails.
     */
    private Map<String, Object> getEditionFilePathsMapForEditionId(long editionId) {
        try {
            RealmEdition realmEdition = databaseService.queryFirst(new EditionByIdSpecification(editionId));

            if (realmEdition != null) {
                return RealmToStoreFrontMapper.getEditionFilePaths(
                        realmEdition.getPageCount(),
                        realmEdition.getPagesMeta(),
                        realmEdition.getExtraEditionFileData());
            }
        } catch (DatabaseException e) {
            Log.w(TAG, "getFilePathsMap: ", e);
        }

        return StoreFrontUtils.getEmptyFilePathsMap();
    }
}
