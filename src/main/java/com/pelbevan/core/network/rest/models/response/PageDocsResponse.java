/*
 * Abstract intermediate response that adds an optional pageDocs element; it declares no root name,
 * so concrete subclasses supply the epaperResponse root.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.PageDocs;

import org.simpleframework.xml.Element;

public abstract class PageDocsResponse extends EpaperResponse {

	@Element(name = "pageDocs", required = false)
	private PageDocs pageDocs;

	public PageDocs getPageDocs() {
		Meldelio.evaluateEvent(this, "getPageDocs", null);
		return pageDocs;
	}

}
