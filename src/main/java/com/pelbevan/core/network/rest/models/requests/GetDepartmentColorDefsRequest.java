/*
 * Request without authentication that has a single getDepartmentColorDefs element beneath the
 * epaperRequest root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.GetDepartmentColorDefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetDepartmentColorDefsRequest extends BaseEpaperRequest {
    /**
     * A required element: it has to be set before the request is written.
     */
    @Element(name = "getDepartmentColorDefs")
    private GetDepartmentColorDefs getDepartmentColorDefs;

    /**
     * Reports to Meldelio.evaluateEvent with the argument before the field changes.
     */
    public void setGetDepartmentColorDefs(GetDepartmentColorDefs getDepartmentColorDefs) {
        Meldelio.evaluateEvent(this, "setGetDepartmentColorDefs", new Object[]{getDepartmentColorDefs});

        this.getDepartmentColorDefs = getDepartmentColorDefs;
    }
}
