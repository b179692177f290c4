/*
 * Reads the userHasEpaperEntitlements element, the same name SubscriptionRequest sends, into a
 * SubscriptionResult.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.SubscriptionResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class SubscriptionResponse extends EpaperResponse {
    /**
     * Optional, so the field stays null when the element is absent, even if success is true.
     */
    @Element(name = "userHasEpaperEntitlements", required = false)
    private SubscriptionResult subscriptionResult;

    public SubscriptionResult getSubscriptionResult() {
        Meldelio.evaluateEvent(this, "getSubscriptionResult", null);
        return subscriptionResult;
    }
}
