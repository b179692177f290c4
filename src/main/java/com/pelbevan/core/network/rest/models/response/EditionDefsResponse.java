/*
 * Response model for an epaperResponse that may carry editionDefs; success and error come from
 * EpaperResponse, and the getter returns null when editionDefs is absent.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.EditionDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class EditionDefsResponse extends EpaperResponse {

	@Element(name = "editionDefs", required = false)
	private EditionDefs editionDefs;

	public EditionDefs getEditionDefs() {
		Meldelio.evaluateEvent(this, "getEditionDefs", null);
		return editionDefs;
	}

}
