package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOffer;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app offers information retrieved after requesting to get the in-app offers.
 */
@SuppressWarnings("unused")
public class C1ConnectorGetInAppOffersResponse {

    /**
     * This is null after the no-argument constructor until setOffers or overwriteOffers is called.
     */
    private List<C1ConnectorInAppOffer> offers;

    public C1ConnectorGetInAppOffersResponse() {
    }

    public C1ConnectorGetInAppOffersResponse(List<C1ConnectorInAppOffer> offers) {
        this.offers = offers;
    }

    public List<C1ConnectorInAppOffer> getOffers() {
        return offers;
    }

    public void setOffers(final List<C1ConnectorInAppOffer> offers) {
        this.offers = offers;
    }

    /**
     * transient keeps this client-side flag out of Java serialization.
     */
    private transient boolean inAppOffersDidChange;

    /**
     * A boolean indicating whether in-app offers changed.
     *
     * @return whether in-app offers changed.
     */
    public boolean isInAppOffersDidChange() {
        return inAppOffersDidChange;
    }

    /**
     * Set a boolean indicating whether in-app offers changed.
     *
     * @param inAppOffersDidChange whether in-app offers changed.
     */
    public void setInAppOffersDidChange(boolean inAppOffersDidChange) {
        this.inAppOffersDidChange = inAppOffersDidChange;
    }

    /**
     * Replaces the list with a new one holding one offer per SkuDetails, in the same order. The
     * old list is left untouched for anyone still holding it. An empty input gives an empty list,
     * and a null input throws NullPointerException. offers is swapped before the loop, so a
     * failure partway through leaves a partial list.
     */
    public void overwriteOffers(List<SkuDetails> skuDetails) {
        offers = new ArrayList<>();
        for (SkuDetails details : skuDetails) {
            C1ConnectorInAppOffer offer = new C1ConnectorInAppOffer();
            offer.setSkuDetailsInformation(details);
            offers.add(offer);
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
