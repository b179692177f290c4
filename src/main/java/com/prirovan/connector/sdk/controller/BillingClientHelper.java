/*
 * Wraps a Google Play BillingClient for subscription work: connecting, querying SKU details and
 * owned subscriptions, running a purchase flow and acknowledging purchases. initBillingClient
 * creates and connects the client, and billingClientListener then reports the outcome to
 * initListener and billingEventsListener. makePurchase looks up SKU details and launches the flow,
 * and the purchase result comes back through onPurchasesUpdated, because this object is handed to
 * the factory as the purchases-updated listener. All four public operations first check
 * isBillingReady against the shared billingClient field, which disconnect and a service drop set
 * back to null.
 */
package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handler for all Google Play Billing API calls
 */
class BillingClientHelper implements PurchasesUpdatedListener {

    /**
     * Null until initBillingClient runs and again after a disconnect or a service drop;
     * isBillingReady treats null as not ready, so guarded operations take their failure path
     * instead of touching a missing client.
     */
    private BillingClient billingClient;

    private final Context context;
    private final PurchasePreferences preferences;
    private final InitInAppPurchasesListener initListener;
    private final BillingEventsListener billingEventsListener;

    /**
     * initListener may be null, and each use of it below checks for that before calling it.
     */
    BillingClientHelper(Context context, PurchasePreferences preferences, InitInAppPurchasesListener initInAppPurchasesListener,
                        BillingEventsListener billingEventsListener) {
        this.context = context;
        this.preferences = preferences;
        this.initListener = initInAppPurchasesListener;
        this.billingEventsListener = billingEventsListener;
    }

    /**
     * The first call creates the client, registering this object for purchase updates, and starts
     * the connection whose outcome arrives at billingClientListener. Later calls with a ready
     * client only notify initListener again. A client that exists but is not yet ready gets no
     * action here, so its pending setup result is what reports back.
     */
    void initBillingClient() {
        if (billingClient == null) {
            billingClient = BillingClientFactory.createBillingClient(context, this);
            billingClient.startConnection(billingClientListener);
        } else if (billingClient.isReady() && initListener != null) {
            initListener.onPurchaseServiceConnected();
        }
    }

    boolean isBillingReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * A null detail list on an OK result is replaced by an empty list, so the callback never
     * receives null; any non-OK code becomes an exception carrying that code.
     */
    void queryAvailableSubscriptions(List<String> skuList, final WebServiceCallback<List<SkuDetails>> callback) {
        if (isBillingReady()) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        callback.onSuccess(ApiResponseStatus.OK, skuDetailsList == null ? new ArrayList<>() : skuDetailsList);
                    } else {
                        callback.onFailure(new Exception("[queryAvailableSubscriptions] failed with code: (" + billingResult.getResponseCode() + ")"));
                    }
                }
            });
        } else {
            callback.onFailure(new Exception("Billing client unavailable"));
        }
    }

    /**
     * Converts a list of {@link Purchase} to a Map mapping the sku code to the {@link PurchasedItem}.
     * @param purchases List of {@link Purchase} items to map to a {@link PurchasedItem}
     * @return Map of purchase skuCode to the converted {@link PurchasedItem}
     */
    @Deprecated
    private Map<String, PurchasedItem> mapPurchasesToPurchasedItems(List<Purchase> purchases) {
        Map<String, PurchasedItem> purchaseList = new HashMap<>();
        for (Purchase p : purchases) {
            List<String> skus = p.getSkus();
            String originalJson = p.getOriginalJson();
            String signature = p.getSignature();
            // Each SKU of a purchase gets its own item sharing the purchase's JSON and signature;
            // a SKU seen again in a later purchase replaces the earlier entry because HashMap.put
            // overwrites.
            for (String sku : skus) {
                purchaseList.put(sku, new PurchasedItem(sku, originalJson, signature));
            }
        }
        return purchaseList;
    }

    /**
     * When not ready, the listener is answered synchronously with a SERVICE_DISCONNECTED result
     * and an empty list, so callers see disconnection through the same callback as an asynchronous
     * error.
     */
    void querySubscriptions(final PurchasesResponseListener responseListener) {
        if (!isBillingReady()) {
            responseListener.onQueryPurchasesResponse(getDisconnectedResult(), new LinkedList<>());
            return;
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, responseListener);
    }

    /**
     * Runs in two asynchronous steps, a SKU details lookup followed by launchBillingFlow on the
     * given activity; the final outcome arrives later through onPurchasesUpdated. Each early
     * failure goes to billingEventsListener with its own numeric code and isVerbose false.
     */
    void makePurchase(final Activity activity, final String productId) {
        if (!isBillingReady()) {
            C1Logger.verbose("[makePurchase] In app billing service not available");
            billingEventsListener.onPurchaseFailure(10001, "[makePurchase] BillingClient not available", false);
            return;
        }
        // remove preceding assignments for this product
        preferences.deletePrecedingAssignments(productId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    billingEventsListener.onPurchaseFailure(10002, "[makePurchase] failed to query SkuDetails with BillingResponseCode: (" + responseCode +
                            ") and message: " + billingResult.getDebugMessage(), false);
                    return;
                }
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    billingEventsListener.onPurchaseFailure(10003, "[makePurchase] failed to query: " + productId, false);
                    return;
                }

                // The query asked for a single product id, so only the first returned detail is
                // used.
                SkuDetails skuDetails = skuDetailsList.get(0);
                C1Logger.verbose("[makePurchase] start flow for: " + productId);
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();

                // An OK launch result only means the flow was shown; whether the user actually
                // bought arrives separately through onPurchasesUpdated.
                BillingResult response = billingClient.launchBillingFlow(activity, flowParams);
                if (response.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    billingEventsListener.onPurchaseFailure(10003,"[makePurchase] failed to launch billing flow. "
                            + response.getDebugMessage(), false);
                }
            }
        });
    }

    /**
     * With an OK code and a non-null list, only the first purchase in PURCHASED state is reported,
     * and the loop returns after it. A list without one, for example only PENDING purchases,
     * yields failure 10005. Any other response code, such as a user cancellation, is passed on as
     * the failure code with isVerbose true.
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
        int code = responseCode.getResponseCode();
        C1Logger.info("[onPurchasesUpdated] with code: (" + code + ")");

        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            C1Logger.info("[onPurchasesUpdated] processing: " + purchases.size() + " purchases");
            // callback on the first purchase with purchaseState == PURCHASED.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    billingEventsListener.onPurchaseSuccess(purchase);
                    return;
                }
            }
            billingEventsListener.onPurchaseFailure(10005, "[onPurchasesUpdated] failed to obtain purchase with completed payment.", false);

        } else {
            C1Logger.verbose("[onPurchasesUpdated] Error on purchase request (" + responseCode.getResponseCode() + ")");
            billingEventsListener.onPurchaseFailure(code, "[onPurchasesUpdated] failed with BillingResponseCode: (" + responseCode.getResponseCode() + ") and message: "
                    + responseCode.getDebugMessage(), true);
        }
    }

    /**
     * Acknowledges by purchase token. On OK it queries subscriptions again and passes on each
     * returned purchase whose order id matches, so the listener receives the re-queried Purchase
     * object rather than the one passed in. A disconnected client or a non-OK result gives the
     * listener a null purchase.
     */
    void acknowledgePurchase(final Purchase purchase, final AcknowledgePurchaseListener acknowledgeListener) {
        if (!isBillingReady()) {
            acknowledgeListener.onAcknowledge(getDisconnectedResult(), null);
        } else {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    C1Logger.verbose("[acknowledgePurchase] acknowledged purchase: " + purchase.getSkus() + " success: " +
                            (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) +
                            " responseCode: " + billingResult.getResponseCode());

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // query again to pass on the updated purchase
                        querySubscriptions(new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                for (Purchase response : list) {
                                    if (purchase.getOrderId().equals(response.getOrderId())) {
                                        acknowledgeListener.onAcknowledge(billingResult, response);
                                    }
                                }
                            }
                        });
                    } else {
                        acknowledgeListener.onAcknowledge(billingResult, null);
                    }
                }
            });
        }
    }

    /**
     * Ends the connection and drops the client so a later initBillingClient builds a new one; with
     * no client present it does nothing.
     */
    void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * A synthetic result that lets guarded methods answer their listeners with
     * SERVICE_DISCONNECTED when no call to Play can be made.
     */
    private BillingResult getDisconnectedResult() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build();
    }

    /**
     * Receives the outcome of startConnection. As an instance field initializer it is set before
     * the constructor body runs, so it already exists when initBillingClient passes it.
     */
    private final BillingClientStateListener billingClientListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            C1Logger.info("Connected BillingClient (Response Code " + responseCode + ")");

            // On OK both listeners hear of the connection; on any other code only initListener,
            // when set, gets an exception naming the code, and billingEventsListener is not
            // called.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (initListener != null) {
                    initListener.onPurchaseServiceConnected();
                }
                billingEventsListener.onBillingConnected();
            } else if (initListener != null) {
                initListener.onFailure(new Exception("Billing setup failed with code: " + responseCode));
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            C1Logger.verbose("InAppBilling disconnected");
            // The dropped client is ended and discarded, so isBillingReady turns false and the
            // next initBillingClient reconnects from scratch.
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
            if (initListener != null) {
                // Listeners of the InitInAppPurchasesListener3 subtype get a dedicated disconnect
                // call, while plain listeners receive it as a failure.
                if (initListener instanceof InitInAppPurchasesListener3) {
                    ((InitInAppPurchasesListener3) initListener).onPurchaseServiceDisconnected();
                } else {
                    initListener.onFailure(new Exception("Purchase service disconnected."));
                }
            }
        }
    };

    /**
     * Listener for acknowledge Purchase callbacks.
     */
    interface AcknowledgePurchaseListener {
        /**
         * Invoked when an acknowledge call has finished.
         * @param billingResult BillingResult for each AcknowledgePurchase call
         * @param purchase the updated Purchase object which was acknowledged, or null on failure
         */
        void onAcknowledge(BillingResult billingResult, Purchase purchase);
    }

    /**
     * Failure codes reaching onPurchaseFailure are either the fixed numbers chosen in makePurchase
     * and onPurchasesUpdated or a billing response code passed through from Play.
     */
    interface BillingEventsListener {
        /**
         * Invoked when BillingClient has successfully connected with Google Play.
         */
        void onBillingConnected();
        /**
         * Invoked when a purchase is successfully completed.
         * @param purchase The purchase which has been purchased
         */
        void onPurchaseSuccess(Purchase purchase);

        /**
         * Invoked when a purchase fails to complete.
         * @param responseCode - The code that represents the failure type
         * @param message - The failure message
         */
        void onPurchaseFailure(int responseCode, String message, boolean isVerbose);
    }
}
