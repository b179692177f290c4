/*
 * Maps one edition element of an XML response onto fields through Simple XML annotations. Scalar
 * values come from attributes. Page metadata, inlay edition definitions and store products come
 * from repeated child elements placed directly inside the edition. Getters hand
 * Meldelio.evaluateEvent a null argument array, and setters hand it a one-element array holding
 * the new value. Nothing here validates or converts any value.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.enums.TypeDefType;

import java.math.BigInteger;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Edition {

    /**
     * Attributes without required = false, like this one, must be present when reading, or Simple
     * XML rejects the element. An optional attribute that is missing leaves its field at the
     * initializer, which is null for object fields.
     */
    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * publicationDate, validFrom, validTo and updateTS are kept as the raw attribute text; nothing
     * in this class parses or compares them as dates.
     */
    @Attribute(name = "publicationDate")
    private String publicationDate;

    @Attribute(name = "validFrom")
    private String validFrom;

    @Attribute(name = "validTo")
    private String validTo;

    @Attribute(name = "editionId")
    private long editionId;

    /**
     * pageCount and editionNumber are parsed as BigInteger, so an integer of any length in the
     * attribute text fits. advertisementCount, by contrast, is a plain int.
     */
    @Attribute(name = "pageCount")
    private BigInteger pageCount;

    /**
     * With inline = true, each pageMeta element sits directly under the edition element with no
     * wrapping list element. With required = false, the list stays null rather than empty when
     * none are present.
     */
    @ElementList(entry = "pageMeta", inline = true, required = false)
    private List<PageMeta> pageMetas;

    @Attribute(name = "advertisementCount")
    private int advertisementCount;

    @Attribute(name = "updateTS")
    private String updateTS;

    @Attribute(name = "email", required = false)
    private String email;

    /**
     * Read as a TypeDefType constant matched by name, so a type value with no matching constant
     * makes the read fail.
     */
    @Attribute(name = "type")
    private TypeDefType type;

    @ElementList(entry = "inlayEditionDef", inline = true, required = false)
    private List<InlayEditionDef> inlayEditionDefs;

    @ElementList(entry = "storeProduct", inline = true, required = false)
    private List<StoreProduct> storeProducts;

    /**
     * editionNumber, socialAdText, twitterAccountName and editionVolume are all optional and stay
     * null when their attribute is absent.
     */
    @Attribute(name = "editionNumber", required = false)
    private BigInteger editionNumber;
    @Attribute(name = "socialAdText", required = false)
    private String socialAdText;
    @Attribute(name = "twitterAccountName", required = false)
    private String twitterAccountName;

    @Attribute(name = "editionVolume", required = false)
    private String editionVolume;

    /**
     * Reads as false when the attribute is missing, because Simple XML leaves the field of an
     * absent optional attribute at its initializer.
     */
    @Attribute(name = "subscribed", required = false)
    private boolean subscribed = false;

    /**
     * Every accessor passes its name and arguments to Meldelio.evaluateEvent before touching the
     * field, so keep that call first when adding accessors.
     */
    public long getEditionDefId() {
        Meldelio.evaluateEvent(this, "getEditionDefId", null);

        return editionDefId;
    }

    public String getPublicationDate() {
        Meldelio.evaluateEvent(this, "getPublicationDate", null);

        return publicationDate;
    }

    public String getValidFrom() {
        Meldelio.evaluateEvent(this, "getValidFrom", null);

        return validFrom;
    }

    public String getValidTo() {
        Meldelio.evaluateEvent(this, "getValidTo", null);

        return validTo;
    }

    public long getEditionId() {
        Meldelio.evaluateEvent(this, "getEditionId", null);

        return editionId;
    }

    public BigInteger getPageCount() {
        Meldelio.evaluateEvent(this, "getPageCount", null);

        return pageCount;
    }

    public int getAdvertisementCount() {
        Meldelio.evaluateEvent(this, "getAdvertisementCount", null);

        return advertisementCount;
    }

    public String getUpdateTS() {
        Meldelio.evaluateEvent(this, "getUpdateTS", null);

        return updateTS;
    }

    public String getEmail() {
        Meldelio.evaluateEvent(this, "getEmail", null);

        return email;
    }

    public TypeDefType getType() {
        Meldelio.evaluateEvent(this, "getType", null);

        return type;
    }

    public BigInteger getEditionNumber() {
        Meldelio.evaluateEvent(this, "getEditionNumber", null);

        return editionNumber;
    }

    public String getSocialAdText() {
        Meldelio.evaluateEvent(this, "getSocialAdText", null);

        return socialAdText;
    }

    public String getTwitterAccountName() {
        Meldelio.evaluateEvent(this, "getTwitterAccountName", null);

        return twitterAccountName;
    }

    public String getEditionVolume() {
        Meldelio.evaluateEvent(this, "getEditionVolume", null);

        return editionVolume;
    }

    public boolean isSubscribed() {
        Meldelio.evaluateEvent(this, "isSubscribed", null);

        return subscribed;
    }

    /**
     * Returns the stored list itself, which is null when no pageMeta elements were read; changes
     * made through the returned list change this edition.
     */
    public List<PageMeta> getPageMetas() {
        Meldelio.evaluateEvent(this, "getPageMetas", null);

        return pageMetas;
    }

    public List<InlayEditionDef> getInlayEditionDefs() {
        Meldelio.evaluateEvent(this, "getInlayEditionDefs", null);

        return inlayEditionDefs;
    }

    public List<StoreProduct> getStoreProducts() {
        Meldelio.evaluateEvent(this, "getStoreProducts", null);

        return storeProducts;
    }


    public void setEditionDefId(long editionDefId) {
        // The long is boxed into a Long so it fits the Object[] argument array. The int and
        // boolean setters do the same with Integer and Boolean.
        Meldelio.evaluateEvent(this, "setEditionDefId", new Object[]{new Long(editionDefId)});

        this.editionDefId = editionDefId;
    }

    public void setPublicationDate(String publicationDate) {
        Meldelio.evaluateEvent(this, "setPublicationDate", new Object[]{publicationDate});

        this.publicationDate = publicationDate;
    }

    public void setValidFrom(String validFrom) {
        Meldelio.evaluateEvent(this, "setValidFrom", new Object[]{validFrom});

        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        Meldelio.evaluateEvent(this, "setValidTo", new Object[]{validTo});

        this.validTo = validTo;
    }

    public void setEditionId(long editionId) {
        Meldelio.evaluateEvent(this, "setEditionId", new Object[]{new Long(editionId)});

        this.editionId = editionId;
    }

    public void setPageCount(BigInteger pageCount) {
        Meldelio.evaluateEvent(this, "setPageCount", new Object[]{pageCount});

        this.pageCount = pageCount;
    }

    public void setAdvertisementCount(int advertisementCount) {
        Meldelio.evaluateEvent(this, "setAdvertisementCount", new Object[]{new Integer(advertisementCount)});

        this.advertisementCount = advertisementCount;
    }

    public void setUpdateTS(String updateTS) {
        Meldelio.evaluateEvent(this, "setUpdateTS", new Object[]{updateTS});

        this.updateTS = updateTS;
    }

    public void setEmail(String email) {
        Meldelio.evaluateEvent(this, "setEmail", new Object[]{email});

        this.email = email;
    }

    public void setType(TypeDefType type) {
        Meldelio.evaluateEvent(this, "setType", new Object[]{type});

        this.type = type;
    }

    public void setEditionNumber(BigInteger editionNumber) {
        Meldelio.evaluateEvent(this, "setEditionNumber", new Object[]{editionNumber});

        this.editionNumber = editionNumber;
    }

    public void setSocialAdText(String socialAdText) {
        Meldelio.evaluateEvent(this, "setSocialAdText", new Object[]{socialAdText});

        this.socialAdText = socialAdText;
    }

    public void setTwitterAccountName(String twitterAccountName) {
        Meldelio.evaluateEvent(this, "setTwitterAccountName", new Object[]{twitterAccountName});

        this.twitterAccountName = twitterAccountName;
    }

    public void setEditionVolume(String editionVolume) {
        Meldelio.evaluateEvent(this, "setEditionVolume", new Object[]{editionVolume});

        this.editionVolume = editionVolume;
    }

    public void setSubscribed(boolean subscribed) {
        Meldelio.evaluateEvent(this, "setSubscribed", new Object[]{new Boolean(subscribed)});

        this.subscribed = subscribed;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * in this edition.
     */
    public void setPageMetas(List<PageMeta> pageMetas) {
        Meldelio.evaluateEvent(this, "setPageMetas", new Object[]{pageMetas});

        this.pageMetas = pageMetas;
    }

    public void setInlayEditionDefs(List<InlayEditionDef> inlayEditionDefs) {
        Meldelio.evaluateEvent(this, "setInlayEditionDefs", new Object[]{inlayEditionDefs});

        this.inlayEditionDefs = inlayEditionDefs;
    }

    public void setStoreProducts(List<StoreProduct> storeProducts) {
        Meldelio.evaluateEvent(this, "setStoreProducts", new Object[]{storeProducts});

        this.storeProducts = storeProducts;
    }
}
