/*
 * Loads the app's in-app offers from the web service, matches them against subscription SKU
 * details queried from Google Play Billing, keeps the merged list in memory and persists it as
 * JSON in private shared preferences. A refresh runs web service fetch, then a change check
 * against the last stored JSON, then billing connection, SKU query, merge and persist, and finally
 * the refresh listener; if the web service fails, the persisted list is restored and reported
 * instead. All billing work goes through executeOnConnected, which lazily creates a single
 * BillingClient and queues requests until setup finishes. Two locks guard shared state:
 * connectionLock for the client and pending listeners, and inAppOffersLock for the cached offer
 * list.
 */
package com.prirovan.connector.sdk.model.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.controller.BillingClientFactory;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.prirovan.connector.sdk.web.NetworkSecurity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provider to retrieve {@link C1ConnectorInAppOffer} from the C1Connector SDK
 * and to query the matching store products.
 */
public class C1ConnectorInAppOfferProvider implements PurchasesUpdatedListener {

    /**
     * Name of the private shared preferences file that holds both persisted values below.
     */
    private static final String IN_APP_OFFERS_PREFERENCES = "com.prirovan.connector.sdk.inAppOffers";
    /**
     * Preference key for the JSON of the cached offer list, written by persistInAppOffers and read
     * back by restoreInAppOffers.
     */
    private static final String KEY_IN_APP_OFFERS = "c1_connector_in_app_offers";
    /**
     * Preference key holding the serialized JSON of the last server offer list, which
     * hasProductsHashChanged compares against.
     */
    private static final String REFRESH_OFFERS_HASH = "c1_connector_in_app_offers_md5_hash";

    private final Context context;
    private final WebService webService;
    private final C1ConnectorSettings connectorSettings;
    private final SharedPreferences sharedPreferences;

    /**
     * Null until a server fetch, a SKU merge or a restore fills it; every read and write goes
     * through inAppOffersLock.
     */
    private List<C1ConnectorInAppOffer> inAppOffers; // caching

    /**
     * Receives the result of every list refresh; may be null, so each use checks it first.
     */
    private WebServiceCallback<C1ConnectorRefreshedInAppOffers> inAppOffersRefreshListener;

    /**
     * Null until the first executeOnConnected call, and reset to null on disconnect so the next
     * request builds a new client.
     */
    private BillingClient billingClient;

    /**
     * Requests waiting for billing setup to finish; guarded by connectionLock and replaced with an
     * empty list after each setup outcome, so each listener is notified only once.
     */
    private List<BillingConnectionListener> connectionListeners = new ArrayList<>();
    private final Object connectionLock = new Object();
    private final Object inAppOffersLock = new Object();

    /**
     * One state listener instance is passed to every startConnection call and drains the pending
     * queue.
     */
    private final BillingClientStateListener connectionStateListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            // The pending listeners run while connectionLock is held, and their onConnected bodies
            // call billingClient directly, which relies on setup having just succeeded.
            synchronized (connectionLock) {
                int responseCode = result.getResponseCode();
                C1Logger.info("Billing setup finished (Response Code " + responseCode + ")");
                if(responseCode == BillingClient.BillingResponseCode.OK) {
                    for (BillingConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                } else {
                    for (BillingConnectionListener listener : connectionListeners) {
                        listener.onFailure(responseCode);
                    }
                }
                // A fresh list ensures that a later setup result or disconnect never notifies
                // listeners that were already answered.
                connectionListeners = new ArrayList<>();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            C1Logger.info("In app billing service disconnected");
            // Ending and nulling the client makes the next executeOnConnected create and connect a
            // new one; pending requests fail with -1, which handleBillingFailure maps to a plain
            // exception.
            synchronized (connectionLock) {
                if(billingClient != null) {
                    billingClient.endConnection();
                    billingClient = null;
                }
                for (BillingConnectionListener listener : connectionListeners) {
                    listener.onFailure(-1);
                }
                connectionListeners = new ArrayList<>();
            }
        }

    };

    /**
     * Creates a new instance and sets the
     * {@link C1ConnectorSettings} and {@link WebService} instance.
     *
     * @param context           The Android context
     * @param webService        The specific web service class
     * @param connectorSettings SDK settings
     */
    public C1ConnectorInAppOfferProvider(Context context,
                                         WebService webService,
                                         C1ConnectorSettings connectorSettings) {
        this.context = context;
        this.webService = webService;
        this.connectorSettings = connectorSettings;
        this.sharedPreferences = context.getSharedPreferences(IN_APP_OFFERS_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Sets a callback which should get informed, when the
     * {@link C1ConnectorRefreshedInAppOffers} refresh request gets called. This
     * can happen automatically if the listener gets installed or
     * by calling {@link #refreshInAppOffers(C1ConnectorProductSyncTrigger)}.
     *
     * @param inAppOffersRefreshListener the listener instance
     */
    public void setOnRefreshInAppOffersListener(WebServiceCallback<C1ConnectorRefreshedInAppOffers> inAppOffersRefreshListener) {
        // Refresh results are delivered only through this listener, so it is stored before a
        // START-triggered refresh is fired from here.
        this.inAppOffersRefreshListener = inAppOffersRefreshListener;
        if(connectorSettings.getInAppOfferSyncTrigger() == C1ConnectorProductSyncTrigger.START) {
            refreshInAppOffers(C1ConnectorProductSyncTrigger.START);
        }
    }

    /**
     * Refreshes the available in app offers.
     * To detect a refresh, install your custom {@link WebServiceCallback} via
     * {@link #setOnRefreshInAppOffersListener(WebServiceCallback)}.
     */
    public void refreshInAppOffers(C1ConnectorProductSyncTrigger trigger) {
        // The fetch is asynchronous; results reach the refresh listener only through the callbacks
        // below.
        webService.getAvailableInAppOffers(
                connectorSettings.getStoreId(),
                connectorSettings.getAppId(),
                new WebServiceCallback<C1ConnectorGetInAppOffersResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, final C1ConnectorGetInAppOffersResponse response) {
                        C1Logger.info("refreshInAppOffers(): retrieved product list");
                        // The change flag is computed from the raw server list, before the SKU
                        // query rewrites the offers.
                        response.setInAppOffersDidChange(hasProductsHashChanged(response.getOffers()));
                        synchronized (inAppOffersLock) {
                            // Until the SKU query answers, the cache holds the server offers,
                            // without store details.
                            inAppOffers = response.getOffers();
                        }
                        // The trigger is passed through unchanged so the listener can tell which
                        // trigger caused the refresh.
                        queryAndUpdateAvailableProducts(response, trigger);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        synchronized (inAppOffersLock) {
                            // Only loads from preferences when the cache is null, so an in-memory
                            // list from an earlier refresh takes precedence over the stored one.
                            restoreInAppOffers();
                            if (inAppOffersRefreshListener != null) {
                                if (inAppOffers != null) {
                                    C1ConnectorGetInAppOffersResponse storedOffers = new C1ConnectorGetInAppOffersResponse();
                                    storedOffers.setOffers(inAppOffers);
                                    storedOffers.setInAppOffersDidChange(false);
                                    // The restored list is reported as a success, flagged as
                                    // restored and marked unchanged.
                                    inAppOffersRefreshListener.onSuccess(ApiResponseStatus.OK, new C1ConnectorRefreshedInAppOffers(storedOffers, trigger, true));
                                } else {
                                    // With neither a cached nor a stored list, the original web
                                    // service exception is passed on.
                                    inAppOffersRefreshListener.onFailure(exception);
                                }
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                        if (inAppOffersRefreshListener != null) {
                            inAppOffersRefreshListener.onCancel();
                        }
                    }
                }
        );
    }

    /**
     * Compares the JSON of the new list with the stored string. On the first run the stored
     * default "" differs from any JSON, so it returns true and saves the JSON; the same list on
     * the next refresh returns false.
     */
    private boolean hasProductsHashChanged(List<C1ConnectorInAppOffer> productList) {
        String lastProductsHash = sharedPreferences.getString(REFRESH_OFFERS_HASH, "");
        String productsJson = getC1ConnectorInAppOfferJsonAdapter().toJson(productList);
        NetworkSecurity.generateMD5(productsJson);
        // Any difference in the serialized text, including value or order changes, counts as a
        // change.
        if (lastProductsHash.equals(productsJson)) {
            return false;
        } else {
            // The new JSON replaces the stored one only when it differs, so the next comparison is
            // against this list.
            saveStringPreference(REFRESH_OFFERS_HASH, productsJson);
            return true;
        }
    }

    private void queryAndUpdateAvailableProducts(final C1ConnectorGetInAppOffersResponse response, final C1ConnectorProductSyncTrigger trigger) {
        executeOnConnected(new BillingConnectionListener() {
            @Override
            public void onConnected() {
                // Queries only the SUBS SKU type, for the identifiers sent by the server.
                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                        .setSkusList(getIdentifiers(response))
                        .setType(BillingClient.SkuType.SUBS);

                billingClient.querySkuDetailsAsync(
                        skuDetailsParamsBuilder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult biResult,
                                                             List<SkuDetails> skuDetailsList) {
                                int responseCode = biResult.getResponseCode();
                                C1Logger.info("queried SkuDetails from store with response: " + responseCode);
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    // A null list on an OK response is treated as empty, which
                                    // empties the cache in the rebuild below.
                                    if(skuDetailsList == null) {
                                        skuDetailsList = new ArrayList<>();
                                    }
                                    // Override rebuilds the cache from the SKU details alone, so
                                    // server offers with no matching store product are left out of
                                    // both the cache and the persisted JSON.
                                    updateAndPersistInAppOffers(skuDetailsList, true);
                                    if (inAppOffersRefreshListener != null) {
                                        // The response's offers are replaced with the store
                                        // details only when a listener exists, while persisting
                                        // above happens either way.
                                        response.overwriteOffers(skuDetailsList);
                                        inAppOffersRefreshListener.onSuccess(ApiResponseStatus.OK, new C1ConnectorRefreshedInAppOffers(response, trigger, false));
                                    }
                                } else {
                                    if (inAppOffersRefreshListener != null) {
                                        // Non-OK billing codes are turned into exceptions by
                                        // handleBillingFailure.
                                        handleBillingFailure(inAppOffersRefreshListener, responseCode);
                                    }
                                }
                            }
                        }
                );
            }

            @Override
            public void onFailure(int responseCode) {
                if (inAppOffersRefreshListener != null) {
                    handleBillingFailure(inAppOffersRefreshListener, responseCode);
                }
            }
        });
    }

    private List<String> getIdentifiers(C1ConnectorGetInAppOffersResponse response) {
        List<String> identifiers = new ArrayList<>();
        // A null offer list from the server yields an empty identifier list.
        List<C1ConnectorInAppOffer> offers = response.getOffers() == null ? new ArrayList<C1ConnectorInAppOffer>() : response.getOffers();
        for(C1ConnectorInAppOffer offer : offers) {
            identifiers.add(offer.getIdentifier());
        }
        return identifiers;
    }

    /**
     * Rebuilds the cache when it is null or override is set. Otherwise it merges: existing offers
     * get fresh store details and unknown SKUs are appended. The result is persisted in every
     * case.
     */
    private void updateAndPersistInAppOffers(List<SkuDetails> skuDetailsList, boolean override) {
        synchronized (inAppOffersLock) {
            if(inAppOffers == null || override) {
                inAppOffers = new ArrayList<>();
                for(SkuDetails skuDetails : skuDetailsList) {
                    addProductToInAppOffers(skuDetails);
                }
            } else {
                for(SkuDetails skuDetails : skuDetailsList) {
                    // This temporary offer serves only as the lookup key for contains and indexOf,
                    // so matching depends on C1ConnectorInAppOffer.equals.
                    C1ConnectorInAppOffer inAppOffer = new C1ConnectorInAppOffer();
                    inAppOffer.setSkuDetailsInformation(skuDetails);
                    if(inAppOffers.contains(inAppOffer)) {
                        int indexInAppOffer = inAppOffers.indexOf(inAppOffer);
                        C1ConnectorInAppOffer existingOffer = inAppOffers.get(indexInAppOffer);
                        existingOffer.setSkuDetailsInformation(skuDetails);
                    } else {
                        addProductToInAppOffers(skuDetails);
                    }
                }
            }
            persistInAppOffers(this.inAppOffers);
        }
    }

    private void addProductToInAppOffers(SkuDetails skuDetails) {
        // Re-entering inAppOffersLock is allowed, since Java monitors are reentrant when called
        // from updateAndPersistInAppOffers.
        synchronized (inAppOffersLock) {
            C1ConnectorInAppOffer newOffer = new C1ConnectorInAppOffer();
            newOffer.setSkuDetailsInformation(skuDetails);
            inAppOffers.add(newOffer);
        }
    }

    private void persistInAppOffers(List<C1ConnectorInAppOffer> products) {
        synchronized (inAppOffersLock) {
            JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter = getC1ConnectorInAppOfferJsonAdapter();
            String productsJson = jsonAdapter.toJson(products);
            // Logs the full persisted JSON.
            C1Logger.info("persist InAppOffers JSON: " + productsJson);
            saveStringPreference(KEY_IN_APP_OFFERS, productsJson);
        }
    }

    private void saveStringPreference(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply returns at once and writes to disk asynchronously.
        editor.apply();
    }

    private void restoreInAppOffers() {
        synchronized (inAppOffersLock) {
            // An existing cache is never overwritten by the stored copy.
            if(inAppOffers != null) {
                return;
            }

            JsonAdapter<List<C1ConnectorInAppOffer>> adapter = getC1ConnectorInAppOfferJsonAdapter();
            String json = sharedPreferences.getString(KEY_IN_APP_OFFERS, null);
            C1Logger.info("retrieve InAppOffers JSON: " + json);
            // A missing or empty stored string leaves the cache null; a parse failure also leaves
            // it null, so the caller reports the failure.
            if (!TextUtils.isEmpty(json)) {
                try {
                    inAppOffers = adapter.fromJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    inAppOffers = null;
                }
            }
        }
    }

    private JsonAdapter<List<C1ConnectorInAppOffer>> getC1ConnectorInAppOfferJsonAdapter() {
        // Builds a new Moshi instance and list adapter on each call.
        Moshi moshi = new Moshi.Builder().build();
        Type type = Types.newParameterizedType(List.class, C1ConnectorInAppOffer.class);
        return moshi.adapter(type);
    }


    /**
     * Refreshes a single store product by querying for it.
     * @param identifier (product id) of the to refresh store product
     * @param callback will be called on success with the refreshed store product
     *                 or on failure
     */
    public void refreshStoreProduct(final String identifier, final WebServiceCallback<C1ConnectorRefreshStoreProductResponse> callback) {
        // Queries one SUBS product. An OK response counts as a success even when the store returns
        // nothing, in which case the response product is null.
        executeOnConnected(new BillingConnectionListener() {
            @Override
            public void onConnected() {
                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(identifier))
                        .setType(BillingClient.SkuType.SUBS);

                billingClient.querySkuDetailsAsync(
                        skuDetailsParamsBuilder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult biResult,
                                                             List<SkuDetails> skuDetailsList) {
                                int responseCode = biResult.getResponseCode();
                                C1Logger.info("queried single SkuDetails from store with response: " + responseCode);
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    SkuDetails refreshedDetails = null;
                                    if(skuDetailsList != null && skuDetailsList.size() >= 1) {
                                        // Only the first returned detail is used.
                                        refreshedDetails = skuDetailsList.get(0);
                                    }
                                    C1ConnectorRefreshStoreProductResponse response = new C1ConnectorRefreshStoreProductResponse();
                                    response.setProduct(refreshedDetails);
                                    if(refreshedDetails != null) {
                                        // Merges without override, so the other cached offers are
                                        // kept and only this one is updated or appended.
                                        updateAndPersistInAppOffers(Collections.singletonList(refreshedDetails), false);
                                    }
                                    callback.onSuccess(ApiResponseStatus.OK, response);
                                } else {
                                    handleBillingFailure(callback, responseCode);
                                }
                            }
                        }
                );
            }

            @Override
            public void onFailure(int responseCode) {
                handleBillingFailure(callback, responseCode);
            }
        });
    }

    /**
     * Has three cases: with no client, it queues the listener, creates the client and starts the
     * connection; with a ready client, it runs the listener at once; with a client still
     * connecting, it queues the listener.
     */
    private void executeOnConnected(BillingConnectionListener connectionListener) {
        synchronized (connectionLock) {
            if(billingClient == null) {
                connectionListeners.add(connectionListener);
                // The provider itself is registered as the purchases-updated listener.
                billingClient = BillingClientFactory.createBillingClient(context, this);
                billingClient.startConnection(connectionStateListener);
                return;
            }
            if(billingClient.isReady()) {
                // Runs synchronously on the caller's thread while connectionLock is held.
                connectionListener.onConnected();
            } else {
                connectionListeners.add(connectionListener);
            }
        }
    }

    private <T> void handleBillingFailure(WebServiceCallback<T> callback, int responseCode) {
        // Maps SERVICE_DISCONNECTED to 503 and DEVELOPER_ERROR to 400; every other code, including
        // the -1 sent on disconnect, becomes a plain Exception.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                callback.onFailure(new WebServiceException(503, "Service unavailable! Response failed with BillingResponse code: " + responseCode));
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                callback.onFailure(new WebServiceException(400, "Wrong parameters! Response failed with BillingResponse code: " + responseCode));
                break;
            default:
                callback.onFailure(new Exception("Response failed with BillingResponse code: " + responseCode));
                break;
        }
    }

    /**
     * Returns an in app offer by the given identifier.
     * @param offerId to search for
     * @return the in app offer with this identifier or null
     */
    public C1ConnectorInAppOffer getInAppOffer(String offerId) {
        // Linear scan returning the first offer whose identifier equals offerId, or null when
        // nothing is cached or matched.
        synchronized (inAppOffersLock) {
            if(inAppOffers == null) {
                return null;
            }
            for(C1ConnectorInAppOffer offer : inAppOffers) {
                if(offer.getIdentifier().equals(offerId)) {
                    return offer;
                }
            }
            return null;
        }
    }

    public SkuDetails getStoreProduct(String offerId) {
        // Calling getInAppOffer re-enters the same lock; returns the matched offer's store product
        // or null.
        synchronized (inAppOffersLock) {
            C1ConnectorInAppOffer inAppOffer = getInAppOffer(offerId);
            return inAppOffer == null || inAppOffer.getStoreProduct() == null
                    ? null
                    : inAppOffer.getStoreProduct();
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only logs the response code and purchase count; purchases are not processed here.
        int purchase = list == null ? 0 : list.size();
        int responseCode = billingResult.getResponseCode();
        C1Logger.error("received onPurchasesUpdated() with code: " + responseCode + " #purchases: " + purchase);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Each request gets one of these two calls, either immediately or from connectionStateListener
     * once setup finishes.
     */
    interface BillingConnectionListener {
        void onConnected();

        void onFailure(int responseCode);
    }
}
