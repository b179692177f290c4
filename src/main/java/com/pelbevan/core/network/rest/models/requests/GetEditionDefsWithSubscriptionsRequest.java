/*
 * Authenticated request that reuses the GetEditionDefs model and serializes it under the element
 * name getEditionDefsWithSubscriptions.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetEditionDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionDefsWithSubscriptionsRequest extends AuthEpaperRequest {
    /**
     * This is the same GetEditionDefs type as in GetEditionDefsRequest; only this element name and
     * the authentication element tell the two requests apart.
     */
    @Element(name = "getEditionDefsWithSubscriptions")
    private GetEditionDefs getEditionDefs;

    public void setGetEditionDefs(GetEditionDefs getEditionDefs) {
        Meldelio.evaluateEvent(this, "setGetEditionDefs", new Object[]{getEditionDefs});

        this.getEditionDefs = getEditionDefs;
    }
}
