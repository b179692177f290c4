/*
 * Maps an epaperResponse with an optional editionDocs element; getEditionDocs reports the call to
 * Meldelio and returns null if none was sent.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.EditionDocs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class EditionDocsResponse extends EpaperResponse {

	@Element(name = "editionDocs", required = false)
	private EditionDocs editionDocs;

	public EditionDocs getEditionDocs() {
		Meldelio.evaluateEvent(this, "getEditionDocs", null);
		return editionDocs;
	}

}
