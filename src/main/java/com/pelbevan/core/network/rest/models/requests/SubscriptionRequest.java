/*
 * Authenticated epaperRequest whose only body is an optional marker element, written or left out
 * depending on whether the setter was called.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.EmptyElementConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "epaperRequest")
public class SubscriptionRequest extends AuthEpaperRequest {

    @Element(name = "userHasEpaperEntitlements", required = false)
    @Convert(EmptyElementConverter.class)
    private String userHasEpaperEntitlements;

    /**
     * Takes no argument: it stores an empty string instead of null so the optional element appears
     * in the output, and EmptyElementConverter decides its written form.
     */
    public void setUserHasEpaperEntitlements() {
        Meldelio.evaluateEvent(this, "setUserHasEpaperEntitlements", null);
        this.userHasEpaperEntitlements = "";
    }
}
