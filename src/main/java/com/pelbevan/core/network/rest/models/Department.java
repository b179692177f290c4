/*
 * One department of an edition index, read from XML with its name, its article count and its
 * article entries; setters let code replace each of these.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Department {

    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        return name;
    }

    public void setName(String name) {
        Meldelio.evaluateEvent(this, "setName", new Object[]{name});
        this.name = name;
    }

    public Integer getNumberOfArticles() {
        Meldelio.evaluateEvent(this, "getNumberOfArticles", null);
        return numberOfArticles;
    }

    public void setNumberOfArticles(Integer numberOfArticles) {
        Meldelio.evaluateEvent(this, "setNumberOfArticles", new Object[]{numberOfArticles});
        this.numberOfArticles = numberOfArticles;
    }

    public List<EditionIndexArticle> getArticles() {
        Meldelio.evaluateEvent(this, "getArticles", null);
        return articles;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setArticles(List<EditionIndexArticle> articles) {
        Meldelio.evaluateEvent(this, "setArticles", new Object[]{articles});
        this.articles = articles;
    }

    @Attribute(name = "name")
    private String name;

    /**
     * Taken from the articleCount attribute as given, not counted from the list. Replacing
     * articles does not update it, so the two values can disagree.
     */
    @Attribute(name = "articleCount")
    private Integer numberOfArticles;

    /**
     * Each article element sits directly inside the department element; the list is required by
     * the annotation default.
     */
    @ElementList(inline = true, entry = "article")
    private List<EditionIndexArticle> articles;
}
