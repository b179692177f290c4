/*
 * Holds a response's department color definitions, each a departmentColorDef element placed
 * directly inside the enclosing element.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class DepartmentColorDefs {

    public String getNewspaperName() {
        Meldelio.evaluateEvent(this, "getNewspaperName", null);
        return newspaperName;
    }

    /**
     * Optional; null when the response omits newspaperName.
     */
    @Attribute(name = "newspaperName", required = false)
    private String newspaperName;

    public List<DepartmentColorDef> getDepartmentColorDefs() {
        Meldelio.evaluateEvent(this, "getDepartmentColorDefs", null);
        return departmentColorDefs;
    }

    /**
     * Required by the annotation default, unlike newspaperName.
     */
    @ElementList(inline = true, entry = "departmentColorDef")
    private List<DepartmentColorDef> departmentColorDefs;
}
