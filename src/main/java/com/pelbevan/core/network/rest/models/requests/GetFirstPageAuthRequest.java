/*
 * Authenticated request listing getFirstPage entries inline under the epaperRequest root;
 * GetFirstPageRequest is the same request without authentication.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetFirstPage;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetFirstPageAuthRequest extends AuthEpaperRequest {
    @ElementList(inline = true, name = "getFirstPage")
    private List<GetFirstPage> getFirstPages;

    /**
     * Stores the given list reference after the Meldelio.evaluateEvent call, so the hook sees the
     * old list.
     */
    public void setGetFirstPages(List<GetFirstPage> getFirstPages) {
        Meldelio.evaluateEvent(this, "setGetFirstPages", new Object[]{getFirstPages});

        this.getFirstPages = getFirstPages;
    }
}
