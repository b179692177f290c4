/*
 * Request without authentication listing getFirstPage entries inline under the epaperRequest root;
 * the authenticated variant is GetFirstPageAuthRequest.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetFirstPage;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="epaperRequest")
public class GetFirstPageRequest extends BaseEpaperRequest {
    /**
     * Inline, so the entries follow each other directly under the root without a wrapper element.
     */
    @ElementList(inline = true, name = "getFirstPage")
    private List<GetFirstPage> getFirstPages;

    public void setGetFirstPages(List<GetFirstPage> getFirstPages) {
        Meldelio.evaluateEvent(this, "setGetFirstPages", new Object[]{getFirstPages});

        this.getFirstPages = getFirstPages;
    }
}
