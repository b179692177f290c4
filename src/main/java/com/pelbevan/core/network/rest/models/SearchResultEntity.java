/*
 * One search hit as read by Simple XML: ids, page number and publication date come from
 * attributes, while title and body are child elements. Every getter calls Meldelio.evaluateEvent
 * with its own name and a null argument array, then returns the field unchanged.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class SearchResultEntity {
    @Attribute(name = "queryId")
    private long queryId;

    @Attribute(name = "articleId")
    private long articleId;

    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * Kept as the raw attribute text; no date parsing happens here.
     */
    @Attribute(name = "publicationDate")
    private String publicationDate;

    /**
     * Parsed as an int, unlike the long id fields.
     */
    @Attribute(name = "pageNumber")
    private int pageNumber;

    @Attribute(name = "pageDocId")
    private long pageDocId;

    /**
     * Optional, so a hit without a title element leaves this null.
     */
    @Element(name = "title", required = false)
    private String title;

    /**
     * Also optional: getBody returns null when the element is absent.
     */
    @Element(name = "body", required = false)
    private String body;

    public long getQueryId() {
        Meldelio.evaluateEvent(this, "getQueryId", null);

        return queryId;
    }

    public long getArticleId() {
        Meldelio.evaluateEvent(this, "getArticleId", null);

        return articleId;
    }

    public long getEditionDefId() {
        Meldelio.evaluateEvent(this, "getEditionDefId", null);

        return editionDefId;
    }

    public String getPublicationDate() {
        Meldelio.evaluateEvent(this, "getPublicationDate", null);

        return publicationDate;
    }

    public int getPageNumber() {
        Meldelio.evaluateEvent(this, "getPageNumber", null);

        return pageNumber;
    }

    public long getPageDocId() {
        Meldelio.evaluateEvent(this, "getPageDocId", null);

        return pageDocId;
    }

    public String getTitle() {
        Meldelio.evaluateEvent(this, "getTitle", null);

        return title;
    }

    public String getBody() {
        Meldelio.evaluateEvent(this, "getBody", null);

        return body;
    }
}
