/*
 * Stores five string location paths as a Realm object. Each public getter and setter forwards to a
 * realmGet$ or realmSet$ accessor, which in this class reads or writes the backing field. Because
 * every call goes through these overridable methods, a RealmObjectProxy subclass that overrides
 * them receives the reads and writes. The constructor sets every path to an empty string.
 * deleteFromRealmCascade removes the object only when it is managed.
 */
package com.pelbevan.core.realm.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.com_pelbevan_core_realm_models_ExtraEditionFileDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ExtraEditionFileData extends RealmObject implements RealmDeletable,
        com_pelbevan_core_realm_models_ExtraEditionFileDataRealmProxyInterface {

    /**
     * These backing fields are touched only inside the realmGet$ and realmSet$ accessors, never
     * directly by the public getters, setters or constructor.
     */
    private String streamViewLocationPath;
    private String articlesMetadataLocationPath;
    private String editionsMetadataLocationPath;
    private String pagesMetadataLocationPath;
    private String publicationsMetadataLocationPath;

    public ExtraEditionFileData() {
        // A proxy instance gets its object context injected before the defaults below are written
        // through its realmSet$ accessors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every path starts as an empty string rather than null, so a fresh object's getters
        // return "" until a setter is called.
        realmSet$streamViewLocationPath("");
        realmSet$articlesMetadataLocationPath("");
        realmSet$editionsMetadataLocationPath("");
        realmSet$pagesMetadataLocationPath("");
        realmSet$publicationsMetadataLocationPath("");
    }

    /**
     * Returns the value last stored through realmSet$, or "" from the constructor if nothing has
     * been set since.
     */
    public String getStreamViewLocationPath() {
        Meldelio.evaluateEvent(this, "getStreamViewLocationPath", null);
        return realmGet$streamViewLocationPath();
    }

    /**
     * Accepts any value, including null, and forwards it to realmSet$ without any check.
     */
    public void setStreamViewLocationPath(final String streamViewLocationPath) {
        Meldelio.evaluateEvent(this, "setStreamViewLocationPath", new Object[]{streamViewLocationPath});
        realmSet$streamViewLocationPath(streamViewLocationPath);
    }

    public String getArticlesMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "getArticlesMetadataLocationPath", null);
        return realmGet$articlesMetadataLocationPath();
    }

    public void setArticlesMetadataLocationPath(final String articlesMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "setArticlesMetadataLocationPath", new Object[]{articlesMetadataLocationPath});
        realmSet$articlesMetadataLocationPath(articlesMetadataLocationPath);
    }

    public String getEditionsMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "getEditionsMetadataLocationPath", null);
        return realmGet$editionsMetadataLocationPath();
    }

    public void setEditionsMetadataLocationPath(final String editionsMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "setEditionsMetadataLocationPath", new Object[]{editionsMetadataLocationPath});
        realmSet$editionsMetadataLocationPath(editionsMetadataLocationPath);
    }

    /**
     * Like the other getters, this reads through the overridable accessor rather than the field,
     * so a proxy can supply the value.
     */
    public String getPagesMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "getPagesMetadataLocationPath", null);
        return realmGet$pagesMetadataLocationPath();
    }

    public void setPagesMetadataLocationPath(final String pagesMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "setPagesMetadataLocationPath", new Object[]{pagesMetadataLocationPath});
        realmSet$pagesMetadataLocationPath(pagesMetadataLocationPath);
    }

    public String getPublicationsMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "getPublicationsMetadataLocationPath", null);
        return realmGet$publicationsMetadataLocationPath();
    }

    public void setPublicationsMetadataLocationPath(final String publicationsMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "setPublicationsMetadataLocationPath",
                new Object[]{publicationsMetadataLocationPath});
        realmSet$publicationsMetadataLocationPath(publicationsMetadataLocationPath);
    }

    @Override
    public void deleteFromRealmCascade() {
        Meldelio.evaluateEvent(this, "deleteFromRealmCascade", null);
        // The object holds only string fields and no links, so there is nothing to cascade to:
        // only this object is deleted. An unmanaged in-memory instance is left untouched and the
        // call does nothing.
        if (isManaged()) {
            deleteFromRealm();
        }
    }

    /**
     * In this class the accessor returns the backing field exactly as stored, which can be null if
     * a setter was given null.
     */
    @Override
    public String realmGet$articlesMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "realmGet$articlesMetadataLocationPath", null);
        return articlesMetadataLocationPath;
    }

    @Override
    public String realmGet$editionsMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "realmGet$editionsMetadataLocationPath", null);
        return editionsMetadataLocationPath;
    }

    @Override
    public String realmGet$pagesMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "realmGet$pagesMetadataLocationPath", null);
        return pagesMetadataLocationPath;
    }

    @Override
    public String realmGet$publicationsMetadataLocationPath() {
        Meldelio.evaluateEvent(this, "realmGet$publicationsMetadataLocationPath", null);
        return publicationsMetadataLocationPath;
    }

    @Override
    public String realmGet$streamViewLocationPath() {
        Meldelio.evaluateEvent(this, "realmGet$streamViewLocationPath", null);
        return streamViewLocationPath;
    }

    /**
     * Stores the reference as given, with no validation; both the public setter and the
     * constructor write through here.
     */
    @Override
    public void realmSet$articlesMetadataLocationPath(String articlesMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "realmSet$articlesMetadataLocationPath",
                new Object[]{articlesMetadataLocationPath});
        this.articlesMetadataLocationPath = articlesMetadataLocationPath;
    }

    @Override
    public void realmSet$editionsMetadataLocationPath(String editionsMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "realmSet$editionsMetadataLocationPath",
                new Object[]{editionsMetadataLocationPath});
        this.editionsMetadataLocationPath = editionsMetadataLocationPath;
    }

    @Override
    public void realmSet$pagesMetadataLocationPath(String pagesMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "realmSet$pagesMetadataLocationPath", new Object[]{pagesMetadataLocationPath});
        this.pagesMetadataLocationPath = pagesMetadataLocationPath;
    }

    @Override
    public void realmSet$publicationsMetadataLocationPath(String publicationsMetadataLocationPath) {
        Meldelio.evaluateEvent(this, "realmSet$publicationsMetadataLocationPath",
                new Object[]{publicationsMetadataLocationPath});
        this.publicationsMetadataLocationPath = publicationsMetadataLocationPath;
    }

    /**
     * Like the other four setters, it only assigns the field, so streamViewLocationPath becomes
     * null if given null.
     */
    @Override
    public void realmSet$streamViewLocationPath(String streamViewLocationPath) {
        Meldelio.evaluateEvent(this, "realmSet$streamViewLocationPath", new Object[]{streamViewLocationPath});
        this.streamViewLocationPath = streamViewLocationPath;
    }
}
