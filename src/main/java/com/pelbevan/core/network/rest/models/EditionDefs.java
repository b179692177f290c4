/*
 * Holds a newspaper name attribute and the list of editionDef elements placed directly under the
 * root, each read into an EditionDef. The list is required, so a response with no editionDef
 * element fails to read. Getters and setters call Meldelio.evaluateEvent first and pass list
 * references through without copying.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class EditionDefs {

    @Attribute(name = "newspaperName")
    private String newspaperName;

    @ElementList(entry = "editionDef", inline = true)
    private List<EditionDef> editionDefs;

    public String getNewspaperName() {
        Meldelio.evaluateEvent(this, "getNewspaperName", null);

        return newspaperName;
    }

    public List<EditionDef> getEditionDefs() {
        Meldelio.evaluateEvent(this, "getEditionDefs", null);

        return editionDefs;
    }


    public void setNewspaperName(String newspaperName) {
        Meldelio.evaluateEvent(this, "setNewspaperName", new Object[]{newspaperName});

        this.newspaperName = newspaperName;
    }

    public void setEditionDefs(List<EditionDef> editionDefs) {
        Meldelio.evaluateEvent(this, "setEditionDefs", new Object[]{editionDefs});

        this.editionDefs = editionDefs;
    }
}
