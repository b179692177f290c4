/*
 * Maps one edition definition element through Simple XML annotations. @Root(strict = false) makes
 * the reader skip input attributes and elements that have no matching field instead of failing.
 * Most values are attributes, while comment and geo are optional child elements. parentId,
 * subscribed and paid use wrapper types, so each can hold null, but subscribed starts as false.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.enums.PublicationIntervalType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EditionDef {

    @Attribute(name = "id")
    private long id;

    /**
     * Being a Long rather than a long, an absent parentId reads as null instead of 0. Callers that
     * unbox it must handle null.
     */
    @Attribute(name = "parentId", required = false)
    private Long parentId; // may be null

    @Attribute(name = "name")
    private String name;

    @Attribute(name = "email", required = false)
    private String email;

    @Attribute(name = "selected")
    private boolean selected;

    @Attribute(name = "default")
    private boolean defaultBoolean;

    @Attribute(name = "deselectable")
    private boolean deselectable;

    /**
     * sort is a required int attribute; nothing in this class orders definitions by it.
     */
    @Attribute(name = "sort")
    private int sort;

    /**
     * virtualEdition, highlighted and trial have false initializers but no required = false. Their
     * attributes must still be present when reading, so the initializer only matters for objects
     * built in code.
     */
    @Attribute(name = "virtualEdition")
    private boolean virtualEdition = false;

    /**
     * Starts as Boolean.FALSE, so a missing subscribed attribute reads as false, not null;
     * setSubscribed(null) can still make it null.
     */
    @Attribute(name = "subscribed", required = false)
    private Boolean subscribed = false; // (may be null)

    /**
     * Has no initializer, so paid is null when the attribute is absent, giving three states: true,
     * false and absent.
     */
    @Attribute(name = "paid", required = false)
    private Boolean paid; // (may be null)

    @Attribute(name = "highlighted")
    private boolean highlighted = false;

    @Attribute(name = "rangeStartDate")
    private String rangeStartDate;

    @Attribute(name = "rangeEndDate")
    private String rangeEndDate;

    @Attribute(name = "trial")
    private boolean trial = false;

    /**
     * The publicationInterval attribute is required and read by constant name, so the daily
     * initializer only applies to objects created in code.
     */
    @Attribute(name = "publicationInterval")
    private PublicationIntervalType publicationInterval = PublicationIntervalType.daily;

    /**
     * Holds the text of an optional comment child element and is null when that element is
     * missing.
     */
    @Element(name = "comment", required = false)
    private String comment;

    @Element(name = "geo", required = false)
    private Geo geo;

    /**
     * Each accessor reports to Meldelio.evaluateEvent before reading or writing its field.
     */
    public long getId() {
        Meldelio.evaluateEvent(this, "getId", null);

        return id;
    }

    public Long getParentId() {
        Meldelio.evaluateEvent(this, "getParentId", null);

        return parentId;
    }

    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);

        return name;
    }

    public String getEmail() {
        Meldelio.evaluateEvent(this, "getEmail", null);

        return email;
    }

    public boolean isSelected() {
        Meldelio.evaluateEvent(this, "isSelected", null);

        return selected;
    }

    public boolean isDefaultBoolean() {
        Meldelio.evaluateEvent(this, "isDefaultBoolean", null);

        return defaultBoolean;
    }

    public boolean isDeselectable() {
        Meldelio.evaluateEvent(this, "isDeselectable", null);

        return deselectable;
    }

    public int getSort() {
        Meldelio.evaluateEvent(this, "getSort", null);

        return sort;
    }

    public boolean isVirtualEdition() {
        Meldelio.evaluateEvent(this, "isVirtualEdition", null);

        return virtualEdition;
    }

    /**
     * Returns the wrapper itself; using a null result in a boolean condition throws
     * NullPointerException through unboxing.
     */
    public Boolean getSubscribed() {
        Meldelio.evaluateEvent(this, "getSubscribed", null);

        return subscribed;
    }

    /**
     * Returns null when paid was absent, and unboxing that result throws NullPointerException.
     */
    public Boolean getPaid() {
        Meldelio.evaluateEvent(this, "getPaid", null);

        return paid;
    }

    public boolean isHighlighted() {
        Meldelio.evaluateEvent(this, "isHighlighted", null);

        return highlighted;
    }

    public String getRangeStartDate() {
        Meldelio.evaluateEvent(this, "getRangeStartDate", null);

        return rangeStartDate;
    }

    public String getRangeEndDate() {
        Meldelio.evaluateEvent(this, "getRangeEndDate", null);

        return rangeEndDate;
    }

    public boolean isTrial() {
        Meldelio.evaluateEvent(this, "isTrial", null);

        return trial;
    }

    public PublicationIntervalType getPublicationInterval() {
        Meldelio.evaluateEvent(this, "getPublicationInterval", null);

        return publicationInterval;
    }

    public String getComment() {
        Meldelio.evaluateEvent(this, "getComment", null);

        return comment;
    }

    public Geo getGeo() {
        Meldelio.evaluateEvent(this, "getGeo", null);

        return geo;
    }


    public void setId(long id) {
        // Primitive setters box their value, here with new Long, to fit the Object[] argument
        // array.
        Meldelio.evaluateEvent(this, "setId", new Object[]{new Long(id)});

        this.id = id;
    }

    /**
     * Accepts null, the same value that an absent parentId attribute leaves.
     */
    public void setParentId(Long parentId) {
        Meldelio.evaluateEvent(this, "setParentId", new Object[]{parentId});

        this.parentId = parentId;
    }

    public void setName(String name) {
        Meldelio.evaluateEvent(this, "setName", new Object[]{name});

        this.name = name;
    }

    public void setEmail(String email) {
        Meldelio.evaluateEvent(this, "setEmail", new Object[]{email});

        this.email = email;
    }

    public void setSelected(boolean selected) {
        Meldelio.evaluateEvent(this, "setSelected", new Object[]{new Boolean(selected)});

        this.selected = selected;
    }

    public void setDefaultBoolean(boolean defaultBoolean) {
        Meldelio.evaluateEvent(this, "setDefaultBoolean", new Object[]{new Boolean(defaultBoolean)});

        this.defaultBoolean = defaultBoolean;
    }

    public void setDeselectable(boolean deselectable) {
        Meldelio.evaluateEvent(this, "setDeselectable", new Object[]{new Boolean(deselectable)});

        this.deselectable = deselectable;
    }

    public void setSort(int sort) {
        Meldelio.evaluateEvent(this, "setSort", new Object[]{new Integer(sort)});

        this.sort = sort;
    }

    public void setVirtualEdition(boolean virtualEdition) {
        Meldelio.evaluateEvent(this, "setVirtualEdition", new Object[]{new Boolean(virtualEdition)});

        this.virtualEdition = virtualEdition;
    }

    public void setSubscribed(Boolean subscribed) {
        Meldelio.evaluateEvent(this, "setSubscribed", new Object[]{subscribed});

        this.subscribed = subscribed;
    }

    public void setPaid(Boolean paid) {
        Meldelio.evaluateEvent(this, "setPaid", new Object[]{paid});

        this.paid = paid;
    }

    public void setHighlighted(boolean highlighted) {
        Meldelio.evaluateEvent(this, "setHighlighted", new Object[]{new Boolean(highlighted)});

        this.highlighted = highlighted;
    }

    public void setRangeStartDate(String rangeStartDate) {
        Meldelio.evaluateEvent(this, "setRangeStartDate", new Object[]{rangeStartDate});

        this.rangeStartDate = rangeStartDate;
    }

    public void setRangeEndDate(String rangeEndDate) {
        Meldelio.evaluateEvent(this, "setRangeEndDate", new Object[]{rangeEndDate});

        this.rangeEndDate = rangeEndDate;
    }

    public void setTrial(boolean trial) {
        Meldelio.evaluateEvent(this, "setTrial", new Object[]{new Boolean(trial)});

        this.trial = trial;
    }

    public void setPublicationInterval(PublicationIntervalType publicationInterval) {
        Meldelio.evaluateEvent(this, "setPublicationInterval", new Object[]{publicationInterval});

        this.publicationInterval = publicationInterval;
    }

    public void setComment(String comment) {
        Meldelio.evaluateEvent(this, "setComment", new Object[]{comment});

        this.comment = comment;
    }

    public void setGeo(Geo geo) {
        Meldelio.evaluateEvent(this, "setGeo", new Object[]{geo});

        this.geo = geo;
    }
}
