/*
 * Maps one asset element inside an article's assets to read-only fields.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Asset {

    public long getAssetId() {
        Meldelio.evaluateEvent(this, "getAssetId", null);
        return assetId;
    }

    public long getGroupId() {
        Meldelio.evaluateEvent(this, "getGroupId", null);
        return groupId;
    }

    public int getGroupSortIndex() {
        Meldelio.evaluateEvent(this, "getGroupSortIndex", null);
        return groupSortIndex;
    }

    public String getType() {
        Meldelio.evaluateEvent(this, "getType", null);
        return type;
    }

    public String getSubtype() {
        Meldelio.evaluateEvent(this, "getSubtype", null);
        return subtype;
    }

    public String getMeta() {
        Meldelio.evaluateEvent(this, "getMeta", null);
        return meta;
    }

    public String getUrl() {
        Meldelio.evaluateEvent(this, "getUrl", null);
        return url;
    }

    /**
     * assetId, groupId, groupSortIndex and type are required attributes, so a missing one fails
     * parsing; subtype is the only optional attribute and is null when absent.
     */
    @Attribute(name = "assetId")
    private long assetId;

    @Attribute(name = "groupId")
    private long groupId;

    /**
     * The sort index is only carried here; nothing in this class orders assets by it.
     */
    @Attribute(name = "groupSortIndex")
    private int groupSortIndex;

    @Attribute(name = "type")
    private String type;

    @Attribute(name = "subtype", required = false)
    private String subtype;

    /**
     * meta is an optional child element, while url is a required one.
     */
    @Element(name = "meta", required = false)
    private String meta;

    @Element(name = "url")
    private String url;
}
