/*
 * Response model that reads an optional departmentColorDefs element from the epaperResponse root,
 * on top of the base success and error fields.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.DepartmentColorDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class DepartmentColorDefsResponse extends EpaperResponse {

	@Element(name = "departmentColorDefs", required = false)
	private DepartmentColorDefs departmentColorDefs;

	/**
	 * Callers get null, not an empty object, when the element was absent.
	 */
	public DepartmentColorDefs getDepartmentColorDefs() {
		Meldelio.evaluateEvent(this, "getDepartmentColorDefs", null);
		return departmentColorDefs;
	}

}
