/*
 * Registers store purchases with the remote service through the connector and assigns them to a
 * user, recording which purchase identities succeeded in per-purpose sets saved in
 * PurchasePreferences. initPurchases sorts the active purchases into unacknowledged, unregistered
 * and unassigned groups. It then acknowledges through BillingClientHelper, registers each SKU, and
 * assigns by token, reporting every outcome to a fresh InitPurchasesHelper. assignPurchasesToUser
 * and registerRecentPurchase run separate flows that report through a caller callback or the
 * purchase handler. Results arrive on callbacks, so updates to the stored sets and to the
 * isInitializing flag are done while holding this object's lock.
 */
package com.prirovan.connector.sdk.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PurchaseRegistrationHelper {

    /**
     * Sends every register and assign request; its PreferencesException is turned into a callback
     * failure rather than thrown to callers.
     */
    @NonNull
    private final C1Connector connector;
    @NonNull
    private final PurchasePreferences preferences;
    /**
     * Notified only by registerRecentPurchase; when null, those results are dropped.
     */
    @Nullable
    private final PurchaseHandlerDelegate purchaseHandler;
    /**
     * Only an InitInAppPurchasesListener2 instance receives the initialization result; any other
     * listener type is never called by this class.
     */
    @Nullable
    private final InitInAppPurchasesListener initListener;
    private final BillingClientHelper billingHelper;
    /**
     * Replaced on every assignPurchasesToUser call and read by that call's callbacks when they
     * fire, not when they are built.
     */
    private AssignedPurchasesCallbackHelper assignPurchasesHelper;
    /**
     * Replaced on every initPurchases run that passes the re-entry guard; all acknowledge,
     * register and assign callbacks from that run report into it.
     */
    private InitPurchasesHelper initPurchasesHelper;
    /**
     * True from the moment initPurchases passes its guard until the InitPurchasesHelper listener
     * reports completion; read and written only under the lock on this.
     */
    private boolean isInitializing;

    /**
     * Only stores its arguments; no billing or network work starts until a method is called.
     */
    PurchaseRegistrationHelper(@NonNull C1Connector connector,
                               @NonNull BillingClientHelper billingHelper,
                               @NonNull PurchasePreferences preferences,
                               @Nullable InitInAppPurchasesListener initListener,
                               @Nullable PurchaseHandlerDelegate purchaseHandler) {
        this.connector = connector;
        this.billingHelper = billingHelper;
        this.preferences = preferences;
        this.initListener = initListener;
        this.purchaseHandler = purchaseHandler;
    }

    void assignPurchasesToUser(@NonNull String user_id,
                               List<Purchase> activePurchases,
                               WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {

        // Wrapped as a synchronized set because results from separate requests may add to it from
        // different callback threads.
        final Set<PurchaseIdentity> assignedPurchases = Collections.synchronizedSet(preferences.getAssignedPurchaseIds(user_id));
        C1Logger.verbose("#ASSIGN assignPurchasesToUser Purchases: " + assignedPurchases.toString());
        // A purchase counts as unassigned if any one of its identities is missing from the user's
        // stored set.
        final Set<Purchase> notAssignedPurchases = getUnassignedPurchases(activePurchases, user_id);
        // Nothing to send: the caller gets an immediate OK with an empty id array. With no
        // callback, execution falls through to a loop over an empty set and does nothing.
        if (notAssignedPurchases.isEmpty() && callback != null) {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorAssignPurchasesResponse(new String[0]));
            return;
        }

        // Given the number of requests about to go out plus the caller's callback; each request
        // later reports to it through addOnSuccess, addOnFailure or addOnCancel.
        assignPurchasesHelper = (callback != null) ?
                new AssignedPurchasesCallbackHelper(notAssignedPurchases.size(), callback) :
                null;

        for (final Purchase purchase : notAssignedPurchases) {
            final String purchaseToken = purchase.getPurchaseToken();
            WebServiceCallback<C1ConnectorPurchaseResponse> purchaseResultCallback = new WebServiceCallback<C1ConnectorPurchaseResponse>() {

                @Override
                public void onSuccess(@NonNull ApiResponseStatus status, C1ConnectorPurchaseResponse data) {
                    // Only an OK status records the purchase's identities and reports success;
                    // other statuses change neither the stored set nor the helper.
                    if (status == ApiResponseStatus.OK) {
                        // Assigned private purchase list
                        synchronized (PurchaseRegistrationHelper.this) {
                            List<PurchaseIdentity> newPurchaseIdList = PurchaseIdentity.createIdentities(purchase);
                            assignedPurchases.addAll(newPurchaseIdList);
                            // The whole grown set is saved each time, so the last successful
                            // response writes the union of everything assigned so far.
                            preferences.savePurchaseIdentitySet("assigned_purchases", assignedPurchases);

                            if (assignPurchasesHelper != null)
                                assignPurchasesHelper.addOnSuccess(data);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    C1Logger.error("#ASSIGN Error");
                    if (assignPurchasesHelper != null)
                        assignPurchasesHelper.addOnFailure(exception);
                }

                @Override
                public void onCancel() {
                    if (assignPurchasesHelper != null)
                        assignPurchasesHelper.addOnCancel();
                }
            };
            // One assign request per unassigned purchase, identified by its token, with no
            // organization identifier.
            assignPurchaseToUser(null, purchaseToken, purchaseResultCallback);
        }

    }

    void assignPurchaseToUser(String organization_identifier, @NonNull CharSequence purchase_token, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        // A PreferencesException from the connector is routed to callback.onFailure, so callers
        // handle every outcome through the callback alone.
        try {
            connector.assignPurchasesToUser(organization_identifier, purchase_token, callback);
        } catch (PreferencesException exception) {
            C1Logger.error("Error registering purchase.", exception);
            callback.onFailure(exception);
        }
    }

    void initPurchases(List<Purchase> purchases) {
        // The check and set happen under one lock, so two overlapping calls cannot both proceed;
        // the later one returns at once and reports nothing.
        synchronized (this) {
            if (isInitializing)
                return;
            isInitializing = true;
        }

        String trackingId = connector.getTrackingId();
        String userId = connector.getUserId();
        // Registered identities are looked up by tracking id and assigned identities by user id,
        // so the two sets can differ for the same purchases.
        final Set<PurchaseIdentity> registeredPurchases = Collections.synchronizedSet(preferences.getRegisteredPurchaseIds(trackingId));
        final Set<PurchaseIdentity> assignedPurchases = Collections.synchronizedSet(preferences.getAssignedPurchaseIds(userId));
        final String storedUserId = preferences.getStoredUserId();

        final Set<Purchase> unRegisteredPurchases = getUnknownPurchases(purchases, registeredPurchases);
        final Set<Purchase> unAssignedPurchases = getUnknownPurchases(purchases, assignedPurchases);
        final List<Purchase> notAcknowledgedPurchases = new ArrayList<>();
        // An unacknowledged purchase is forced into both the unregistered and unassigned groups
        // even if its identities are already stored, so it goes through the full
        // acknowledge-register path again.
        for (Purchase purchase: purchases) {
            if (!purchase.isAcknowledged()) {
                notAcknowledgedPurchases.add(purchase);
                // If the Purchase item is not yet Registered it needs to be Acknowledged first and included in the Registered list
                if (!unRegisteredPurchases.contains(purchase))
                    unRegisteredPurchases.add(purchase);
                if (!unAssignedPurchases.contains(purchase))
                    unAssignedPurchases.add(purchase);
            }
        }

        C1Logger.verbose("#INIT " + purchases.size() + " active purchases: " + purchases.toString());
        C1Logger.verbose("#INIT " + notAcknowledgedPurchases.size() + " unacknowledged purchases: " + notAcknowledgedPurchases.toString());
        C1Logger.verbose("#INIT " + registeredPurchases.size() + " registered purchases: " + registeredPurchases.toString());
        C1Logger.verbose("#INIT " + assignedPurchases.size() + " assigned purchases: " + assignedPurchases.toString());

        // The helper is built before the early-exit check because that exit reports through it.
        createInitPurchaseHelper(purchases, notAcknowledgedPurchases, unRegisteredPurchases, unAssignedPurchases);

        // Every purchase is acknowledged, registered and assigned already, so the result is
        // reported without any billing or network call.
        if (notAcknowledgedPurchases.isEmpty() && unRegisteredPurchases.isEmpty() && unAssignedPurchases.isEmpty()) {
            initPurchasesHelper.invokeCallback();
            return;
        }

        // Each purchase takes at most one path. Acknowledge-and-register comes first and also
        // covers assignment. A separate assign request is sent only when there is a stored user
        // id. Otherwise, an unassigned purchase is marked as a failed assignment without a
        // request.
        for (final Purchase purchase : purchases) {
            if (notAcknowledgedPurchases.contains(purchase) || unRegisteredPurchases.contains(purchase)) {
                acknowledgeAndRegisterPurchase(purchase, registeredPurchases, assignedPurchases, storedUserId);
                continue;
            }

            // Example: an acknowledged, registered purchase missing from the assigned set with
            // stored user id "u" gets an assign request; with an empty stored user id it reaches
            // the next line and is recorded as a failed assignment.
            if (!TextUtils.isEmpty(storedUserId) && unAssignedPurchases.contains(purchase)) {
                assignPurchase(purchase, assignedPurchases);
                continue;
            }
            if (unAssignedPurchases.contains(purchase))
                initPurchasesHelper.addFailedAssignedPurchase(purchase);
        }
    }

    private void createInitPurchaseHelper(List<Purchase> purchases, List<Purchase> notAcknowledgedPurchases, Set<Purchase> unRegisteredPurchases, Set<Purchase> unAssignedPurchases) {
        // Receives all four groups, so it knows which outcomes to expect before any callback
        // reports.
        initPurchasesHelper = new InitPurchasesHelper(purchases, notAcknowledgedPurchases, unRegisteredPurchases, unAssignedPurchases, new InitPurchasesHelper.OnInitializedListener() {
            @Override
            public void onInitialized() {
                // Clearing isInitializing here, under the same lock used by the guard in
                // initPurchases, is what allows the next initPurchases call to run.
                synchronized (PurchaseRegistrationHelper.this) {
                    C1Logger.verbose("#INIT finished purchase initialization");
                    if (initListener != null && initListener instanceof InitInAppPurchasesListener2)
                        ((InitInAppPurchasesListener2) initListener).onPurchasesInitialized(initPurchasesHelper.toInitPurchasesResponse());
                    isInitializing = false;
                }
            }
        });
    }

    private void acknowledgeAndRegisterPurchase(final Purchase purchase, final Set<PurchaseIdentity> registeredPurchases, final Set<PurchaseIdentity> assignedPurchases, final String storedUserId) {
        // Acknowledgement is asynchronous; registration starts only from its listener and only
        // when the billing result is OK.
        if (!purchase.isAcknowledged()){
            C1Logger.verbose("#INIT acknowledge: " + purchase.getOriginalJson());
            billingHelper.acknowledgePurchase(purchase, new BillingClientHelper.AcknowledgePurchaseListener() {
                @Override
                public void onAcknowledge(BillingResult acknowledgeResult, Purchase acknowledgedPurchase) {
                    // On success the purchase object handed back by the listener is the one
                    // registered.
                    if (acknowledgedPurchase != null && acknowledgeResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        C1Logger.verbose("#INIT registering: " + acknowledgedPurchase.getOriginalJson());
                        initPurchasesHelper.addAcknowledgedPurchase(acknowledgedPurchase);
                        registerPurchaseSkus(acknowledgedPurchase, registeredPurchases, assignedPurchases, storedUserId);
                        return;
                    }
                    // A failed or empty acknowledgement fails the purchase at all three stages at
                    // once, for every one of its SKUs, since none of them will be registered or
                    // assigned.
                    initPurchasesHelper.addFailedAcknowledgedPurchase(purchase);
                    initPurchasesHelper.addFailedRegisteredSkus(purchase.getSkus());
                    initPurchasesHelper.addFailedAssignedPurchase(purchase);
                }
            });
        } else {
            // Already acknowledged: register it again
            C1Logger.verbose("#INIT registering: " + purchase.getOriginalJson());
            registerPurchaseSkus(purchase, registeredPurchases, assignedPurchases, storedUserId);
        }
    }

    private void registerPurchaseSkus(final Purchase purchase, final Set<PurchaseIdentity> registeredPurchases, final Set<PurchaseIdentity> assignedPurchases, final String storedUserId) {
        // One register request per SKU, so a purchase with two SKUs produces two independent
        // callbacks and two per-SKU outcomes.
        for (final String sku : purchase.getSkus()) {
            WebServiceCallback<C1ConnectorPurchaseResponse> registerCallback = new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                @Override
                public void onSuccess(@NonNull ApiResponseStatus status, C1ConnectorPurchaseResponse data) {

                    // Logged before the status check, so every response that reaches onSuccess is
                    // logged.
                    C1Logger.verbose("#INIT registered purchase: " + sku + " as: " + data.getPurchase_id());

                    if (status == ApiResponseStatus.OK) {
                        // The identity sets are shared with other callbacks from this run, so
                        // adding and saving happen as one step under the lock.
                        synchronized (PurchaseRegistrationHelper.this) {
                            // Registered purchase list
                            registeredPurchases.add(new PurchaseIdentity(sku, purchase));
                            preferences.savePurchaseIdentitySet("registered_purchases", registeredPurchases);

                            // Registration alone counts as assignment when either a stored user id
                            // or a JSON web token is present. Otherwise the SKU is only added to
                            // the registered set.
                            if (!TextUtils.isEmpty(storedUserId) || !TextUtils.isEmpty(connector.getJSONWebToken())) {
                                // Assigned private purchase list
                                assignedPurchases.add(new PurchaseIdentity(sku, purchase));
                                preferences.savePurchaseIdentitySet("assigned_purchases", assignedPurchases);
                            }
                        }
                    }

                    // The per-SKU outcome is reported to the helper whenever onSuccess runs,
                    // outside the OK check above.
                    initPurchasesHelper.addRegisteredSingleSku(sku);

                    // Uses the same user-id-or-token test as the block above, so the reported
                    // assignment outcome matches what was stored for an OK response.
                    if (TextUtils.isEmpty(storedUserId) && TextUtils.isEmpty(connector.getJSONWebToken()))
                        initPurchasesHelper.addFailedAssignedSingleSku(sku);
                    else
                        initPurchasesHelper.addAssignedSingleSku(sku);
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    C1Logger.error("#INIT register Error");
                    initPurchasesHelper.addFailedRegisteredSingleSku(sku);
                    initPurchasesHelper.addFailedAssignedSingleSku(sku);
                }

                @Override
                public void onCancel() {
                    initPurchasesHelper.addFailedRegisteredSingleSku(sku);
                    initPurchasesHelper.addFailedAssignedSingleSku(sku);
                }
            };
            // No tracking id is passed here, and the six-argument overload passes a null purchase
            // token, so the service receives the original JSON and signature instead.
            registerPurchase(null, purchase.getOriginalJson(), purchase.getSignature(), sku, storedUserId, registerCallback);
        }
    }

    private void assignPurchase(final Purchase purchasedItem, final Set<PurchaseIdentity> assignedPurchases) {
        // Assigns all SKUs of the purchase with one request by token, unlike registration, which
        // goes per SKU.
        WebServiceCallback<C1ConnectorPurchaseResponse> booleanWebServiceCallback = new WebServiceCallback<C1ConnectorPurchaseResponse>() {
            @Override
            public void onSuccess(@NonNull ApiResponseStatus status, C1ConnectorPurchaseResponse data) {

                C1Logger.verbose("#INIT assigned purchase: " + purchasedItem.getSkus() + " as: " + data.getPurchase_id());

                // On OK, every identity derived from the purchase is added and the set saved under
                // the lock; the helper is told of the assignment for any response reaching
                // onSuccess.
                if (status == ApiResponseStatus.OK) {
                    synchronized (PurchaseRegistrationHelper.this) {
                        // Assigned private purchase list
                        List<PurchaseIdentity> newPurchaseIdList = PurchaseIdentity.createIdentities(purchasedItem);
                        assignedPurchases.addAll(newPurchaseIdList);
                        preferences.savePurchaseIdentitySet("assigned_purchases", assignedPurchases);
                    }
                }
                initPurchasesHelper.addAssignedPurchase(purchasedItem);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                C1Logger.error("#INIT assign Error");
                initPurchasesHelper.addFailedAssignedPurchase(purchasedItem);
            }

            @Override
            public void onCancel() {
                initPurchasesHelper.addFailedAssignedPurchase(purchasedItem);
            }
        };
        C1Logger.verbose("#INIT assigning: " + purchasedItem.getOriginalJson());
        assignPurchaseToUser(null, purchasedItem.getPurchaseToken(), booleanWebServiceCallback);
    }

    /**
     * Convenience overload that fills in a null purchase token.
     */
    private void registerPurchase(String trackingId,
                                  @Nullable String purchase_data,
                                  @Nullable String signature,
                                  @NonNull String product_id,
                                  @Nullable String user_id,
                                  WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        registerPurchase(trackingId, purchase_data, signature, product_id, user_id, null, callback);
    }

    boolean registerPurchase(String trackingId,
                             @Nullable String purchase_data,
                             @Nullable String signature,
                             @NonNull String product_id,
                             @Nullable String user_id,
                             @Nullable String purchase_token,
                             WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        // Returns true once the request has been handed to the connector, not when it succeeds. On
        // a PreferencesException it reports failure through the callback and returns false.
        try {
            connector.registerPurchase(product_id, null, purchase_token, signature, purchase_data, callback);
            return true;
        } catch (PreferencesException exception) {
            C1Logger.error("Error registering purchase.", exception);
            callback.onFailure(exception);
            return false;
        }
    }

    /**
     * Fire-and-forget variant: only the status name of a successful response is logged, failures
     * and cancels are ignored, and the return value reflects only whether the connector threw.
     */
    boolean registerPurchase(String trackingId,
                             @Nullable String purchase_data,
                             @Nullable String signature,
                             @NonNull String product_id,
                             @Nullable String user_id,
                             @Nullable String purchase_token) {
        try {
            connector.registerPurchase(product_id, null, purchase_token, signature, purchase_data, new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                @Override
                public void onSuccess(@NonNull ApiResponseStatus status, C1ConnectorPurchaseResponse data) {
                    C1Logger.verbose(status.name());
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    // do nothing.
                }

                @Override
                public void onCancel() {
                    // do nothing.
                }
            });
            return true;
        } catch (PreferencesException exception) {
            C1Logger.error("Error registering purchase.", exception);
            return false;
        }
    }

    /**
     * Reads the stored user id once, before any request, so every SKU's callback tests the same
     * value.
     */
    void registerRecentPurchase(@NonNull final Purchase purchase) {
        final String storedUserId = preferences.getStoredUserId();
        final String purchaseToken = purchase.getPurchaseToken();
        String originalJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        String orderId = purchase.getOrderId();
        // One register request and one handler notification per SKU; for a two-SKU purchase whose
        // requests both fail, the handler receives two failure calls.
        for (final String sku : purchase.getSkus()) {
            C1Logger.verbose("[registerRecentPurchase] registering: " + sku);
            registerPurchase(null, originalJson, signature, sku, storedUserId, new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                @Override
                public void onSuccess(@NonNull ApiResponseStatus status, C1ConnectorPurchaseResponse data) {
                    C1Logger.verbose("[registerRecentPurchase] registered: " + sku);
                    // Loads the sets again from preferences inside the lock instead of holding
                    // them across calls, so each SKU's callback adds to whatever earlier callbacks
                    // saved.
                    synchronized (PurchaseRegistrationHelper.this) {
                        // Registered purchase list by token
                        Set<PurchaseIdentity> registeredPurchases = preferences.loadPurchaseIdentitySet("registered_purchases");
                        // Built from SKU, token and order id rather than from the Purchase object,
                        // matching how these callbacks identify a purchase.
                        PurchaseIdentity purchaseIdentity = new PurchaseIdentity(sku, purchaseToken, orderId);
                        registeredPurchases.add(purchaseIdentity);
                        preferences.savePurchaseIdentitySet("registered_purchases", registeredPurchases);

                        if (!TextUtils.isEmpty(storedUserId) || !TextUtils.isEmpty(connector.getJSONWebToken())) {
                            // Assigned private purchase list
                            Set<PurchaseIdentity> assignedPurchases = preferences.loadPurchaseIdentitySet("assigned_purchases");
                            assignedPurchases.add(purchaseIdentity);
                            preferences.savePurchaseIdentitySet("assigned_purchases", assignedPurchases);
                        }

                        // The handler is called while this object's lock is held, once per
                        // successfully registered SKU, with the purchase id from the response.
                        if (purchaseHandler != null)
                            purchaseHandler.onPurchaseSuccess(new C1ConnectorPurchaseDetailResponse(data.getPurchase_id(), purchase, sku));
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    onPurchaseFailure();
                }

                @Override
                public void onCancel() {
                    onPurchaseFailure();
                }
            });
        }
    }

    /**
     * Sends a fixed code and message with false as the third argument; with no handler the failure
     * goes unreported.
     */
    private void onPurchaseFailure() {
        if (purchaseHandler == null)
            return;

        purchaseHandler.onPurchaseFailure(10006, "Register purchase failed", false);
    }

    @NonNull
    Set<Purchase> getUnassignedPurchases(@NonNull List<Purchase> activePurchases, @NonNull String user_id) {
        Set<PurchaseIdentity> purchaseIdentityList = preferences.getAssignedPurchaseIds(user_id);
        return getUnknownPurchases(activePurchases, purchaseIdentityList);
    }

    /**
     * Returns each purchase having at least one identity missing from purchaseIDs. Example: a
     * purchase with identities A and B against a set holding only A is returned; against a set
     * holding both it is not. An empty purchase collection gives an empty set.
     */
    private Set<Purchase> getUnknownPurchases(Collection<Purchase> purchases, Set<PurchaseIdentity> purchaseIDs) {

        List<Purchase> unknownPurchases = new ArrayList<>();
        for (Purchase purchase : purchases) {
            List<PurchaseIdentity> purchaseIdentityList = PurchaseIdentity.createIdentities(purchase);
            for (PurchaseIdentity purchaseIdentity: purchaseIdentityList)
                if (!purchaseIDs.contains(purchaseIdentity))
                    unknownPurchases.add(purchase);
        }
        // A purchase is added once per missing identity, so the final HashSet collapses those
        // repeats using Purchase's own equality.
        return new HashSet<>(unknownPurchases);
    }

}
