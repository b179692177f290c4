/*
 * Authenticated epaperRequest whose body is one required search element, set through setSearch
 * before serialization; Simple XML writes the Search object under that element name.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.Search;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class SearchRequest extends AuthEpaperRequest {

    @Element(name = "search")
    private Search search;

    public void setSearch(Search search) {
        Meldelio.evaluateEvent(this, "setSearch", new Object[]{search});
        this.search = search;
    }
}
