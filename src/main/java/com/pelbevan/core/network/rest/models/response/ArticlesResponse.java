/*
 * epaperResponse variant with an optional articles element; getArticles reports the call to
 * Meldelio and returns null if the element was missing.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.Articles;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class ArticlesResponse extends EpaperResponse {

	@Element(name = "articles", required = false)
	private Articles articles;

	public Articles getArticles() {
		Meldelio.evaluateEvent(this, "getArticles", null);
		return articles;
	}
}
