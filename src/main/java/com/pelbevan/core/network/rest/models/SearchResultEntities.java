/*
 * Deserialization target for a flat run of searchResultEntity elements, exposed through one getter
 * that reports to Meldelio.evaluateEvent first.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * A wrapper around a list of {@link SearchResultEntity}.
 */
public class SearchResultEntities {
    @ElementList(inline = true, entry="searchResultEntity")
    private List<SearchResultEntity> searchResultEntities;

    public List<SearchResultEntity> getSearchResultEntities() {
        Meldelio.evaluateEvent(this, "getSearchResultEntities", null);

        // Returns the stored list itself, so changes made by a caller affect this object.
        return searchResultEntities;
    }
}
