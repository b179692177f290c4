/*
 * Name/value pair written as two XML attributes. Without an explicit name, each attribute takes
 * its field's name. Both strings go through AssertUtil.nonEmptyString before they are stored.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class AttributeElem {

    public AttributeElem(String name, String value){
        AssertUtil.nonEmptyString(name);
        AssertUtil.nonEmptyString(value);
        this.name = name;
        this.value = value;
    }

    @Attribute
    private String value;

    @Attribute
    private String name;
}
