/*
 * Request-side element made of a type attribute plus its AttributeElem pairs, written as inline
 * attribute elements. The constructor stores both arguments unchecked and keeps the caller's list
 * itself.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Authentication {

    public Authentication(String type, List<AttributeElem> attributes) {
        this.type = type;
        this.attributes = attributes;
    }

    @Attribute(name = "type")
    private String type;

    @ElementList(inline = true, entry = "attribute")
    private List<AttributeElem> attributes;
}
