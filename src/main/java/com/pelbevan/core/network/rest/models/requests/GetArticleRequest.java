/*
 * Authenticated request carrying a list of getArticle entries, written inline under the
 * epaperRequest root with no wrapper.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetArticle;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetArticleRequest extends AuthEpaperRequest {
    @ElementList(inline = true, name = "getArticle")
    private List<GetArticle> getArticles;

    /**
     * Stores the list reference as given, so later changes by the caller show up in the serialized
     * request.
     */
    public void setGetArticles(List<GetArticle> getArticles) {
        Meldelio.evaluateEvent(this, "setGetArticles", new Object[]{getArticles});

        this.getArticles = getArticles;
    }
}
