package com.prirovan.connector.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.pm.PackageInfoCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener;
import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.controller.PurchaseResultHandler;
import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.parameter.EntitlementParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMigrateServiceSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRegisterUserResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSSOSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUserLoginNameResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1IsBookmarkedResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.logging.ConsoleLoggingTree;
import com.prirovan.connector.sdk.logging.FileLoggingTree;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorHttpHeader;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1ConnectorUserAgent;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.EntitlementEntity;
import com.prirovan.connector.sdk.model.entity.ManagerEntity;
import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.model.entity.UserMasterEntity;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOffer;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOfferProvider;
import com.prirovan.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.prirovan.connector.sdk.model.product.C1ConnectorRefreshedInAppOffers;
import com.prirovan.connector.sdk.model.signin.C1ConnectorAppleProvider;
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProviderImpl;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;
import com.prirovan.connector.sdk.remoting.CommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.ErrorHandlingCommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceDelegateCallback;
import com.prirovan.connector.sdk.tracking.TrackingController;
import com.prirovan.connector.sdk.util.DeviceDataUtil;
import com.prirovan.connector.sdk.web.C1ConnectorServiceSessionMessageHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The {@code C1Connector} class is the central class of the C1Connector Android SDK. It
 * represents a way to communicate with the C1Svc WebService.
 * A C1Connector instance is needed to call the C1Connector methods and get the responses
 * from the Webservice.
 */
public final class C1Connector {

    /**
     * Tag for Android Log.
     */
    public static final String TAG = "Connector";

    public static final String OAUTH_FLAVOR = "oauth";

    private ModelContext mModelContext;
    private C1ConnectorSettings connectorSettings;
    private Context mContext;
    private WebService webService;
    /**
     * Created in init from the factory. getSessionMode and signOut read its identifier token, and
     * onActivityResult forwards to it.
     */
    private C1ConnectorGoogleProvider googleProvider;
    private C1ConnectorAppleProvider appleProvider;

    /* Time Provider */
    private C1ConnectorTimeProvider timeProvider;

    /* PurchaseItem Controller */
    private PurchaseController mPurchaseController;
    /**
     * Null when billing client features are disabled.
     */
    private C1ConnectorInAppOfferProvider inAppOfferProvider;

    /* Tracking Controller */
    private TrackingController trackingController;

    /**
     * The Constructor creates a new C1C1Connector instance.
     *
     * @param context application context
     * @param connectorSettings class providing all necessary settings using a builder interface
     *
     * @throws RuntimeException if preferences configuration requires a security api header and is invalid
     */
    public C1Connector(Context context, C1ConnectorSettings connectorSettings) {
        // Production path: error-handling task factory, default provider factories, and logging
        // and user agent setup enabled.
        init(context, connectorSettings, new ErrorHandlingCommonAsyncTaskFactory(),
                new C1ConnectorGoogleProviderFactoryImpl(),
                new C1ConnectorAppleProviderFactoryImpl(),
                false);
    }

    /**
     * Takes injected task and provider factories and passes testing=true, so init skips logging
     * and user agent setup.
     */
    private C1Connector(Context context, C1ConnectorSettings connectorSettings,
                         CommonAsyncTaskFactory commonAsyncTaskFactory,
                         C1ConnectorGoogleProviderFactory googleProviderFactory,
                         C1ConnectorAppleProviderFactory appleProviderFactory) {
        init(context, connectorSettings, commonAsyncTaskFactory, googleProviderFactory, appleProviderFactory, true);
    }

    /**
     * Shared setup for both constructors, and the order matters. The settings receive the context
     * before they are handed to ModelContext and WebService. The time provider exists before
     * WebService.init takes it. The WebService is built before the tracking controller, the offer
     * provider and the sign-in providers that receive it. The security check throws only after
     * these exist. The device id is handled last.
     */
    private void init(Context context, C1ConnectorSettings connectorSettings,
                      CommonAsyncTaskFactory commonAsyncTaskFactory,
                      C1ConnectorGoogleProviderFactory googleProviderFactory,
                      C1ConnectorAppleProviderFactory appleProviderFactory,
                      boolean testing) {
        this.mContext = context;
        this.connectorSettings = connectorSettings;
        // Must run before the settings are passed to ModelContext and WebService.init below.
        connectorSettings.setContext(context);
        mModelContext = new ModelContext(this.mContext, connectorSettings);
        timeProvider = new C1ConnectorTimeProviderImpl(mContext);
        timeProvider.setShouldSyncTime(connectorSettings.isNtpTimeSyncEnabled());
        // WebService.init receives the time provider, so timeProvider has to be assigned above.
        webService = WebService.init(context, connectorSettings, mModelContext, timeProvider, commonAsyncTaskFactory);
        trackingController = new TrackingController(this, connectorSettings, mModelContext);
        // The testing path skips Timber setup and user agent filling; everything else is built the
        // same way.
        if (!testing) {
            initLogging(context,connectorSettings);
            initAnalyticsHeader(context, connectorSettings);
        }

        // inAppOfferProvider stays null when billing client features are disabled. Every method
        // that uses it calls checkBillingClientDisabled first.
        if (!connectorSettings.isDisableBillingClientFeatures()) {
            inAppOfferProvider = new C1ConnectorInAppOfferProvider(context, webService, connectorSettings);
        }

        // An enabled security header with an invalid key or secret aborts construction. The
        // RuntimeException carries the SECURITY_API occasion value as its message.
        // enableNetworkSecurityHeader reports the same condition as a checked PreferencesException
        // instead.
        if (connectorSettings.isNetworkSecurityHeaderEnabled()
                && !isNetworkSecurityValid()) {
            throw new RuntimeException(PreferencesException.Occasion.SECURITY_API.getValue());
        }

        googleProvider = googleProviderFactory.create(context, this, webService, mModelContext);
        appleProvider = appleProviderFactory.create(context, this, webService, mModelContext);

        // Only a missing or empty device id is replaced, so an id stored by an earlier launch
        // survives. The setting selects a random UUID when true and a DeviceDataUtil-derived id
        // when false.
        if (TextUtils.isEmpty(mModelContext.getUserModel().getDeviceId())) {
            generateDeviceId(connectorSettings.isRandomizeDeviceIdOnFirstLaunch());
        }
    }

    /**
     * Plants a console tree and a file tree built from the same log settings. A planted tree equal
     * to a new one is uprooted first, so constructing further connectors does not plant equal
     * trees twice. How far this reaches depends on how the tree classes define equality. The trees
     * are planted in every case; only the file logging session start depends on the enabled flag.
     */
    private void initLogging(Context context, C1ConnectorSettings connectorSettings) {
        ConsoleLoggingTree loggingTree = new ConsoleLoggingTree(connectorSettings.getC1LogSettings());
        FileLoggingTree fileLoggingTree = new FileLoggingTree(context, connectorSettings.getC1LogSettings());
        if (Timber.forest().contains(loggingTree)) {
            Timber.uproot(loggingTree);
        }
        if (Timber.forest().contains(fileLoggingTree)) {
            Timber.uproot(fileLoggingTree);
        }
        Timber.plant(loggingTree);
        Timber.plant(fileLoggingTree);
        if (connectorSettings.getC1LogSettings().isEnabled()) {
            connectorSettings.getC1LogSettings().startSession(context);
        }
    }

    /**
     * Sets up and validates the analytics header to be used. The values are inserted into different
     * headers throughout the WebService class.
     *
     * @param context Used for package/meta data extraction
     * @param connectorSettings Used to extract current {@link C1ConnectorHttpHeader}
     */
    private void initAnalyticsHeader(final Context context,
                                     final C1ConnectorSettings connectorSettings) {

        final C1ConnectorHttpHeader httpHeader = connectorSettings.getHttpHeader();

        if (httpHeader == null) {
            return;
        }

        // Only an enabled and present user agent is filled in; a null header or user agent leaves
        // everything untouched.
        if (httpHeader.isUserAgentEnabled() && httpHeader.getUserAgent() != null) {
            // check and replace values that should use super delivered values
            String appName = context.getPackageName();
            // Both stay null if the package lookup below fails. Null is then written into any
            // field that still asks for the SDK-provided value.
            String appVersion = null;
            String appBuild = null;

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(appName, 1);
                appVersion = pInfo.versionName;
                // The long version code is cast to int, which keeps only its low 32 bits. For
                // example, a long code of (2L << 32) | 57 becomes "57".
                appBuild = String.valueOf((int) PackageInfoCompat.getLongVersionCode(pInfo));
            } catch (final Exception ex) {
                // Failure is logged and the header is still filled with whatever values are
                // available.
                C1Logger.error("[initAnalyticsHeader] Error: " + ex.getMessage());
                ex.printStackTrace();
            }

            // Compared by reference with the sentinel, so only a field still holding that exact
            // object is replaced. A value the caller set is kept. The same rule holds for each
            // field below.
            if (httpHeader.getUserAgent().getAppName() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setAppName(appName);
            }

            if (httpHeader.getUserAgent().getAppVersion() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setAppVersion(appVersion);
            }

            if (httpHeader.getUserAgent().getAppBuild() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setAppBuild(appBuild);
            }

            if (httpHeader.getUserAgent().getPlatform() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                // Built from the OS release string, for example "Android 13".
                httpHeader.getUserAgent().setPlatform("Android " + Build.VERSION.RELEASE);
            }

            if (httpHeader.getUserAgent().getSdkVersion() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setSdkVersion("6.3.0");
            }

            if (httpHeader.getUserAgent().getLocale() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                // Uses Locale.toString form, for example "de_DE".
                final String locale = context.getResources().getConfiguration().locale.toString();
                httpHeader.getUserAgent().setLocale(locale);
            }
        }
    }

    public C1ConnectorTimeProvider getTimeProvider() {
        return timeProvider;
    }

    public UserModel getUserModel() {
        return mModelContext.getUserModel();
    }

    public void setLoginTicket(String loginTicket) {
        mModelContext.setLoginTicket(loginTicket);
    }

    public void setServiceTicket(String serviceTicket) {
        mModelContext.setServiceTicket(serviceTicket);
    }

    public void setSessionServiceId(String sessionServiceId) {
        mModelContext.setSessionServiceId(sessionServiceId);
    }

    /**
     * Returns currently stored tracking ID
     *
     * @return current tracking ID
     */
    public String getTrackingId() {
        return mModelContext.getUserModel().getTrackingId();
    }

    /**
     * Allows for a custom tracking id to be set and used for event tracking.
     *
     * @param trackingId tracking id to be set
     */
    public void setTrackingId(String trackingId) {
        // Later calls that send getTrackingId use this value.
        mModelContext.getUserModel().setTrackingId(trackingId);
    }

    /**
     * Generates a new random device id
     */
    public void generateDeviceId() {
        // Always the random UUID variant, independent of the first-launch setting used in init.
        generateDeviceId(true);
    }

    /**
     * True stores a random UUID string such as "123e4567-e89b-12d3-a456-426614174000". False
     * stores an id from DeviceDataUtil. Either way any stored device id is overwritten.
     */
    private void generateDeviceId(boolean generateDefault) {
        mModelContext.getUserModel().setDeviceId(generateDefault
                ? UUID.randomUUID().toString()
                : DeviceDataUtil.generateDeviceId(mContext));
    }

    public int getTrackEventBatch() {
        final JSONArray trackEntities = mModelContext.getTrackEntities();
        // Zero when no track entities are stored.
        return trackEntities == null ? 0 : trackEntities.length();
    }

    /**
     * Deletes all stored User model data stored.
     */
    public void deleteConnectorStorage() {
        mModelContext.deleteAll();
    }

    /**
     * Enable or disable injecting a security header based on provided data.
     * A valid api key and secret must be supplied.
     *
     * @param enable             state to apply to internal object
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void enableNetworkSecurityHeader(boolean enable) throws PreferencesException {
        // Only enabling needs a valid key and secret; disabling is always accepted. On failure the
        // setting is left unchanged.
        if (enable && !isNetworkSecurityValid()) {
            throw new PreferencesException(PreferencesException.Occasion.SECURITY_API);
        }

        connectorSettings.setEnableNetworkSecurityHeader(enable);
    }

    /**
     * Checks whether the network security api key and secret are valid and not null or empty
     *
     * @return whether or not the network security header config is valid
     */
    private boolean isNetworkSecurityValid() {
        // Both the key and the secret must pass; the check stops at the first invalid one.
        return PreferencesException.isValid("API Key", connectorSettings.getClientKey())
                && PreferencesException.isValid("Secret", connectorSettings.getClientSecret());
    }

    /**
     * Used to register the current device for the given service via the WebServiceCallback
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void registerDeviceForService(String serviceId,
                                         WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        // Same as the three-argument form with no Google client id.
        this.registerDeviceForService(serviceId, null, callback);
    }

    /**
     * Used to register the current device for the given service via the WebServiceCallback
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void registerDeviceForService(String serviceId, String googleClientId,
                                         WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        C1Logger.verbose("[registerDeviceForService] start");
        // Device parameters are built from the current settings and user model at call time.
        webService.registerDeviceForService(DeviceDataUtil.getDeviceParameterInfo(mContext,
                connectorSettings, getUserModel(), serviceId, googleClientId), callback);
    }

    /**
     * Used to update the current device on the given service via the WebServiceCallback
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateDeviceOnService(String serviceId, String googleClientId,
                                      WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        C1Logger.verbose("[updateDeviceOnService] start");
        webService.updateDeviceForService(DeviceDataUtil.getDeviceParameterInfo(mContext,
                connectorSettings, getUserModel(), serviceId, googleClientId), callback);
    }

    /**
     * Used to generate a new tracking id
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void generateTrackingId(WebServiceCallback<C1ConnectorTrackingIdResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[generateTrackingId] start");
        webService.generateTrackingId(callback);
    }

    /**
     * Guest user registration
     *
     * @param username username to be used for registration
     * @param password corresponding password for username
     * @param callback       Callback handling both success and failure cases. Exceptions are checked.
     */
    public void registerUser(final String username, final String password,
                             final WebServiceCallback<C1ConnectorRegisterUserResponse> callback) {
        C1Logger.verbose("[registerUser] start");
        // This form passes activation as true straight to the web service. It does not send the
        // separate activateUserGlobally request used by the longer overload. Title, email,
        // reference id, timestamp and locale params are null.
        webService.registerUser(null, username, null,
                password, getTrackingId(), connectorSettings.getIp(), null, null, null, true, callback);
    }

    /**
     * Guest user registration
     *
     * @param username         username to be used for registration
     * @param password         corresponding password for username
     * @param activateUserGlobally globally activate user
     * @param callback              Callback handling both success and failure cases. Exceptions are checked.
     */
    public void registerUser(final String username, final String password,
                             final Boolean activateUserGlobally,
                             final WebServiceCallback<C1ConnectorRegisterUserResponse> callback) throws PreferencesException {
        // Casts to the concrete provider class, so timeProvider must be a
        // C1ConnectorTimeProviderImpl, which init always creates.
        C1ConnectorTimeProviderImpl timeProvider = (C1ConnectorTimeProviderImpl) this.timeProvider;
        // Registration waits for the optional time sync. The succeed flag is ignored, and the
        // request uses whatever time the provider then reports, in milliseconds since the epoch.
        // Email, service id, reference id and locale params are null.
        timeProvider.synchronizeTimeIfNeededAsync(new C1ConnectorTimeProvider.TimeSyncCallback() {
            @Override
            public void onFinish(boolean succeed, Date serverTime) {
                Long timestamp = C1Connector.this.timeProvider.getTime().getTime();
                try {
                    registerUser(null, username, null,
                            password, null, timestamp, null,
                            activateUserGlobally, callback);
                } catch (PreferencesException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Guest user registration
     *
     * @param serviceId  id of the service the user registers for
     * @param username   username to be used for registration
     * @param email      email address information which the user may have
     * @param password   corresponding password for username
     * @param referenceId referenceId to identify the customer within the external service
     * @param timestamp  timestamp of the registration
     * @param localeParams   locale parameters passed along with the registration
     * @param activateUserGlobally globally activate user
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void registerUser(final String serviceId, final String username, final String email,
                             final String password, final String referenceId, final Long timestamp,
                             final String localeParams,
                             final Boolean activateUserGlobally,
                             final WebServiceCallback<C1ConnectorRegisterUserResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[registerUser] start");
        webService.registerUser(serviceId, username, email,
                password, getTrackingId(), connectorSettings.getIp(), referenceId,
                timestamp, localeParams, activateUserGlobally,
                new WebServiceCallback<C1ConnectorRegisterUserResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorRegisterUserResponse dataObject) {
                        // activateUserGlobally is unboxed here, so this overload needs a non-null
                        // value. The activation request is sent before the caller's onSuccess, and
                        // its result never reaches the caller.
                        if (activateUserGlobally) {
                            // globally activate user as soon as this possible.
                            activateUserGlobally();
                        }
                        callback.onSuccess(status, dataObject);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        callback.onFailure(exception);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * Passes no callback and no service name. A PreferencesException is only printed.
     */
    private void activateUserGlobally() {
        C1Logger.verbose("[activateUserGlobally] start");

        try {
            updateUserAccountState(ManagerEntity.UserState.ACTIVATE, null, null);
        } catch (PreferencesException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the user details per userID on C1SVC backend
     *
     * @param callback       Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserInfo(String serviceId,WebServiceCallback<C1ConnectorGetUserInfoResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserInfo] start");
        webService.getUserInfo(getUserModel().getUserId(), serviceId, callback);
    }

    /**
     * Retrieve the bookmarks per userID
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserBookmarks(String site,
                                 WebServiceCallback<C1GetBookmarksResponse[]> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserBookmarks] start");
        webService.getUserBookmarks(getUserModel().getUserId(), connectorSettings.getStoreId(),
                site,callback);
    }

    /**
     * Set the bookmarks per userID
     *
     * @param site  site of the bookmark
     * @param id    unique identifier for the given bookmark
     * @param callback       Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createUserBookmark(String site,
                                   String id,
                                   WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[createUserBookmark] start");
        webService.createUserBookmark(getUserModel().getUserId(), connectorSettings.getStoreId(),
                id, site, callback);
    }

    /**
     * Retrieve the bookmarked state
     *
     * @param site     site of the bookmark
     * @param id       unique identifier for the given bookmark
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserIsBookmarked(String site, String id,
                                    WebServiceCallback<C1IsBookmarkedResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserIsBookmarked] start");
        webService.getUserIsBookmarked(getUserModel().getUserId(), connectorSettings.getStoreId(),
                id, site, callback);
    }

    /**
     * Delete the bookmark per userID
     *
     * @param site     site of the bookmark
     * @param id       unique identifier for the given bookmark
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void deleteUserBookmark(String site, String id, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[deleteUserBookmark] start");
        webService.deleteUserBookmark(getUserModel().getUserId(), connectorSettings.getStoreId(), id, site, callback);
    }

    /**
     * Get the list of documentIds assigned to a user that he has read before
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserReadDocuments(WebServiceCallback<C1GetUserReadDocumentsResponse[]> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserReadDocuments] start");
        webService.getUserReadDocuments(getUserModel().getUserId(), connectorSettings.getStoreId(), callback);
    }

    /**
     * Deletes the current user.
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void deleteUser(WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[deleteUser] start");
        webService.deleteUser(getUserModel().getUserId(), callback);
    }

    /**
     * Get the user login info per userId on C1Svc backend
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */

    public void getUserLoginInfo(WebServiceCallback<C1ConnectorUserLoginNameResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserLoginInfo] start");
        webService.getUserLoginInfo(getUserModel().getUserId(), callback);
    }

    /**
     * Updates login name of specific user.
     *
     * @param loginName Value to be set as new loginName
     * @param callback  Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserLoginName(final String loginName, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[updateUserLoginName] start");
        webService.updateUserLoginName(getUserModel().getUserId(), loginName, callback);
    }

    /**
     * Update the alias of the current user.
     *
     * @param loginAlias Value to be set as new aliasId
     * @param callback   Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserLoginAlias(final String loginAlias, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[updateUserLoginAlias] start");
        webService.updateUserLoginAlias(getUserModel().getUserId(), loginAlias, callback);
    }

    /**
     * Updates the user account state in order to activate or detivate a user.
     *
     * @param state    Enum definition of user states to be set [activate/deactivate]
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserAccountState(ManagerEntity.UserState state,
                                       WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> callback)
            throws PreferencesException {
        // No service name.
        updateUserAccountState(state, null, callback);
    }

    /**
     * Updates the user account state in order to activate or detivate a user.
     *
     * @param serviceName      title value to request
     * @param state    Enum definition of user states to be set [activate/deactivate]
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserAccountState(ManagerEntity.UserState state, String serviceName,
                                       WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[updateUserAccountState] start");
        webService.updateUserAccountState(getUserModel().getUserId(), state, serviceName, callback);
    }


    /**
     * Gets the current notification system and account state of specific user.
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserAccountState(WebServiceCallback<C1ConnectorGetUserStateResponse> callback)
            throws PreferencesException {
        getUserAccountState(null, callback);
    }

    /**
     * Gets the current notification system and account state of specific user.
     *
     * @param serviceName title value to request
     * @param callback    Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserAccountState(String serviceName, WebServiceCallback<C1ConnectorGetUserStateResponse> callback)
            throws PreferencesException {
        // A null or empty service name selects the request without a service name.
        if (!TextUtils.isEmpty(serviceName)) {
            webService.getUserAccountState(getUserModel().getUserId(), serviceName, callback);
        } else {
            webService.getUserAccountState(getUserModel().getUserId(), callback);
        }
    }

    /**
     * Gets all available user master data fields.
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserMasterdata(WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserMasterdata] start");
        webService.getUserMasterdata(getUserModel().getUserId(), callback);
    }

    /**
     * overwrites the current user masterdata field.
     *
     * @param data     user masterdata to overwrite
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserMasterdataValue(UserMasterEntity.Data data, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[updateUserMasterdataValue] start");
        // Sends the single value as a one-element array.
        updateUserMasterdata(new UserMasterEntity.Data[]{data}, callback);
    }

    /**
     * Overwrites the current user masterdata fields.
     *
     * @param data     user masterdata to overwrite
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserMasterdata(UserMasterEntity.Data[] data, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[updateUserMasterdata] start");
        webService.updateUserMasterData(getUserModel().getUserId(), data, callback);
    }

    /**
     * Gets the current user masterdata per given datafield and user.
     *
     * @param data     data field like email or firstname to get
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserMasterdataValue(UserMasterEntity.Data data,
                                       WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserMasterdataValue] start");
        webService.getUserMasterdataValue(getUserModel().getUserId(), data, callback);
    }

    /**
     * Deletes the current user masterdata per UserID
     *
     * @param data     data field like email or name or addresstype to be deleted from user data
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void deleteUserMasterdataValue(UserMasterEntity.Data data, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[deleteUserMasterdataValue] start");
        webService.deleteUserMasterdataValue(getUserModel().getUserId(), data, callback);
    }

    /**
     * Updates the user password for the currently logged in user without providing the old password.
     *
     * @param password New password to be set for the user
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserLoginPassword(final String password, WebServiceCallback<Void> callback) throws PreferencesException {
        // A null old password selects the variant that does not verify the previous password.
        this.updateUserLoginPassword(null, password, callback);
    }

    /**
     * Updates the user password for the currently logged in user via old password.
     *
     * @param passwordOld old password that has to be provided as the user verifies this way
     * @param passwordNew New password to be set for the user
     * @param callback    Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void updateUserLoginPassword(final String passwordOld, final String passwordNew,
                                        WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[updateUserLoginPassword] start");
        webService.updateUserLoginPassword(getUserModel().getUserId(), passwordOld, passwordNew, callback);
    }

    /**
     * Creates a login ticket to be used for further authentication.
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createLoginTicket(WebServiceCallback<C1ConnectorGetLoginTicketResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[createLoginTicket] start");
        webService.createLoginTicket(callback);
        // The mode is set right after the request is dispatched, not on success, so it reads
        // INTERNAL even if the call later fails. Every session method below that sets a mode
        // behaves the same way.
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Create a global session in order to create a live session for the usage in content delivery
     *
     * @param username User to validate against the SVC backend
     * @param password User password to validate against the SVC backend
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createGlobalSession(String username, String password, WebServiceCallback<C1ConnectorSessionResponse> callback)
            throws PreferencesException {
        // rememberMe defaults to false, giving a non-persistent session.
        this.createGlobalSession(username, password, false, callback);
    }


    /**
     * Create a global session in order to create a live session for the usage in content delivery
     *
     * @param username   User to validate against the SVC backend
     * @param password   User password to validate against the SVC backend
     * @param rememberMe state indicating whether the session should be a persistent session, which does not expire after closing and or putting the app to background
     * @param callback   Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createGlobalSession(String username, String password, Boolean rememberMe,
                                    WebServiceCallback<C1ConnectorSessionResponse> callback)
            throws PreferencesException {
        // Uses whatever login ticket the user model holds at call time. createCompleteSession
        // therefore calls this only from createLoginTicket's onSuccess.
        createGlobalSession(username, password, rememberMe, getLoginTicket(), callback);
    }

    /**
     * Create a global session in order to create a live session for the usage in content delivery
     *
     * @param username    User to validate against the SVC backend
     * @param password    User password to validate against the SVC backend
     * @param rememberMe  state indicating whether the session should be a persistent session, which does not expire after closing and or putting the app to background
     * @param login_ticket active login ticket to be used to match the correct login and assign a session
     * @param callback    Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createGlobalSession(String username, String password, Boolean rememberMe, String login_ticket,
                                    WebServiceCallback<C1ConnectorSessionResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[createGlobalSession] start");
        webService.createGlobalSession(login_ticket, username, password, getTrackingId(),
                connectorSettings.getOrigin(), connectorSettings.getIp(), rememberMe, callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Enables us to validate if the current session is still active.
     * During an active session, the method updates the session token for further use.
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void validateGlobalSession(WebServiceCallback<C1ConnectorSessionResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[validateGlobalSession] start");
        webService.validateGlobalSession(getUserModel().getSessionId(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Enables us to validate if the current session is still active.
     * During an active session, the method updates the session token for further use.
     *
     * @param session  a valid user session token obtained from the session callback or manually retrieved from the connector
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void validateGlobalSession(String session,
                                      WebServiceCallback<C1ConnectorSessionResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[validateGlobalSession] start");
        webService.validateGlobalSession(session, callback);

        // make sure the right trigger is set if validating current session
        String sessionId = getUserModel().getSessionId();
        // Only validating the stored session switches the mode to INTERNAL. A foreign or null
        // token leaves the mode unchanged.
        if (sessionId != null && sessionId.equals(session)) {
            setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
        }
    }

    /**
     * Invalidate a web session token and terminate the session for the given user
     *
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void terminateGlobalSession(WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSession] start");
        webService.terminateGlobalSession(getUserModel().getSessionId(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Invalidate a web session token and terminate the session for the given user
     *
     * @param session  A valid user session token obtained from the session callback or manually retrieved from the connector
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void terminateGlobalSession(String session, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSession] start");
        // handle case if termination should be done for current active session or foreign one
        String sessionId = getUserModel().getSessionId();
        // A token equal to the stored one goes through the current-session path, which also sets
        // INTERNAL. Any other token, null included, is terminated remotely without touching the
        // mode.
        if (sessionId != null && sessionId.equals(session)) {
            terminateGlobalSession(callback);
        } else {
            webService.terminateRemoteGlobalSession(session, callback);
        }
    }

    /**
     * @param service  unique identifier to record and track which app initiated the request
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createServiceTicket(String service,
                                    WebServiceCallback<C1ConnectorGetServiceTicketResponse> callback) throws
            PreferencesException {
        C1Logger.verbose("[createServiceTicket] start");
        // Uses the stored global session token together with the given service identifier.
        webService.createServiceTicket(getUserModel().getSessionId(), service, getTrackingId(), connectorSettings.getOrigin(),
                connectorSettings.getIp(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Create a service specific session in order to create a live session for the usage in content delivery
     *
     * @param service           unique identifier to record and track which app initiated the request
     * @param callback         Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createServiceSession(String service,
                                     WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createServiceSession] start");
        // Uses the service ticket stored in the user model, not a parameter. That is why
        // createCompleteSession runs it only after createServiceTicket succeeds.
        webService.createServiceSession(service, getUserModel().getServiceTicket(), getTrackingId(),
                connectorSettings.getOrigin(), connectorSettings.getIp(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * validates if token is still valid by verifying against external provider
     *
     * @param service        service whose current session is verified
     * @param callback       Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void validateServiceSession(final String service, WebServiceCallback<C1ConnectorSessionResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[validateServiceSession] start");
        // The stored service session id is sent along with the given service.
        webService.validateServiceSession(service, getUserModel().getSessionServiceId(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Persists the current service session to another service
     *
     * @param service        service the current service session should be migrated to
     * @param callback       Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void migrateServiceSession(final String service,
                                      WebServiceCallback<C1ConnectorMigrateServiceSessionResponse> callback)
            throws PreferencesException {

        C1Logger.verbose("[migrateServiceSession] start");
        webService.migrateServiceSession(service, getUserModel().getSessionServiceId(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Invalidates the current service session manually
     *
     * @param service  Service for which the session should be invalidated
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void terminateServiceSession(String service, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[terminateServiceSession] start");
        webService.terminateServiceSession(service, getUserModel().getSessionServiceId(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Create a crm session with externally generated session_id in order to create a live session for the usage in content delivery.
     *
     * @param session_id   PARAM_SESSION_ID Valid session token created by the provider
     * @param user         PARAM_USER Valid user id associated with the provided session_id
     * @param callback     Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createGlobalSSOSession(String session_id, String user,
                                       WebServiceCallback<C1ConnectorSSOSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createGlobalSSOSession] start");
        webService.createGlobalSSOSession(session_id, user, getTrackingId(), connectorSettings.getOrigin(),
                connectorSettings.getIp(), callback);
        // SSO calls mark the mode EXTERNAL, which signOut uses to pick SSO termination.
        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Invalidate a web session token and terminate the session for the external provider
     *
     * @param session_id   PARAM_SESSION_ID Valid session token created by the provider which has to be terminated
     * @param callback     Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void terminateGlobalSSOSession(String session_id, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSSOSession] start");
        webService.terminateGlobalSSOSession(session_id, callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Create a global crm session in order to create a live session for the usage in content delivery
     *
     * @param session_id  PARAM_SESSION_ID Valid session token created by the provider
     * @param user        PARAM_USER Valid user id associated with the provided session_id
     * @param serviceName PARAM_SERVICE_NAME ServiceName identifier string of app to get the matching session_id
     * @param callback     Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createServiceSSOSession(String session_id, String user, String serviceName,
                                        WebServiceCallback<C1ConnectorSSOSessionResponse> callback)
            throws PreferencesException {
        // No extension params.
        createServiceSSOSession(session_id, user, null, serviceName, callback);
    }

    /**
     * Create a global crm session in order to create a live session for the usage in content delivery
     *
     * @param session_id        PARAM_SESSION_ID Valid session token created by the provider
     * @param user              PARAM_USER Valid user id associated with the provided session_id
     * @param extensionParams   Additional params
     * @param serviceName       PARAM_SERVICE_NAME ServiceName identifier string of app to get the matching session_id
     * @param callback          Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createServiceSSOSession(String session_id, String user, String extensionParams, String serviceName,
                                        WebServiceCallback<C1ConnectorSSOSessionResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[createServiceSSOSession] start");
        webService.createServiceSSOSession(session_id, user, extensionParams, serviceName, getTrackingId(),
                connectorSettings.getOrigin(), connectorSettings.getIp(), callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Validates a web session token against external providers
     *
     * @param session_id  PARAM_SESSION_ID Valid session token created by the provider
     * @param service     PARAM_USER Valid user id associated with the provided session_id
     * @param force       PARAM_FORCE Should update session
     * @param callback     Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void validateServiceSSOSession(final String session_id, String service, final boolean force,
                                          WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[validateServiceSSOSession] start");
        webService.validateServiceSSOSession(session_id, service, force, callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Invalidates a web session token for the external provider
     *
     * @param session_id   PARAM_SESSION_ID Valid session token created by the provider
     * @param serviceName  PARAM_SERVICE_NAME ServiceName identifier string of app to get the matching session_id
     * @param callback       Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void terminateServiceSSOSession(String session_id, String serviceName,
                                           WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[terminateServiceSSOSession] start");
        webService.terminateServiceSSOSession(session_id, serviceName, callback);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * This javascript bridge and its functions are set up to receive events from the web via JavaScript and to send responses and commands
     * back to the webview. The session information is shared via native bridging with the Android layer of the application.
     * The bridge is identified via the C1ConnectorServiceSessionMessageHandler#INTERFACE_NAME propery.
     *
     * @param callback PARAM_CALLBACK Interface to get notified about callbacks from WebService class.
     */
    public C1ConnectorServiceSessionMessageHandler createServiceSessionJavaScriptBridge(WebServiceCallback<C1ConnectorSessionResponse> callback) {
        // Returns a new handler on every call. It still has to be added to a WebView under
        // INTERFACE_NAME, as configureWebViewWithServiceSessionMessageHandler does.
        return new C1ConnectorServiceSessionMessageHandler(this, callback);
    }

    /**
     * Utility for setting JS bridge up for webview internally
     *
     * @param webView  web view the bridge is attached to
     * @param callback Interface to get notified about session callbacks from the bridge
     */
    public void configureWebViewWithServiceSessionMessageHandler(
            WebView webView,
            WebServiceCallback<C1ConnectorSessionResponse> callback
    ) {
        // JavaScript must be on for page scripts to reach the bridge, and DOM storage is enabled
        // as well.
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Per WebView rules, the interface becomes visible to JavaScript from the next page load.
        // Configure the view before loading its URL.
        webView.addJavascriptInterface(
                new C1ConnectorServiceSessionMessageHandler(this, callback),
                C1ConnectorServiceSessionMessageHandler.INTERFACE_NAME
        );
    }

    // ==================== OPTINS ====================

    /**
     * Set optin entries to multiple user ids
     *
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @param optins   PARAM_ENTRIES 2-dimensional array working as a nested array of users and their optin data
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void setUserOptIns(WebServiceCallback<Void> callback, OptInEntity.Modify[]... optins)
            throws PreferencesException {
        C1Logger.verbose("[setUserOptIns] start");
        // Each vararg array becomes one parameter info, in the same order. Calling with no arrays
        // sends an empty array.
        ModifyUserOptinParameterInfo[] infos = new ModifyUserOptinParameterInfo[optins.length];
        for (int i = 0; i < optins.length; i++) {
            infos[i] = new ModifyUserOptinParameterInfo(optins[i]);
        }
        webService.setUserOptIns(getUserModel().getUserId(), callback, infos);
    }

    /**
     * Retrieve the optin state of multiple user ids
     *
     * @param topicIds PARAM_IDS Topic ids of userOptins which should be retrieved.
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserOptIns(OptInEntity.Retrieve[] topicIds,
                              WebServiceCallback<C1ConnectorGetOptInResponse[]> callback) throws PreferencesException {
        C1Logger.verbose("[getUserOptIns] start");
        webService.getUserOptIns(getUserModel().getUserId(), topicIds, callback);
    }


    // ==================== OFFERS ====================

    /**
     * Get Offers objects including relevant data like name, entitlements, price etc.
     * So there is no local catalogue needed on the device.
     *
     * @param filter   PARAM_FILTER which is either 'full' to retrieve all available offers or 'active' to only return active offers
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     */
    public void getOffers(String filter, WebServiceCallback<ApiOffer[]> callback) {
        C1Logger.verbose("[getOffers] start");
        webService.getOffers(filter, callback);
    }

    // ==================== USERPROPERTIES ====================

    /**
     * Add a simple key value property for the specified userId
     * <p><p>
     * Extra parameters:<br>
     * EXTRA_NAME -> String name of the key to be added<br>
     * EXTRA_VALUE -> String value for the key to be added<br>
     * <p><p>
     *
     * @param name     Name of the key to be added
     * @param value    Value for the key to be added
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void addUserProperty(String name, String value, WebServiceCallback<C1UserPropertyResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[addUserProperty] start");
        webService.addUserProperty(getUserModel().getUserId(),
                connectorSettings.getStoreId(),
                new UserPropertyParameterInfo(name, value), callback);
    }

    /**
     * Delete key value property for the specified userId
     * <p><p>
     * Extra parameters:<br>
     * EXTRA_NAME -> String name of the key to be deleted<br>
     * <p><p>
     *
     * @param name     Name of the key to be deleted
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void deleteUserProperty(String name, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[deleteUserProperty] start");
        webService.deleteUserProperty(getUserModel().getUserId(),
                connectorSettings.getStoreId(),
                name, callback);
    }

    /**
     * Get an existing simple key value property for the specified userId
     * <p><p>
     * Extra parameters:<br>
     * EXTRA_NAME -> String name of the key to be retrieved<br>
     * <p><p>
     *
     * @param name     Name of the key to be retrieved
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserProperty(String name, WebServiceCallback<C1UserPropertyResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserProperty] start");
        webService.getUserProperty(getUserModel().getUserId(),
                connectorSettings.getStoreId(),
                name, callback);
    }

    /**
     * Get all of the simple key value properties for the specified userId
     *
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getAllUserProperties(WebServiceCallback<C1UserPropertyResponse[]> callback)
            throws PreferencesException {
        C1Logger.verbose("[getAllUserProperties] start");
        webService.getAllUserProperties(getUserModel().getUserId(), connectorSettings.getStoreId(), callback);
    }

    /**
     * Add a simple key value property for the current trackingId
     * <p><p>
     * Extra parameters:<br>
     * EXTRA_NAME -> String name of the key to be added<br>
     * EXTRA_VALUE -> String value for the key to be added<br>
     * <p><p>
     *
     * @param name     Name of the key to be added
     * @param value    Value for the key to be added
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void addUserPropertyToTrackingId(String name, String value, WebServiceCallback<Void> callback)
            throws PreferencesException {
        C1Logger.verbose("[addUserPropertyToTrackingId] start");
        // Keyed by the stored tracking id, not the user id.
        webService.addUserPropertyToTrackingId(getUserModel().getTrackingId(),
                connectorSettings.getStoreId(),
                new UserPropertyParameterInfo(name, value), callback);
    }

    /**
     * Add multiple key value properties for the specified userId
     *
     * @param parameterInfo Array of propery entities
     * @param callback      EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void addMultipleUserProperties(MultipleUserPropertiesParameterInfo parameterInfo,
                                          WebServiceCallback<C1UserPropertyResponse[]> callback)
            throws PreferencesException {
        C1Logger.verbose("[addMultipleUserProperties] start");
        webService.addMultipleUserProperties(getUserModel().getUserId(),
                connectorSettings.getStoreId(),
                parameterInfo, callback);
    }

    /**
     * Get an existing simple key value property for the current trackingId
     * <p><p>
     * Extra parameters:<br>
     * EXTRA_NAME -> String name of the key to be retrieved<br>
     * <p><p>
     *
     * @param name     Name of the key to be retrieved
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void getUserPropertyForTrackingId(String name,
                                             WebServiceCallback<C1UserPropertyResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserPropertyForTrackingId] start");
        webService.getUserPropertyForTrackingId(getUserModel().getTrackingId(),
                connectorSettings.getStoreId(),
                name, callback);
    }

    // ==================== EVENTS ====================

    /**
     * Queues events for the C1SVC backend. The events are only submitted once
     * flushTrackingEvents() is called.
     * This event object is specifically designed to contain metadata and relevant information to track
     * custom click-stream and usage statistics.
     *
     * @param source            source for this tracking entry/events used to distinguish between different
     *                          tracking sources like print, external sources or web.
     * @param events            EXTRA_EVENTS Array of events to be submitted. Each entry has to have
     *                          the mandatory property event.event_name to be set
     * @param callback          EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void enqueueTrackingEvent(String source, TrackEntity.Event[] events, WebServiceCallback<C1ConnectorFlushEventsResponse> callback)
            throws PreferencesException {
        trackingController.enqueueTrackingEvent(source, events, callback);
    }

    /**
     * Flush the enqueued tracking events to the backend
     *
     * @param source            source for this tracking entry/events used to distinguish between different
     *                          tracking sources like print, external sources or web.
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void flushTrackingEvents(String source, WebServiceCallback<C1ConnectorFlushEventsResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[flushTrackingEvents] start");
        trackingController.flushTrackingEvents(source, callback);
    }

    /**
     * This event object is specifically designed to contain metadata and relevant information to track
     * custom click-stream and usage statistics.
     * <p>
     * Extra parameters:<br>
     * EXTRA_EVENTS -> Array of events to be submitted. Each entry has to have the mandatory property event.event_name to be set<br>
     * <p>
     *
     * @param source            source for this tracking entry/events used to distinguish between different
     *                          tracking sources like print, external sources or web.
     * @param events            EXTRA_EVENTS Array of events to be submitted. Each entry has to have
     *                          the mandatory property event.event_name to be set
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void trackEvent(String source, TrackEntity.Event[] events, WebServiceCallback<C1ConnectorFlushEventsResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[trackEvent] start");
        trackingController.trackEvent(source, events, callback);
    }


    /**
     * Get a list of contractors that were used for same UserID
     *
     * @param callback Callback handling both success and failure cases.
     */
    public void getContractors(WebServiceCallback<C1ConnectorGetContractorsResponse> callback) {
        webService.getContractors(getUserModel().getUserId(), callback);
    }

    /**
     * Marks a given contract as selected per userID
     *
     * @param contractorId id of the contractor to select
     * @param callback Callback handling both success and failure cases.
     */
    public void updateContractor(String contractorId, WebServiceCallback<Void> callback) {
        webService.updateContractor(getUserModel().getUserId(), contractorId, callback);
    }

    /**
     * Deletes a given contractor per userID from previous list
     *
     * @param contractorId id of the contractor to delete
     * @param callback     Callback handling both success and failure cases.
     */
    public void deleteContractor(String contractorId, WebServiceCallback<Void> callback) {
        webService.deleteContractor(getUserModel().getUserId(), contractorId, callback);
    }

    /**
     * Deletes all contractors for a given userID
     *
     * @param callback Callback handling both success and failure cases.
     */
    public void deleteContractors(WebServiceCallback<Void> callback) {
        webService.deleteContractors(getUserModel().getUserId(), callback);
    }

    /**
     * Register a purchase at the MarketPlace backend.
     *
     * @param productId     Product ID of the purchased product.
     * @param orderId       Order ID of the purchased product.
     * @param purchaseToken Purchase token of the purchased product.
     * @param signature     Signed signature of purchased product
     * @param callback      Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void registerPurchase(String productId, String orderId, String purchaseToken,
                                 String signature,
                                 WebServiceCallback<C1ConnectorPurchaseResponse> callback)
            throws PreferencesException {
        this.registerPurchase(productId, orderId, purchaseToken, signature, null, callback);
    }

    /**
     * Register a purchase at the MarketPlace backend.
     *
     * @param productId     Product ID of the purchased product.
     * @param orderId       Order ID of the purchased product.
     * @param purchaseToken Purchase token of the purchased product.
     * @param signature     Signed signature of purchased product
     * @param callback      Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void registerPurchase(String productId, String orderId, String purchaseToken,
                                 String signature,
                                 String developerPayload,
                                 WebServiceCallback<C1ConnectorPurchaseResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[registerPurchase] start");

        String userId = getUserModel().getUserId();
        // With no stored user id, falls back to "purchase_user_id" from the private purchases
        // preferences. An empty string is sent when that is missing too.
        if (TextUtils.isEmpty(userId)) {
            userId = mContext.getSharedPreferences("com.prirovan.connector.sdk.purchases", Context.MODE_PRIVATE)
                    .getString("purchase_user_id", "");
        }

        webService.registerPurchase(userId, getTrackingId(), connectorSettings.getStoreId(),
                connectorSettings.getAppId(), productId, orderId, purchaseToken, signature,
                developerPayload, callback);
    }

    /**
     * Assigns all available purchases at the given store.
     *
     * @param token    Unique user identifier used to map users
     * @param purchase Array of purchase objects to be assigned. Usually this has size 1
     *                 but can also be used to set multiple purchases that already can be found in the service.
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void assignPurchasesToUser(String token, CharSequence purchase,
                                      WebServiceCallback<C1ConnectorPurchaseResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[assignPurchasesToUser] start");
        webService.assignPurchasesToUser(getUserModel().getUserId(),
                connectorSettings.getStoreId(), connectorSettings.getAppId(), token,
                purchase, callback);
    }

    /**
     * Get a list of available entitlements for the current userID.
     *
     * @param retrieve entitlement retrieval options
     * @param callback Callback handling both success and failure cases.
     */
    public void getUserEntitlements(EntitlementEntity.Retrieve retrieve, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback)
            throws PreferencesException {
        C1Logger.verbose("[getUserEntitlements] start");
        webService.getEntitlements(getUserModel().getUserId(), callback);
    }

    /**
     * Get a list of available entitlements for the current userID.
     *
     * @param callback Callback handling both success and failure cases.
     */
    public void getEntitlementsForUser(WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForUser] start");
        // Nulls leave out the time range and the type filter.
        getEntitlementsForUser(null, null, null, callback);
    }

    /**
     * Get a list of available entitlements for the current userID.
     *
     * @param from     optional start of the time range
     * @param to       optional end of the time range
     * @param type     optional entitlement types
     * @param callback Callback handling both success and failure cases.
     */
    public void getEntitlementsForUser(Long from, Long to, String[] type,
                                              WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForUser] start");
        // The store id from the settings is always part of the filter.
        EntitlementParameterInfo parameterInfo = new EntitlementParameterInfo(
                connectorSettings.getStoreId(),
                from,
                to,
                type);
        webService.getEntitlements(getUserModel().getUserId(), parameterInfo, callback);
    }

    /**
     * Get a list of available entitlements for the current trackingID.
     *
     * @param callback Callback handling both success and failure cases.
     */
    public void getEntitlementsForTrackingId(WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForTrackingId] start");
        webService.getEntitlementsByTrackingId(getUserModel().getTrackingId(), callback);
    }

    /**
     * Get a list of available entitlements for the current trackingID.
     *
     * @param from     optional start of the time range
     * @param to       optional end of the time range
     * @param type     optional entitlement types
     * @param callback Callback handling both success and failure cases.
     */
    public void getEntitlementsForTrackingId(Long from, Long to, String[] type,
                                              WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForTrackingId] start");
        EntitlementParameterInfo parameterInfo = new EntitlementParameterInfo(
                connectorSettings.getStoreId(),
                from,
                to,
                type);
        webService.getEntitlementsByTrackingId(getUserModel().getTrackingId(),parameterInfo, callback);
    }

    /**
     * Creates a complete user session incl. login ticket, global session, service ticket and service session.
     * The overall result is reported to the callback. For more
     * granular result handling please use the simple counterparts of this method
     *
     * @param username username to be used for session creation
     * @param password the corresponding password for the given username
     * @param service  unique identifier to record and track which app initiated the request
     * @param saveSession whether the global session should be persistent
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     * @throws PreferencesException Some parameters have been invalid(null, '', 'null', 'undefined')
     */
    public void createCompleteSession(final String username, final String password, final String service, boolean saveSession,
                                      final WebServiceCallback<Void> callback)
            throws PreferencesException {
        // Chains login ticket, global session, service ticket and service session. Each step
        // starts only from the previous step's onSuccess, and the outcome goes to the callback. The method
        // returns before any step has completed. The mode is set to INTERNAL here, and each step
        // sets it again.
        C1Logger.verbose("[createCompleteSession] start");
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);

        createLoginTicket(new WebServiceCallback<C1ConnectorGetLoginTicketResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorGetLoginTicketResponse dataObject) {
                try {
                    createGlobalSession(username, password, saveSession, new WebServiceCallback<C1ConnectorSessionResponse>() {
                        @Override
                        public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse dataObject) {
                            try {
                                createServiceTicket(service, new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
                                    @Override
                                    public void onSuccess(ApiResponseStatus status, C1ConnectorGetServiceTicketResponse dataObject) {
                                        try {
                                            createServiceSession(service, new WebServiceCallback<C1ConnectorSessionResponse>() {
                                                @Override
                                                public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse dataObject) {
                                                    C1Logger.verbose("created service session");
                                                    callback.onSuccess(status, null);
                                                }

                                                @Override
                                                public void onFailure(Exception exception) {
                                                    C1Logger.error("service session failure");
                                                    callback.onFailure(exception);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    C1Logger.error("service session cancel");
                                                    callback.onCancel();
                                                }
                                            });
                                        } catch (PreferencesException serviceSessionException) {
                                            serviceSessionException.printStackTrace();
                                            callback.onFailure(serviceSessionException);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                        C1Logger.error("session ticket failure");
                                        callback.onFailure(exception);
                                    }

                                    @Override
                                    public void onCancel() {
                                        C1Logger.error("session ticket cancel");
                                        callback.onCancel();
                                    }
                                });
                            } catch (PreferencesException serviceTicketException) {
                                serviceTicketException.printStackTrace();
                                callback.onFailure(serviceTicketException);
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            C1Logger.error(exception.getMessage());
                            callback.onFailure(exception);
                        }

                        @Override
                        public void onCancel() {
                            C1Logger.error("session cancel");
                            callback.onCancel();
                        }
                    });
                } catch (PreferencesException globalSessionException) {
                    globalSessionException.printStackTrace();
                    callback.onFailure(globalSessionException);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    // ==================== Purchases-iAP ====================

    /**
     * Initialize Controller incl.
     * billing client connection, purchase assignment
     * and on-startup purchase data queries
     *
     * @param serviceId    Service id used to register the device if no tracking id is available yet.
     * @param initListener Listener that gets a callback for if initialization of the Controller was successful or not.
     * @param handler      Handler receiving the purchase results.
     */
    public void initializeInAppPurchases(String serviceId,
                                         InitInAppPurchasesListener initListener,
                                         PurchaseResultHandler handler) {
        // Throws before any controller is created when billing features are disabled.
        checkBillingClientDisabled();
        C1Logger.verbose("[initializeInAppPurchases] start");
        // Replaces any controller from an earlier call; the lifecycle methods below then act on
        // the new one.
        mPurchaseController = new PurchaseController(
                this, mContext, initListener,
                handler);

        // Controller init is deferred until a tracking id exists. Only null counts as missing, so
        // an empty string skips registration. Init runs only after registration succeeds. A cancel
        // is reported as an IOException. A synchronous PreferencesException is passed to the
        // listener as is.
        if (getTrackingId() == null) {
            C1Logger.verbose("No tracking id, registering device.");
            try {
                registerDeviceForService(serviceId, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {
                        mPurchaseController.init();
                        C1Logger.verbose(response.toString());
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        if (initListener != null) {
                            initListener.onFailure(exception);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (initListener != null) {
                            initListener.onFailure(new IOException("registerDeviceForService call canceled"));
                        }
                    }
                });
            } catch (PreferencesException ex) {
                ex.printStackTrace();
                if (initListener != null) {
                    initListener.onFailure(ex);
                }
            }
        } else {
            mPurchaseController.init();
        }
    }

    /**
     * Destroys Controller incl.
     * billing client connection, purchase assignment
     * and purchase data queries
     */
    public void onDestroy() {
        // Does nothing until initializeInAppPurchases has created a controller.
        if (mPurchaseController != null) {
            mPurchaseController.onDestroy();
        }
    }

    /**
     * on pause
     */
    public void onPause() {
        if (mPurchaseController != null) {
            mPurchaseController.onPause();
        }
    }

    /**
     * on resume
     */
    public void onResume() {
        if (mPurchaseController != null) {
            mPurchaseController.onResume();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // False means the result was not handled, always the case without a Google provider.
        if (googleProvider != null) {
            return googleProvider.onActivityResult(requestCode, resultCode, data);
        } else {
            return false;
        }
    }

    /**
     * Queries inApp products for the given App by the App package name.
     * Returns the valid productItems.
     *
     * @param productIdList List of product id's to query
     * @return List of ProductItem instances
     * @deprecated Prefer using {@link #getInAppOffer(String)}
     */
    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(ArrayList<String> productIdList) {
        checkBillingClientDisabled();
        // Needs a prior initializeInAppPurchases, since mPurchaseController is null until then.
        // The same holds for every controller call below.
        return mPurchaseController.queryAvailablePurchaseItems(productIdList);
    }

    /**
     * Retrieves the purchased items.
     *
     * @return Map of PurchaseTokens mapped to their {@link PurchasedItem} instances
     * @deprecated Prefer using {@link #getPurchaseController()}
     */
    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        checkBillingClientDisabled();
        return mPurchaseController.queryPurchasedItems();
    }

    /**
     * Retrieves active subscriptions.
     *
     * @return List of active subscriptions
     * @deprecated Prefer using {@link #getPurchaseController()} {@link PurchaseController#querySubscriptions(PurchasesResponseListener)}
     */
    @Deprecated
    public List<Purchase> querySubscriptions() {
        checkBillingClientDisabled();
        return mPurchaseController.querySubscriptions();
    }

    /**
     * Retrieves active subscriptions from BillingClient.
     *
     * @param listener listener with callback containing the result of the query
     */
    public void querySubscriptions(PurchasesResponseListener listener) {
        checkBillingClientDisabled();
        mPurchaseController.querySubscriptions(listener);
    }

    /**
     * Triggers the purchase flow for a product(sku).
     *
     * @param activity must not be null
     * @param sku      Non-null SKU of the corresponding product
     * @throws IllegalStateException if no tracking id is available
     */
    public void makePurchase(Activity activity, String sku)
            throws IllegalStateException {
        checkBillingClientDisabled();
        C1Logger.verbose("[makePurchase] start");
        // Checked before any billing flow starts; only null counts as missing.
        if (getTrackingId() == null) {
            throw new IllegalStateException("No tracking Id available");
        }
        mPurchaseController.makePurchase(activity, sku);
    }

    /**
     * Assigns the purchases to the currently stored user id.
     * DEPRECATED
     *
     * @param userId unused, the currently stored user id is taken instead
     */
    @Deprecated
    public void registerUser(String userId) {
        checkBillingClientDisabled();
        C1Logger.verbose("[registerUser] start");
        // The argument is ignored; the stored user id is used.
        mPurchaseController.assignPurchasesToUser(getUserModel().getUserId());
    }

    /**
     * call this method to clear userId.
     *
     * @throws IllegalStateException If billing client features are disabled.
     */
    public void clearUser() throws IllegalStateException {
        checkBillingClientDisabled();
        C1Logger.verbose("[clearUser] start");
        mPurchaseController.clearUser();
    }

    public PurchaseController getPurchaseController() {
        return mPurchaseController;
    }

    public void setOnRefreshInAppOffersListener(
            WebServiceCallback<C1ConnectorRefreshedInAppOffers> handler) {
        checkBillingClientDisabled();
        // init created inAppOfferProvider only when this same setting was off. The guard runs
        // before each provider call.
        inAppOfferProvider.setOnRefreshInAppOffersListener(handler);
    }

    public void refreshInAppOffers() {
        checkBillingClientDisabled();
        inAppOfferProvider.refreshInAppOffers(C1ConnectorProductSyncTrigger.MANUAL);
    }

    public void refreshStoreProduct(String secondaryId, WebServiceCallback<C1ConnectorRefreshStoreProductResponse> callback) {
        checkBillingClientDisabled();
        inAppOfferProvider.refreshStoreProduct(secondaryId, callback);
    }

    public C1ConnectorInAppOffer getInAppOffer(String secondaryId) {
        checkBillingClientDisabled();
        return inAppOfferProvider.getInAppOffer(secondaryId);
    }

    public SkuDetails getStoreProduct(String secondaryId) {
        checkBillingClientDisabled();
        return inAppOfferProvider.getStoreProduct(secondaryId);
    }

    /**
     * Guards every billing-related call. It throws IllegalStateException when the disable setting
     * is on.
     */
    private void checkBillingClientDisabled() {
        if (connectorSettings.isDisableBillingClientFeatures()) {
            throw new IllegalStateException("Method is unavailable when disableBillingClientFeatures Setting is enabled");
        }
    }

    @Override
    public String toString() {
        return "Connector{" +
                "connectorSettings=" + connectorSettings +
                ", mModelContext=" + mModelContext +
                '}';
    }

    public String getLoginTicket() {
        return mModelContext.getUserModel().getLoginTicket();
    }

    public String getUserId() {
        return mModelContext.getUserModel().getUserId();
    }

    public String getGlobalSessionToken() {
        return mModelContext.getUserModel().getSessionId();
    }

    public String getServiceSessionTicket() {
        return mModelContext.getUserModel().getServiceTicket();
    }

    public String getServiceSessionToken() {
        return mModelContext.getUserModel().getSessionServiceId();
    }

    /**
     * retrieve content recommendations by action and keyword
     *
     * @param action   action to be used for search, e.g. "text", "search", "visit"
     * @param keyword  term to match with
     * @param callback EXTRA_CALLBACK Interface to get notified about callbacks from WebService class.
     */
    public void getContentRecommendations(String action, String keyword, WebService.IdType idType,
                                          WebServiceCallback<C1ConnectorGetRecommendationResponse> callback) {
        C1Logger.verbose("[getContentRecommendations] start");
        webService.getContentRecommendations(action, keyword, idType, callback);
    }

    /**
     * Returns all matching actions in conjunction with a key and timestamp.
     * A filter may be set to for the specified action to return only values before
     * the given timestamp and or a specified amount of entries. Last, a filter for a
     * specific key/value combination may be specified as well.
     * The used id is the user id associated with the given loginName. This can be used to
     * match multiple actions across partly numeric keys and associate them with the
     * same action.
     * <p>
     *
     *
     * @param action   PARAM_ACTION name of the action to be matched for userKey
     * @param userKey  PARAM_USER identifies the user via his logged in email address
     * @param callback Callback handling both success and failure cases. Exceptions are checked.
     */
    public void getMatchingUserGroupActionsForUser(WebService.ActionType action, String userKey,
                                                   WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        webService.getMatchingUserGroupActionsForUser(action, userKey, callback);
    }

    /**
     * Returns all matching actions in conjunction with a key and timestamp.
     * A filter may be set to for the specified action to return only values before
     * the given timestamp and or a specified amount of entries. Last, a filter for a
     * specific key/value combination may be specified as well.
     * <p>
     *
     *
     * @param action      PARAM_ACTION name of the action to be matched for userKey
     * @param trackingKey PARAM_TRACKING_ID identifies the user via the tracking token
     * @param callback    Callback handling both success and failure cases. Exceptions are checked.
     */
    public void getMatchingUserGroupActionsForTrackingId(WebService.ActionType action, String trackingKey,
                                                         WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        webService.getMatchingUserGroupActionsForTrackingId(action, trackingKey, callback);
    }

    /**
     * Resolves the effective mode by precedence. A Google identifier token wins over a JWT. A JWT
     * wins over session tokens. Only when a global or service session token exists is the mode
     * stored in the settings returned. With none of these present the result is UNDEFINED,
     * whatever the settings hold.
     */
    public C1ConnectorSessionMode getSessionMode() {
        if (exists(googleProvider.getIdentifierToken())) {
            return C1ConnectorSessionMode.GOOGLE_SIGN_IN;
        } else if (exists(this.getJSONWebToken())) {
            return C1ConnectorSessionMode.JWT;
        } else if (exists(this.getGlobalSessionToken())
                || exists(this.getServiceSessionToken())) {
            return connectorSettings.getSessionMode();
        }

        return C1ConnectorSessionMode.UNDEFINED;
    }

    /**
     * Null and "" both count as absent.
     */
    private boolean exists(String value) {
        return !TextUtils.isEmpty(value);
    }

    private void setC1ConnectorSessionMode(C1ConnectorSessionMode sessionMode) {
        connectorSettings.setSessionMode(sessionMode);
    }

    public void setJSONWebToken(String jwt) {
        getUserModel().setJwt(jwt);
        // Storing a JWT also records JWT as the mode. getSessionMode reports JWT whenever a
        // non-empty JWT is stored and no Google identifier token exists.
        setC1ConnectorSessionMode(C1ConnectorSessionMode.JWT);
    }

    public void clearJSONWebToken() {
        // Stores "" rather than null; exists treats both as absent. The mode is reset to UNDEFINED
        // even if a global or service session token is still stored.
        getUserModel().setJwt("");
        setC1ConnectorSessionMode(C1ConnectorSessionMode.UNDEFINED);
    }

    public String getJSONWebToken() {
        return this.getUserModel().getJwt();
    }

    public C1ConnectorGoogleProvider getC1ConnectorGoogleProvider() {
        return googleProvider;
    }

    public C1ConnectorAppleProvider getC1ConnectorAppleProvider() {
        return appleProvider;
    }

    /**
     * Sign-out runs in a fixed order. Any JWT is dropped locally first. A Google sign-in is ended
     * next, if a Google identifier token exists. Then at most one remote session termination is
     * attempted. Local user data is cleared only in serviceCallback's onSuccess, so a failed or
     * cancelled step leaves it in place.
     */
    public void signOut(String deviceTitle, WebServiceCallback<Void> callback) {

        // clears the local session data once the sessions have been terminated
        WebServiceCallback<Void> serviceCallback = new WebServiceDelegateCallback<Void>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, Void dataObject) {
                getUserModel().deleteExceptTrackingId();
                clearJSONWebToken();
                clearTrackingEvents();
                getUserModel().delete("service_id");
                getUserModel().delete("google_client_id");
                setC1ConnectorSessionMode(C1ConnectorSessionMode.UNDEFINED);
                callback.onSuccess(ApiResponseStatus.OK, null);
            }

            private void clearTrackingEvents() {
                try {
                    // A PreferencesException here is only printed, so the remaining cleanup and
                    // the success callback still run.
                    mModelContext.addTrackEntity(null);
                } catch (PreferencesException e) {
                    e.printStackTrace();
                }
            }
        };

        // clearJSONWebToken also sets the settings' session mode to UNDEFINED. getSessionMode
        // falls back to that stored mode when only session tokens remain. So the mode checks in
        // checkGlobalSession and checkServiceSession see the state after this call.
        if (exists(this.getJSONWebToken())) {
            clearJSONWebToken();
        }

        // Google sign-out must succeed before any session termination starts. Its failure or
        // cancel goes to the caller through the delegate callback, and the later steps are
        // skipped.
        if (exists(googleProvider.getIdentifierToken())) {
            googleProvider.signOut(new WebServiceDelegateCallback<Void>(callback) {
                @Override
                public void onSuccess(ApiResponseStatus status, Void dataObject) {
                    checkGlobalSession(deviceTitle, serviceCallback);
                }
            });
        } else {
            checkGlobalSession(deviceTitle, serviceCallback);
        }
    }

    /**
     * Sends at most one remote termination. With a global session token, INTERNAL terminates the
     * global session and EXTERNAL the global SSO session. In either case the service session is
     * not terminated remotely; it is only cleared locally on success. Any other mode, such as
     * GOOGLE_SIGN_IN, JWT or UNDEFINED, falls through to the service session check.
     */
    private void checkGlobalSession(String deviceTitle, WebServiceCallback<Void> serviceCallback) {
        if (exists(getGlobalSessionToken())) {
            try {
                if (getSessionMode() == C1ConnectorSessionMode.INTERNAL) {
                    terminateGlobalSession(serviceCallback);
                } else if (getSessionMode() == C1ConnectorSessionMode.EXTERNAL) {
                    terminateGlobalSSOSession(getGlobalSessionToken(), serviceCallback);
                } else {
                    checkServiceSession(deviceTitle, serviceCallback);
                }
            } catch (PreferencesException e) {
                e.printStackTrace();
                // Reported through onFailure so the caller is not left without a result.
                serviceCallback.onFailure(e);
            }
        } else {
            checkServiceSession(deviceTitle, serviceCallback);
        }
    }

    /**
     * Without a service session token, or in a mode other than INTERNAL or EXTERNAL, no request is
     * sent. Local cleanup runs straight away through onSuccess.
     */
    private void checkServiceSession(String deviceTitle, WebServiceCallback<Void> serviceCallback) {
        if (exists(getUserModel().getSessionServiceId())) {
            try {
                if (getSessionMode() == C1ConnectorSessionMode.INTERNAL) {
                    terminateServiceSession(deviceTitle, serviceCallback);
                } else if (getSessionMode() == C1ConnectorSessionMode.EXTERNAL) {
                    terminateServiceSSOSession(getUserModel().getSessionServiceId(),
                            deviceTitle,
                            serviceCallback);
                } else {
                    serviceCallback.onSuccess(ApiResponseStatus.OK, null);
                }
            } catch (PreferencesException e) {
                e.printStackTrace();
                serviceCallback.onFailure(e);
            }
        } else {
            serviceCallback.onSuccess(ApiResponseStatus.OK, null);
        }
    }

    public void openSubscriptionOverview() {
        try {
            // If no app handles the URL, ActivityNotFoundException is logged and nothing opens.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mContext.getString(R.string.subscription_overview_url)));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Timber.i(ex.getMessage());
        }
    }

    public void openSubscriptionDetails(String productId) {
        String packageName = connectorSettings.getAppId();
        // The detail URL resource is formatted with the app id as the package name and then the
        // product id, in that order.
        String subscriptionDetailUrl = mContext.getString(R.string.subscription_detail_url,packageName,productId);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(subscriptionDetailUrl));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Timber.i(ex.getMessage());
        }
    }

    public void migrateJsonData(String userIdServiceId, String json, final WebServiceCallback<Void> callback) {
        webService.postMigrationJsonData(userIdServiceId, json, callback);
    }

    public void migrateJsonData(String userIdServiceId, JSONObject json, final WebServiceCallback<Void> callback) {
        // json must not be null. It is sent in its toString form, as the String overload sends its
        // argument.
        webService.postMigrationJsonData(userIdServiceId, json.toString(), callback);
    }
}
