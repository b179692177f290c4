/*
 * Authenticated request with at most one getEditionIndex element beneath the epaperRequest root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetEditionIndex;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionIndexRequest extends AuthEpaperRequest {
    /**
     * required=false: when this is null, the element is left out of the request instead of making
     * serialization fail.
     */
    @Element(name = "getEditionIndex", required = false)
    private GetEditionIndex getEditionIndex;

    public void setGetEditionIndex(GetEditionIndex getEditionIndex) {
        Meldelio.evaluateEvent(this, "setGetEditionIndex", new Object[]{getEditionIndex});

        this.getEditionIndex = getEditionIndex;
    }
}
