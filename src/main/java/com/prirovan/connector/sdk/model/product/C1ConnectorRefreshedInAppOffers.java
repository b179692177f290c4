/*
 * Bundles the outcome of an in-app offer refresh for the refresh listener: the offer response, the
 * trigger that started the refresh, and whether the offers came from the locally stored list
 * rather than a fresh server and store query. Every field is set by the constructor and exposed
 * through a getter and a setter.
 */
package com.prirovan.connector.sdk.model.product;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Holds the refreshed {@link C1ConnectorInAppOffer} data
 * used as callback parameter.
 */
public class C1ConnectorRefreshedInAppOffers {

    private C1ConnectorProductSyncTrigger trigger;
    private C1ConnectorGetInAppOffersResponse inAppOffersResponse;
    /**
     * The provider sets this to true only when the web service fails and the cached or persisted
     * list is returned, and to false after a successful store query.
     */
    private boolean isRestoredInAppOfferList;

    public C1ConnectorRefreshedInAppOffers(C1ConnectorGetInAppOffersResponse inAppOffersResponse, C1ConnectorProductSyncTrigger trigger, boolean isRestoredInAppOfferList) {
        this.trigger = trigger;
        this.inAppOffersResponse = inAppOffersResponse;
        this.isRestoredInAppOfferList = isRestoredInAppOfferList;
    }

    public C1ConnectorGetInAppOffersResponse getInAppOffersResponse() {
        return inAppOffersResponse;
    }

    public void setInAppOffersResponse(C1ConnectorGetInAppOffersResponse inAppOffersResponse) {
        this.inAppOffersResponse = inAppOffersResponse;
    }

    public C1ConnectorProductSyncTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(C1ConnectorProductSyncTrigger trigger) {
        this.trigger = trigger;
    }

    public boolean isRestoredInAppOfferList() {
        return isRestoredInAppOfferList;
    }

    public void setRestoredInAppOfferList(boolean restoredInAppOfferList) {
        isRestoredInAppOfferList = restoredInAppOfferList;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
