/*
 * Tracks the acknowledge, register and assign stages of in-app purchase initialization and signals
 * once each stage has an outcome for every expected SKU. The constructor fixes the expected SKU
 * total for each stage from the purchases it is given. Each add method records SKU codes into a
 * success or failure set for one stage and then reruns the completion check. The check calls the
 * listener once all three stages are covered, and toInitPurchasesResponse summarizes the six sets.
 */
package com.prirovan.connector.sdk.controller;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Internal class used to track when the in-app purchases initialization has completed.
 */
class InitPurchasesHelper {
    /**
     * This counts purchases, while the three expected totals below count SKUs, because every add
     * method records individual SKU codes.
     */
    private final int purchasesCount;
    private final int unacknowledgedCount;
    private final int unregisteredCount;
    private final int unassignedCount;
    private final OnInitializedListener invokedListener;

    /**
     * Sets rather than lists, so a SKU reported twice to the same set counts only once toward
     * completion.
     */
    private final Set<String> acknowledgedPurchases;
    private final Set<String> failedAcknowledgedPurchases;
    private final Set<String> registeredPurchases;
    private final Set<String> failedRegisteredPurchases;
    private final Set<String> assignedPurchases;
    private final Set<String> failedAssignedPurchases;

    InitPurchasesHelper(List<Purchase> allPurchases, List<Purchase> unacknowledged,
                        Set<Purchase> unregistered, Set<Purchase> unassigned, OnInitializedListener listener) {
        purchasesCount = allPurchases.size();
        // Expected totals add up the SKU counts of each purchase; for example, unacknowledged
        // purchases with 2 and 1 SKUs give unacknowledgedCount 3. An empty input gives 0, which
        // makes that stage complete from the start.
        int unacknowledgedCount = 0;
        for (Purchase purchase : unacknowledged) {
            unacknowledgedCount += purchase.getSkus().size();
        }
        this.unacknowledgedCount = unacknowledgedCount;
        int unregisteredCount = 0;
        for (Purchase purchase : unregistered) {
            unregisteredCount += purchase.getSkus().size();
        }
        this.unregisteredCount = unregisteredCount;
        int unassignedCount = 0;
        for (Purchase purchase : unassigned) {
            unassignedCount += purchase.getSkus().size();
        }
        this.unassignedCount = unassignedCount;
        this.invokedListener = listener;

        acknowledgedPurchases = new HashSet<>();
        failedAcknowledgedPurchases = new HashSet<>();
        registeredPurchases = new HashSet<>();
        failedRegisteredPurchases = new HashSet<>();
        assignedPurchases = new HashSet<>();
        failedAssignedPurchases = new HashSet<>();
    }

    synchronized void addAcknowledgedPurchase(Purchase purchase) {
        acknowledgedPurchases.addAll(purchase.getSkus());
        invokeCallback();
    }

    synchronized void addFailedAcknowledgedPurchase(Purchase purchase) {
        failedAcknowledgedPurchases.addAll(purchase.getSkus());
        invokeCallback();
    }

    /**
     * The register and assign stages can be fed either by single SKU or by whole purchase, and
     * both routes land in the same sets.
     */
    synchronized void addRegisteredSingleSku(String skuCode) {
        registeredPurchases.add(skuCode);
        invokeCallback();
    }

    synchronized void addFailedRegisteredSkus(List<String> skus) {
        failedRegisteredPurchases.addAll(skus);
        invokeCallback();
    }

    synchronized void addFailedRegisteredSingleSku(String skuCode) {
        failedRegisteredPurchases.add(skuCode);
        invokeCallback();
    }

    synchronized void addAssignedSingleSku(String skuCode) {
        assignedPurchases.add(skuCode);
        invokeCallback();
    }

    synchronized void addAssignedPurchase(Purchase purchase) {
        assignedPurchases.addAll(purchase.getSkus());
        invokeCallback();
    }

    synchronized void addFailedAssignedSingleSku(String skuCode) {
        failedAssignedPurchases.add(skuCode);
        invokeCallback();
    }

    synchronized void addFailedAssignedPurchase(Purchase purchase) {
        failedAssignedPurchases.addAll(purchase.getSkus());
        invokeCallback();
    }

    /**
     * A stage is complete when its successes plus failures reach its expected total; continuing
     * the example, acknowledging the 2-SKU purchase and failing the 1-SKU one gives 2 + 1 = 3 >=
     * 3. The listener is called only when all three stages pass, and since the check reruns on
     * each add, any add after completion calls it again.
     */
    synchronized void invokeCallback() {
        // if we have processed all
        boolean allAcknowledged = acknowledgedPurchases.size() + failedAcknowledgedPurchases.size() >= unacknowledgedCount;
        boolean allRegistered = registeredPurchases.size() + failedRegisteredPurchases.size() >= unregisteredCount;
        boolean allAssigned = assignedPurchases.size() + failedAssignedPurchases.size() >= unassignedCount;

        if (allAcknowledged && allRegistered && allAssigned) {
            invokedListener.onInitialized();
        }
    }

    /**
     * success only requires that no stage has failures, so it is also true when nothing was
     * processed; someSuccess needs at least one success in any stage. Each set is copied into a
     * new list, so the response does not share the live sets.
     */
    synchronized C1ConnectorInitializeInAppPurchasesResponse toInitPurchasesResponse() {
        boolean success = failedAcknowledgedPurchases.isEmpty() && failedRegisteredPurchases.isEmpty() &&
                failedAssignedPurchases.isEmpty();
        boolean someSuccess = !acknowledgedPurchases.isEmpty() || !registeredPurchases.isEmpty() ||
                !assignedPurchases.isEmpty();
        return new C1ConnectorInitializeInAppPurchasesResponse(
                purchasesCount,
                success,
                someSuccess,
                new ArrayList<>(acknowledgedPurchases),
                new ArrayList<>(failedAcknowledgedPurchases),
                new ArrayList<>(registeredPurchases),
                new ArrayList<>(failedRegisteredPurchases),
                new ArrayList<>(assignedPurchases),
                new ArrayList<>(failedAssignedPurchases));
    }

    /**
     * Callback interface to wait for all initialization calls to respond.
     */
    interface OnInitializedListener {
        /**
         * Invoked when all acknowledge, register and assign calls have completed, on success or failure.
         */
        void onInitialized();
    }
}
