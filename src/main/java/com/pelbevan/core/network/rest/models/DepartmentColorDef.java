/*
 * Pairs a department name with a color string and a boolean read from the default attribute.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class DepartmentColorDef {

    public String getDepartment() {
        Meldelio.evaluateEvent(this, "getDepartment", null);
        return department;
    }

    public String getColor() {
        Meldelio.evaluateEvent(this, "getColor", null);
        return color;
    }

    @Attribute(name = "department")
    private String department;

    public boolean isDefaultBoolean() {
        Meldelio.evaluateEvent(this, "isDefaultBoolean", null);
        return defaultBoolean;
    }

    /**
     * default is a Java keyword, so the XML attribute of that name is bound to a field called
     * defaultBoolean.
     */
    @Attribute(name = "default")
    private boolean defaultBoolean;

    /**
     * Kept as the raw attribute string; no color parsing happens in this class.
     */
    @Attribute(name = "color")
    private String color;
}
