/*
 * Holds the product count, a success flag and a purchase-state-updated flag. It also holds three
 * pairs of purchase lists, each splitting purchases that were acknowledged, registered or assigned
 * from those that failed that step. All values are set once by the constructor, and the getters
 * return them unchanged.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

/**
 * The initialization state and result of in-app purchases.
 */
@SuppressWarnings("unused")
public class C1ConnectorInitializeInAppPurchasesResponse {
    /**
     * A primitive int, so it reads 0 rather than null when nothing was counted.
     */
    private int productCount;

    private boolean isSuccess;

    /**
     * Kept apart from isSuccess, so the two flags can differ.
     */
    private boolean isPurchaseStateUpdated;

    /**
     * Each of the six lists is stored as the reference passed in, not copied, so changes the
     * caller makes to a list later show up through the getters.
     */
    private List<String> acknowledgedPurchases;

    private List<String> failedAcknowledgedPurchases;

    private List<String> registeredPurchases;

    private List<String> failedRegisteredPurchases;

    private List<String> assignedPurchases;

    private List<String> failedAssignedPurchases;

    /**
     * Takes six List<String> parameters in a row, so passing two in swapped order compiles without
     * error; callers must keep the order acknowledged, registered, assigned, each followed by its
     * failed list.
     */
    public C1ConnectorInitializeInAppPurchasesResponse(
            int productCount,
            boolean isSuccess,
            boolean isPurchaseStateUpdated,
            List<String> acknowledgedPurchases,
            List<String> failedAcknowledgedPurchases,
            List<String> registeredPurchases,
            List<String> failedRegisteredPurchases,
            List<String> assignedPurchases,
            List<String> failedAssignedPurchases
    ) {
        this.productCount = productCount;
        this.isSuccess = isSuccess;
        this.isPurchaseStateUpdated = isPurchaseStateUpdated;
        this.acknowledgedPurchases = acknowledgedPurchases;
        this.failedAcknowledgedPurchases = failedAcknowledgedPurchases;
        this.registeredPurchases = registeredPurchases;
        this.failedRegisteredPurchases = failedRegisteredPurchases;
        this.assignedPurchases = assignedPurchases;
        this.failedAssignedPurchases = failedAssignedPurchases;
    }

    public int getProductCount() {
        return productCount;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isPurchaseStateUpdated() {
        return isPurchaseStateUpdated;
    }

    public List<String> getAcknowledgedPurchases() {
        return acknowledgedPurchases;
    }

    public List<String> getFailedAcknowledgedPurchases() {
        return failedAcknowledgedPurchases;
    }

    public List<String> getRegisteredPurchases() {
        return registeredPurchases;
    }

    public List<String> getFailedRegisteredPurchases() {
        return failedRegisteredPurchases;
    }

    public List<String> getAssignedPurchases() {
        return assignedPurchases;
    }

    public List<String> getFailedAssignedPurchases() {
        return failedAssignedPurchases;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
