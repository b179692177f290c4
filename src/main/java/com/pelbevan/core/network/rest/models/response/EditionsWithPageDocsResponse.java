/*
 * Response whose root may hold both pageDocs, inherited from PageDocsResponse, and editions;
 * either may be null, since both elements are optional.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.Editions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class EditionsWithPageDocsResponse extends PageDocsResponse {

	@Element(name = "editions", required = false)
	private Editions editions;

	public Editions getEditions() {
		Meldelio.evaluateEvent(this, "getEditions", null);
		return editions;
	}

}
