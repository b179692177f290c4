/*
 * Request body that wraps a GetSearchResultEntities payload in the authenticated epaperRequest
 * root; the caller fills it through the one setter before serializing.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetSearchResultEntities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetSearchResultEntitiesRequest extends AuthEpaperRequest {

    @Element(name = "getSearchResultEntities")
    private GetSearchResultEntities getSearchResultEntities;

    /**
     * Call this before serializing, because the element is required and Simple XML rejects a
     * required element whose value is null.
     */
    public void setGetSearchResultEntities(GetSearchResultEntities getSearchResultEntities) {
        Meldelio.evaluateEvent(this, "setGetSearchResultEntities", new Object[]{getSearchResultEntities});
        this.getSearchResultEntities = getSearchResultEntities;
    }
}
