/*
 * Authenticated request with a list of getPageDoc entries written inline under the epaperRequest
 * root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetPageDoc;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetPageDocRequest extends AuthEpaperRequest {
    @ElementList(inline = true, name = "getPageDoc")
    private List<GetPageDoc> getPageDocs;

    /**
     * Keeps the caller's list rather than a copy, so later edits show up in the serialized
     * request.
     */
    public void setGetPageDocs(List<GetPageDoc> getPageDocs) {
        Meldelio.evaluateEvent(this, "setGetPageDocs", new Object[]{getPageDocs});

        this.getPageDocs = getPageDocs;
    }
}
