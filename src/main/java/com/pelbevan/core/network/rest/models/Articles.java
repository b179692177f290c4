/*
 * Holds a response's articles as article elements placed directly inside the enclosing element,
 * with no list wrapper.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Articles {
    public List<Article> getArticleList() {
        Meldelio.evaluateEvent(this, "getArticleList", null);
        return articleList;
    }

    @ElementList(entry = "article", inline = true)
    private List<Article> articleList;
}
