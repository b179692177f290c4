/*
 * epaperResponse subtype that reads an optional editionIndex element; the getter yields null when
 * the response left it out.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.EditionIndex;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class EditionIndexResponse extends EpaperResponse {

	@Element(name = "editionIndex", required = false)
	private EditionIndex editionIndex;

	public EditionIndex getEditionIndex() {
		Meldelio.evaluateEvent(this, "getEditionIndex", null);
		return editionIndex;
	}

}
