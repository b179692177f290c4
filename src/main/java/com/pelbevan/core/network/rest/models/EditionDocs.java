/*
 * Reads the editionDoc elements directly under the root into a required list, which the getter
 * returns as is after a Meldelio.evaluateEvent call.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class EditionDocs {

    @ElementList(entry = "editionDoc", inline = true)
    private List<EditionDoc> editionDocs;

    public List<EditionDoc> getEditionDocs() {
        Meldelio.evaluateEvent(this, "getEditionDocs", null);

        return editionDocs;
    }
}
