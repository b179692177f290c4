/*
 * Authenticated request holding a list of getPages entries, each written directly under the
 * epaperRequest root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetPages;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetPagesRequest extends AuthEpaperRequest {
    @ElementList(inline = true, name = "getPages")
    private List<GetPages> getPages;

    public void setGetPages(List<GetPages> getPages) {
        Meldelio.evaluateEvent(this, "setGetPages", new Object[]{getPages});

        // Stored after the Meldelio.evaluateEvent call, as the caller's own list reference.
        this.getPages = getPages;
    }
}
