/*
 * Maps one article element of an XML response to read-only fields. articleId, title and body are
 * required, so a response lacking any of them fails to parse. headline, subline, prefix, author
 * and assets come back null when absent.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Article {
    public long getArticleId() {
        Meldelio.evaluateEvent(this, "getArticleId", null);
        return articleId;
    }

    public String getHeadline() {
        Meldelio.evaluateEvent(this, "getHeadline", null);
        return headline;
    }

    public String getTitle() {
        Meldelio.evaluateEvent(this, "getTitle", null);
        return title;
    }

    public String getSubline() {
        Meldelio.evaluateEvent(this, "getSubline", null);
        return subline;
    }

    public String getPrefix() {
        Meldelio.evaluateEvent(this, "getPrefix", null);
        return prefix;
    }

    public String getBody() {
        Meldelio.evaluateEvent(this, "getBody", null);
        return body;
    }

    public String getAuthor() {
        Meldelio.evaluateEvent(this, "getAuthor", null);
        return author;
    }

    public Assets getAssets() {
        Meldelio.evaluateEvent(this, "getAssets", null);
        return assets;
    }

    /**
     * articleId is read from an attribute of the article element; every other field comes from a
     * child element.
     */
    @Attribute(name = "articleId")
    private long articleId;

    @Element(name = "headline", required = false)
    private String headline;

    @Element(name = "title")
    private String title;

    @Element(name = "subline", required = false)
    private String subline;

    @Element(name = "prefix", required = false)
    private String prefix;

    @Element(name = "body")
    private String body;

    @Element(name = "author", required = false)
    private String author;

    /**
     * Holds the article's media entries; null when the article has no assets element.
     */
    @Element(name = "assets", required = false)
    private Assets assets;
}
