/*
 * Response with both optional pageDocs, inherited from PageDocsResponse, and searchResultEntities
 * under the epaperResponse root, next to the base success and error fields.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.SearchResultEntities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class SearchResultEntitiesWithPageDocsResponse extends PageDocsResponse {

	@Element(name = "searchResultEntities", required = false)
	private SearchResultEntities searchResultEntities;

	/**
	 * Null if searchResultEntities was not in the response.
	 */
	public SearchResultEntities getSearchResultEntities() {
		Meldelio.evaluateEvent(this, "getSearchResultEntities", null);
		return searchResultEntities;
	}

}
