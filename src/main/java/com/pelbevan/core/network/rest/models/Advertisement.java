/*
 * Holds one advertisement read from an XML response by Simple XML, which fills the private fields
 * by reflection, so the class offers getters only. Every attribute is required by the annotation
 * default, so a missing one fails deserialization; only the nested parameters element may be
 * absent.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Advertisement {

    public long getId() {
        Meldelio.evaluateEvent(this, "getId", null);
        return id;
    }

    /**
     * id and editionDefId are parsed as longs, so non-numeric text in either attribute fails
     * parsing.
     */
    @Attribute(name = "id")
    private long id;

    public long getEditionDefId() {
        Meldelio.evaluateEvent(this, "getEditionDefId", null);
        return editionDefId;
    }

    @Attribute(name = "editionDefId")
    private long editionDefId;

    public String getProvider() {
        Meldelio.evaluateEvent(this, "getProvider", null);
        return provider;
    }

    @Attribute(name = "provider")
    private String provider;

    public String getType() {
        Meldelio.evaluateEvent(this, "getType", null);
        return type;
    }

    @Attribute(name = "type")
    private String type;

    public String getValidFrom() {
        Meldelio.evaluateEvent(this, "getValidFrom", null);
        return validFrom;
    }

    /**
     * validFrom and validTo are kept as the raw attribute text; no date parsing or range check
     * happens in this class.
     */
    @Attribute(name = "validFrom")
    private String validFrom;

    public String getValidTo() {
        Meldelio.evaluateEvent(this, "getValidTo", null);
        return validTo;
    }

    @Attribute(name = "validTo")
    private String validTo;

    public Parameters getParameters() {
        Meldelio.evaluateEvent(this, "getParameters", null);
        return parameters;
    }

    /**
     * Left null when the advertisement has no parameters element.
     */
    @Element(name = "parameters", required = false)
    private Parameters parameters;

}
