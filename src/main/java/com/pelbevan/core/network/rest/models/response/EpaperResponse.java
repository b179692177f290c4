/*
 * Abstract base for every parsed epaperResponse: it holds the required success flag, an optional
 * error, and root attributes under the namespaces declared above. Subclasses add one optional
 * payload element each, and Simple XML fills the private fields when it reads a response.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Namespace
@NamespaceList({
        @Namespace(reference = "http://api.epaper.example/schema/product/hugo_epapi/4.5")
})
@Root(name = "epaperResponse")
public abstract class EpaperResponse {

	// Required: parsing fails if a response lacks the success element.
	@Element(name = "success")
	private boolean success;

	// Null unless the server sent an error element.
	@Element(name = "error", required = false)
	private com.pelbevan.core.network.rest.models.Error error;

	// Preset so a written response carries this xsi:schemaLocation.
	@Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi")
	@Attribute(name = "schemaLocation")
	private String schemaLocation = "http://api.epaper.example/schema/product/hugo_epapi/4.5 epaperResponse.xsd";

	// Required attribute, so reading fails when the root has no version.
	@Attribute(name = "version")
	private String version;

	public boolean isSuccess() {
		Meldelio.evaluateEvent(this, "isSuccess", null);
		return success;
	}

	public com.pelbevan.core.network.rest.models.Error getError() {
		Meldelio.evaluateEvent(this, "getError", null);
		return error;
	}
}
