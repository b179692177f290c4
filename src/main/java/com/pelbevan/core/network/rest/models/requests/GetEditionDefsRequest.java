/*
 * Request without authentication that has one required getEditionDefs element under the
 * epaperRequest root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetEditionDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetEditionDefsRequest extends BaseEpaperRequest {
    @Element(name = "getEditionDefs")
    private GetEditionDefs getEditionDefs;

    public void setGetEditionDefs(GetEditionDefs getEditionDefs) {
        Meldelio.evaluateEvent(this, "setGetEditionDefs", new Object[]{getEditionDefs});

        // The assignment comes after the event call, so the hook still sees the previous value.
        this.getEditionDefs = getEditionDefs;
    }
}
