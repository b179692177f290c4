/*
 * Authenticated request with a list of getEditionDoc entries written inline under the
 * epaperRequest root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetEditionDoc;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionDocRequest extends AuthEpaperRequest {
    /**
     * Inline, so entries appear one after another with no wrapper; the list is stored by
     * reference.
     */
    @ElementList(inline = true, name = "getEditionDoc")
    private List<GetEditionDoc> getEditionDocs;

    public void setGetEditionDocs(List<GetEditionDoc> getEditionDocs) {
        Meldelio.evaluateEvent(this, "setGetEditionDocs", new Object[]{getEditionDocs});

        this.getEditionDocs = getEditionDocs;
    }
}
