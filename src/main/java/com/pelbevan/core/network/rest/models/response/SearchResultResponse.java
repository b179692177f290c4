/*
 * epaperResponse model with one optional searchResult element; getSearchResult reports the call to
 * Meldelio and returns null when the element is absent.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.SearchResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class SearchResultResponse extends EpaperResponse {

	@Element(name = "searchResult", required = false)
	private SearchResult searchResult;

	public SearchResult getSearchResult() {
		Meldelio.evaluateEvent(this, "getSearchResult", null);
		return searchResult;
	}

}
