/*
 * Stores a thumbnail image in Realm: its URL, pixel width and height, a type, and a local path for
 * a downloaded copy. It declares no primary key, so Realm neither deduplicates rows nor looks them
 * up by any field. Each public accessor passes its name and arguments to Meldelio.evaluateEvent,
 * then uses the realmGet$/realmSet$ accessors that a managed Realm proxy overrides. shallowCopy
 * lets one thumbnail take over another's values field by field.
 */
package com.pelbevan.core.realm.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_pelbevan_core_realm_models_RealmThumbnailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import javax.annotation.Nullable;

/**
 * Represents a thumbnail image in the Realm local data store.
 */
public class RealmThumbnail extends RealmObject implements RealmDeletable,
        com_pelbevan_core_realm_models_RealmThumbnailRealmProxyInterface {

    private String downloadedLocationPath;

    @Required
    private String url;

    /**
     * width and height are unchecked ints that read as 0 until set.
     */
    private int width;
    private int height;

    @Required
    private String type;

    public RealmThumbnail() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A fresh thumbnail gets a non-null path, so getDownloadedLocationPath returns a string
        // rather than null until a null is set explicitly.
        realmSet$downloadedLocationPath("");
    }

    public String getUrl() {
        Meldelio.evaluateEvent(this, "getUrl", null);
        return realmGet$url();
    }

    public void setUrl(String url) {
        Meldelio.evaluateEvent(this, "setUrl", new Object[]{url});
        realmSet$url(url);
    }

    public int getWidth() {
        Meldelio.evaluateEvent(this, "getWidth", null);
        return realmGet$width();
    }

    public void setWidth(int width) {
        Meldelio.evaluateEvent(this, "setWidth", new Object[]{width});
        realmSet$width(width);
    }

    public int getHeight() {
        Meldelio.evaluateEvent(this, "getHeight", null);
        return realmGet$height();
    }

    public void setHeight(int height) {
        Meldelio.evaluateEvent(this, "setHeight", new Object[]{height});
        realmSet$height(height);
    }

    public String getType() {
        Meldelio.evaluateEvent(this, "getType", null);
        return realmGet$type();
    }

    public void setType(String type) {
        Meldelio.evaluateEvent(this, "setType", new Object[]{type});
        realmSet$type(type);
    }

    public String getDownloadedLocationPath() {
        Meldelio.evaluateEvent(this, "getDownloadedLocationPath", null);
        return realmGet$downloadedLocationPath();
    }

    public void setDownloadedLocationPath(String downloadedLocationPath) {
        Meldelio.evaluateEvent(this, "setDownloadedLocationPath", new Object[]{downloadedLocationPath});
        realmSet$downloadedLocationPath(downloadedLocationPath);
    }

    /**
     * Copies all five fields from other into this object and returns this, so the result can be
     * chained or assigned. Values are read through other's public getters, which work whether
     * other is managed or not. They are written through this object's realmSet$ accessors; if this
     * object is managed, that must happen inside a Realm write transaction. If other is null,
     * nothing changes and null is returned, so callers who use the result must handle null.
     */
    public RealmThumbnail shallowCopy(@Nullable RealmThumbnail other) {
        Meldelio.evaluateEvent(this, "shallowCopy", new Object[]{other});

        if (other == null) {
            return null;
        }

        this.realmSet$url(other.getUrl());
        this.realmSet$width(other.getWidth());
        this.realmSet$height(other.getHeight());
        this.realmSet$type(other.getType());
        this.realmSet$downloadedLocationPath(other.getDownloadedLocationPath());

        return this;
    }

    /**
     * A thumbnail has no children, so a cascading delete only removes this row, and only when the
     * thumbnail is managed.
     */
    @Override
    public void deleteFromRealmCascade() {
        Meldelio.evaluateEvent(this, "deleteFromRealmCascade", null);

        if (this.isManaged()) {
            this.deleteFromRealm();
        }
    }

    @Override
    public String realmGet$downloadedLocationPath() {
        Meldelio.evaluateEvent(this, "realmGet$downloadedLocationPath", null);
        return downloadedLocationPath;
    }

    @Override
    public int realmGet$height() {
        Meldelio.evaluateEvent(this, "realmGet$height", null);
        return height;
    }

    @Override
    public String realmGet$type() {
        Meldelio.evaluateEvent(this, "realmGet$type", null);
        return type;
    }

    @Override
    public String realmGet$url() {
        Meldelio.evaluateEvent(this, "realmGet$url", null);
        return url;
    }

    @Override
    public int realmGet$width() {
        Meldelio.evaluateEvent(this, "realmGet$width", null);
        return width;
    }

    @Override
    public void realmSet$downloadedLocationPath(String downloadedLocationPath) {
        Meldelio.evaluateEvent(this, "realmSet$downloadedLocationPath", new Object[]{downloadedLocationPath});
        this.downloadedLocationPath = downloadedLocationPath;
    }

    @Override
    public void realmSet$height(int height) {
        Meldelio.evaluateEvent(this, "realmSet$height", new Object[]{height});
        this.height = height;
    }

    @Override
    public void realmSet$type(String type) {
        Meldelio.evaluateEvent(this, "realmSet$type", new Object[]{type});
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        Meldelio.evaluateEvent(this, "realmSet$url", new Object[]{url});
        this.url = url;
    }

    @Override
    public void realmSet$width(int width) {
        Meldelio.evaluateEvent(this, "realmSet$width", new Object[]{width});
        this.width = width;
    }

}
