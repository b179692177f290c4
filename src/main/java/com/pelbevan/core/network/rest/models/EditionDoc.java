/*
 * Read-only mapping of one editionDoc element. Both ids, the publication date, the update
 * timestamp and the document type are required attributes, while editionDocUrl may be missing.
 * Each getter calls Meldelio.evaluateEvent with its own name and a null argument array before
 * returning the field. With no setters or constructor, the fields are filled only when the object
 * is deserialized.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class EditionDoc {

    @Attribute(name = "editionDefId")
    private long editionDefId;

    @Attribute(name = "publicationDate")
    private String publicationDate;

    @Attribute(name = "editionDocId")
    private long editionDocId;

    /**
     * This is the only optional attribute in the class, so callers of getEditionDocUrl must handle
     * null.
     */
    @Attribute(name = "editionDocUrl", required = false)
    private String editionDocUrl;

    @Attribute(name = "updateTS")
    private String updateTS;

    @Attribute(name = "docType")
    private String docType;

    public long getEditionDefId() {
        Meldelio.evaluateEvent(this, "getEditionDefId", null);

        return editionDefId;
    }

    public String getPublicationDate() {
        Meldelio.evaluateEvent(this, "getPublicationDate", null);

        return publicationDate;
    }

    public long getEditionDocId() {
        Meldelio.evaluateEvent(this, "getEditionDocId", null);

        return editionDocId;
    }

    public String getEditionDocUrl() {
        Meldelio.evaluateEvent(this, "getEditionDocUrl", null);

        return editionDocUrl;
    }

    public String getUpdateTS() {
        Meldelio.evaluateEvent(this, "getUpdateTS", null);

        return updateTS;
    }

    public String getDocType() {
        Meldelio.evaluateEvent(this, "getDocType", null);

        return docType;
    }
}
