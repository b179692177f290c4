package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for handling purchases.
 */
public class PurchaseController {

    public static final String TAG = "PurchaseController";

    /**
     * Default request code if no custom code was provided
     * @deprecated no longer used
     */
    @Deprecated
    public static final int DEFAULT_PURCHASE_REQUEST_CODE = 1001;

    /**
     * General error code while in-app purchase process.
     * @deprecated no longer used
     */
    @Deprecated
    public static final int ERROR_CODE_PURCHASE_FAILED = 5001;

    /**
     * This error code was passed if the app was unable to parse the result from the in-app billing service.
     * @deprecated no longer used
     */
    @Deprecated
    public static final int ERROR_CODE_PARSE_PURCHASE = 5002;

    /**
     * This error code will be used if the billing service is unavailable
     */
    public static final int ERROR_CODE_BILLING_SERVICE_UNAVAILABLE = 10001;

    /**
     * This error code will be used if product query to billing service fails
     */
    public static final int ERROR_CODE_QUERY_PRODUCT_FAILED = 10002;

    /**
     * This error code will be used if no products are available
     */
    public static final int ERROR_CODE_NO_PRODUCTS = 10003;

    /**
     * This error code will be used if it fails to start the billing connection
     */
    public static final int ERROR_CODE_BILLING_START_FAILED = 10004;

    /**
     * This error code will be used if the purchase was not executed or is pending
     */
    public static final int ERROR_CODE_PURCHASE_PENDING = 10005;

    /**
     * This error code will be used if registration fails
     */
    public static final int ERROR_CODE_REGISTER_FAILED = 10006;

    /**
     * This error code will be used if acknowledge purchase fails
     */
    public static final int ERROR_CODE_ACKNOWLEDGE_FAILED = 10007;

    /**
     * Shared preferences file key
     */
    public static final String PURCHASE_PREFERENCES = "com.prirovan.connector.sdk.purchases";

    /**
     * Shared preferences key for the purchase assignment user id
     */
    public static final String PURCHASE_ASSIGNMENT_USER_ID = "purchase_user_id";

    /**
     * Shared preferences key for the purchase registration tracking id
     */
    public static final String PURCHASE_REGISTRATION_TRACKING_ID = "purchase_tracking_id";

    /**
     * Shared preferences key for already registered purchases
     */
    public static final String REGISTERED_PURCHASES = "registered_purchases";

    /**
     * Shared preferences key for already assigned purchases
     */
    public static final String ASSIGNED_PURCHASES = "assigned_purchases";

    /**
     * Set by makePurchase and cleared by every onResume, so it only spans the one resume that
     * follows opening the billing flow.
     */
    private boolean isAfterPurchase;
    /**
     * Set by onPause and not cleared anywhere in this class, so after the first pause it stays
     * true for the controller's lifetime.
     */
    private boolean appWasPaused;

    private Context context;
    private C1Connector connector;
    private BillingClientHelper billingHelper;
    private PurchaseRegistrationHelper purchaseRegistrationHelper;
    private PurchaseHandlerDelegate purchaseHandlerDelegate;
    private InitInAppPurchasesListener initListener;
    private PurchasePreferences purchasePreferences;

    /**
     * Field initializers run before the constructor body, so this listener already exists when it
     * is handed to BillingClientHelper below. Each successful billing connection triggers a full
     * purchase refresh through initPurchases.
     */
    private BillingClientHelper.BillingEventsListener billingEventsListener = new BillingClientHelper.BillingEventsListener() {
        @Override public void onBillingConnected() {
            initPurchases();
        }

        @Override public void onPurchaseSuccess(Purchase purchase) {
            handleRecentPurchase(purchase);
        }

        // The failure is dropped silently when no PurchaseResultHandler was supplied, because the
        // delegate is then null.
        @Override public void onPurchaseFailure(int responseCode, String debugMessage, boolean isCanceled) {
            if (purchaseHandlerDelegate != null) {
                purchaseHandlerDelegate.onPurchaseFailure(responseCode, debugMessage, isCanceled);
            }
        }
    };

    public PurchaseController(C1Connector c1Connector, Context context, InitInAppPurchasesListener initInAppPurchasesListener, PurchaseResultHandler purchaseResultHandler) {
        this.context = context;
        this.connector = c1Connector;
        this.initListener = initInAppPurchasesListener;
        // A null handler leaves the delegate null. Every use of purchaseHandlerDelegate in this
        // class checks for null first.
        purchaseHandlerDelegate = purchaseResultHandler != null ? new PurchaseHandlerDelegate(purchaseResultHandler) : null;

        // The preferences must exist before both helpers, which share this one instance for stored
        // user id, tracking id and purchase sets.
        this.purchasePreferences = new PurchasePreferences(context);
        this.billingHelper = new BillingClientHelper(
                context,
                purchasePreferences,
                initListener,
                billingEventsListener
        );
        // Created last because it needs billingHelper. It receives the same possibly null delegate
        // as the listener above.
        this.purchaseRegistrationHelper = new PurchaseRegistrationHelper(c1Connector, billingHelper, purchasePreferences, initListener, purchaseHandlerDelegate);
    }

    /**
     * Use this method to query the details of the given subscription products from the billing library.
     * This method can be used for example, when you'd like to provide a list of available purchases to
     * the user.
     *
     * @param productIdList - Product ids to query.
     * @param skuListener   - Callback for the sku details query.
     */
    public void queryAvailableSubscriptions(List<String> productIdList, WebServiceCallback<List<SkuDetails>> skuListener) {
        billingHelper.queryAvailableSubscriptions(productIdList, skuListener);
    }

    /**
     * Use this method to query the user purchases.
     * This method can be used for example, when you'd like to provide a list of purchases
     * already made by the user to the user.
     *
     * @param purchasesResponseListener - Callback for the payment query.
     */
    public void querySubscriptions(PurchasesResponseListener purchasesResponseListener) {
        billingHelper.querySubscriptions(purchasesResponseListener);
    }

    /**
     * Use this method to register the users most current payments to C1Connector.
     * This method will be called in the onResume() method if the app was paused.
     * It can also be called manually when necessary.
     */
    public void initPurchases() {
        // The registration helper receives the purchase list whatever response code the query
        // returned.
        billingHelper.querySubscriptions(new PurchasesResponseListener() {
            @Override public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                purchaseRegistrationHelper.initPurchases(purchases);
            }
        });
    }

    /**
     * Resets the stored assigned user id
     */
    public void clearUser() {
        // After removal, the next getAssignedPurchaseIds call with a user id that differs from the
        // stored default resets the assigned purchase set and stores that id.
        purchasePreferences.clearStoredUserId();
    }

    /**
     * Use this method to assign all purchases of the current user to an arbitrary userId.
     *
     * @param userId - user id to be assigned to a recent purchase
     *
     * @deprecated use assignPurchasesToUser(String, WebServiceCallback) instead
     */
    @Deprecated
    public void assignPurchasesToUser(final String userId) {
        // A null listener means the caller gets no result for the assignment.
        assignPurchasesToUser(userId, null);
    }

    /**
     * Use this method to assign all purchases of the current user to an arbitrary userId.
     *
     * @param userId - user id to be assigned to a recent purchase
     * @param assignmentListener the optional listener for the retrieval of assignment details
     */
    public void assignPurchasesToUser(final String userId, final WebServiceCallback<C1ConnectorAssignPurchasesResponse> assignmentListener) {
        billingHelper.querySubscriptions(new PurchasesResponseListener() {
            @Override public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // The userId is captured when the call is made and used only once the asynchronous
                // purchase query answers.
                purchaseRegistrationHelper.assignPurchasesToUser(userId, purchases, assignmentListener);
            }
        });
    }

    /**
     * Use this method to initialise the billing helper, this should be called
     * in your activity lifecycle onCreate()
     */
    public void init() {
        // Connecting eventually leads to onBillingConnected, which runs initPurchases without any
        // further call.
        billingHelper.initBillingClient();
    }

    /**
     * Use this method to destroy the billing controller, this should be called
     * in your activity lifecycle onDestroy()
     */
    public void onDestroy() {
        billingHelper.disconnect();
    }

    /**
     * Use this method to let the billing controller know that the host activity has been paused.
     * This should be called in your activity lifecycle onPause()
     */
    public void onPause() {
        appWasPaused = true;
    }

    /**
     * Use this method let the purchase controller know the host activity has been resumed. This
     * should be called in your activity resume lifecycle
     */
    public void onResume() {
        // refresh purchases after a pause, but not right after a purchase flow was started
        if (appWasPaused && !isAfterPurchase && billingHelper.isBillingReady()) {
            // Only refreshes when the billing client is ready; otherwise the refresh happens on
            // connection through onBillingConnected.
            initPurchases();
        }
        // Cleared unconditionally, so only the first resume after makePurchase is skipped.
        isAfterPurchase = false;
    }

    /**
     * Does nothing.
     *
     * @param purchaseRequestCode ignored
     * @deprecated no longer used
     */
    @Deprecated
    public void setPurchaseRequestCode(int purchaseRequestCode) {}

    /**
     * @return always -1
     * @deprecated no longer used
     */
    @Deprecated
    public int getPurchaseRequestCode() {
        return -1;
    }

    /**
     * Does nothing.
     *
     * @param requestCode ignored
     * @param resultCode ignored
     * @param data ignored
     * @return always false
     * @deprecated no longer used
     */
    @Deprecated
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Use this method to start a purchase using the billing API.
     *
     * @param activity the current activity that initiates the purchase
     * @param productId the product id that the client wants to buy
     * @param developerPayload ignored
     *
     * @deprecated use makePurchase(Activity, String) method instead
     */
    @Deprecated
    public void makePurchase(Activity activity, String productId, String developerPayload) {
        makePurchase(activity, productId);
    }

    /**
     * Use this method to start a purchase using the billing API.
     *
     * @param activity the current activity that initiates the purchase
     * @param productId the product id that the client wants to buy
     */
    public void makePurchase(Activity activity, String productId) {
        billingHelper.makePurchase(activity, productId);
        // Set after starting the flow so the resume that follows the billing UI does not re-run
        // initPurchases. The new purchase is handled through onPurchaseSuccess instead.
        isAfterPurchase = true;
    }

    /**
     * Registration happens only for acknowledged purchases. An unacknowledged one is acknowledged
     * first and registered only if that returns OK with a non-null purchase.
     */
    private void handleRecentPurchase(Purchase purchase) {
        C1Logger.verbose("[handleRecentPurchase] You have bought the product: " + purchase.getSkus());
        // Only used for logging in the already-acknowledged branch.
        ArrayList<String> skus = purchase.getSkus();
        if (!purchase.isAcknowledged()) {
            billingHelper.acknowledgePurchase(purchase, new BillingClientHelper.AcknowledgePurchaseListener() {
                @Override public void onAcknowledge(BillingResult billingResult, Purchase acknowledgedPurchase) {
                    if (acknowledgedPurchase != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        purchaseRegistrationHelper.registerRecentPurchase(acknowledgedPurchase);
                    } else if (purchaseHandlerDelegate != null) {
                        // Reported as not cancelled, with the billing code in the message; for
                        // response code 6 it reads "[acknowledgePurchase] failed with
                        // BillingResponseCode: (6) and message: ...".
                        purchaseHandlerDelegate.onPurchaseFailure(ERROR_CODE_ACKNOWLEDGE_FAILED,
                                "[acknowledgePurchase] failed with BillingResponseCode: (" + billingResult.getResponseCode()
                                + ") and message: " + billingResult.getDebugMessage(), false);
                    }
                }
            });
        } else {
            C1Logger.verbose("[handleRecentPurchase] purchase: " + skus + " is already acknowledged");
            purchaseRegistrationHelper.registerRecentPurchase(purchase);
        }
    }

    /**
     * @param productIds ignored
     * @return always null
     *
     * @deprecated use queryAvailableSubscriptions(List, WebServiceCallback) instead
     */
    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(ArrayList<String> productIds) {
        // Callers still using this must handle the null result.
        return null;
    }

    /**
     * @return always null
     *
     * @deprecated use querySubscriptions(PurchasesResponseListener) method instead
     */
    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        return null;
    }

    /**
     * @return always null
     *
     * @deprecated use querySubscriptions(PurchasesResponseListener) method instead
     */
    @Deprecated
    public List<Purchase> querySubscriptions() {
        return null;
    }

    /**
     * This method can be used to register a recent purchase using payment data stored on the device on your own.
     *
     * @param purchaseToken - the purchase transaction id
     * @param orderId - the order id of the purchase
     * @param productId - the purchased product id
     * @param price - price of the transaction
     * @param currency - currency of the transaction
     * @param webServiceListener - callback for the registration result
     * @return the result of the registration helper
     */
    public boolean registerPurchase(final String purchaseToken, final String orderId, final String productId, final String price, final String currency, final WebServiceCallback<C1ConnectorPurchaseResponse> webServiceListener) {
        // Passes a null tracking id, so this overload registers without tracking.
        return purchaseRegistrationHelper.registerPurchase(purchaseToken, orderId, productId, price, currency, null, webServiceListener);
    }

    /**
     * This method can be used to register a recent purchase using payment data stored on the device on your own.
     *
     * @param purchaseToken - the purchase transaction id
     * @param orderId - the order id of the purchase
     * @param productId - the purchased product id
     * @param price - price of the transaction
     * @param currency - currency of the transaction
     * @param trackingId an optional ID you can use to assign related subscriptions to the same release.
     * @param webServiceListener - callback for the registration result
     * @return the result of the registration helper
     */
    public boolean registerPurchase(final String purchaseToken, final String orderId, final String productId, final String price, final String currency, final String trackingId, final WebServiceCallback<C1ConnectorPurchaseResponse> webServiceListener) {
        return purchaseRegistrationHelper.registerPurchase(purchaseToken, orderId, productId, price, currency, trackingId, webServiceListener);
    }

    /**
     * Registers a recent purchase without a result callback.
     *
     * @param purchaseToken - the purchase transaction id
     * @param orderId - the order id of the purchase
     * @param productId - the purchased product id
     * @param price - price of the transaction
     * @param currency - currency of the transaction
     * @return the result of the registration helper
     */
    public boolean registerPurchase(final String purchaseToken, final String orderId, final String productId, final String price, final String currency) {
        // No callback is passed on, so only the boolean result reports the outcome.
        return purchaseRegistrationHelper.registerPurchase(purchaseToken, orderId, productId, price, currency, null);
    }

    /**
     * Registers a recent purchase without a result callback.
     *
     * @param purchaseToken - the purchase transaction id
     * @param orderId - the order id of the purchase
     * @param productId - the purchased product id
     * @param price - price of the transaction
     * @param currency - currency of the transaction
     * @param trackingId an optional ID you can use to assign related subscriptions to the same release.
     * @return the result of the registration helper
     */
    public boolean registerPurchase(final String purchaseToken, final String orderId, final String productId, final String price, final String currency, final String trackingId) {
        return purchaseRegistrationHelper.registerPurchase(purchaseToken, orderId, productId, price, currency, trackingId);
    }

    /**
     * Use this method to assign a recent purchase to an arbitrary userId.
     *
     * @param purchaseToken - the purchase transaction id
     * @param userId - user id to be assigned to a recent purchase
     * @param listener - callback for the assignment result
     */
    public void assignPurchaseToUser(final String purchaseToken, final CharSequence userId, final WebServiceCallback<C1ConnectorPurchaseResponse> listener) {
        // userId is passed on as a CharSequence unchanged; no conversion happens here.
        purchaseRegistrationHelper.assignPurchaseToUser(purchaseToken, userId, listener);
    }

}
