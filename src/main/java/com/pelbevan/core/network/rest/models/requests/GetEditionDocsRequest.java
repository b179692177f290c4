/*
 * Authenticated request listing GetEditionDocs items. It is declared with the name getEditionDoc,
 * like GetEditionDocRequest, but holds a different model type.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetEditionDocs;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionDocsRequest extends AuthEpaperRequest {
    /**
     * An inline list: items sit directly under the root with no wrapper element.
     */
    @ElementList(inline = true, name = "getEditionDoc")
    private List<GetEditionDocs> getEditionDocs;

    public void setGetEditionDocs(List<GetEditionDocs> getEditionDocs) {
        Meldelio.evaluateEvent(this, "setGetEditionDocs", new Object[]{getEditionDocs});

        this.getEditionDocs = getEditionDocs;
    }
}
