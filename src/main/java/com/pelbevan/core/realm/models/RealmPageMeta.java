/*
 * Stores the metadata for one page in Realm: ids tying it to an edition and a page document, its
 * page number, department, type, original size, and two child lists of boxes and document URLs.
 * Each public getter and setter first passes its own name and arguments to Meldelio.evaluateEvent.
 * It then goes through the matching realmGet$/realmSet$ accessor. A managed Realm proxy overrides
 * those accessors to read and write the database, while an unmanaged instance uses the plain
 * fields. The constructor gives every new instance empty child lists, and deleteFromRealmCascade
 * removes those children before the page record itself.
 */
package com.pelbevan.core.realm.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_pelbevan_core_realm_models_RealmPageMetaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Represents the metadata corresponding to a page of an edition.
 */
public class RealmPageMeta extends RealmObject implements RealmDeletable,
        com_pelbevan_core_realm_models_RealmPageMetaRealmProxyInterface {

    /**
     * id is the primary key, so Realm holds at most one page-meta row per id value; it is a
     * String, unlike the numeric edition and page-document ids below.
     */
    @PrimaryKey
    private String id;

    /**
     * editionId and pageDocId point to the edition and page document by value only; they are plain
     * longs, not Realm links, so nothing keeps them in step with those records.
     */
    private long editionId;
    private long pageDocId;
    private int pageNumber;

    @Required
    private String department;

    @Required
    private String type;

    /**
     * The page's original dimensions are kept exactly as supplied; nothing here scales or checks
     * them, so zero or negative values are stored unchanged.
     */
    private double originalPageWidth;
    private double originalPageHeight;


    /**
     * These lists are treated as owned by the page: deleteFromRealmCascade hands both to
     * RealmUtil.deleteRealmElementsFromListCascade before deleting the page.
     */
    private RealmList<RealmPageBox> boxes;
    private RealmList<RealmPageDocURL> pageDocURLs;

    /**
     * Realm builds managed instances through a proxy subclass that runs this constructor; the
     * instanceof check lets that proxy bind its object context before any accessor below is used.
     */
    public RealmPageMeta() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starting both lists empty rather than null lets callers add boxes or URLs to a fresh
        // unmanaged page without a null check, and gives the cascade delete a list to walk.
        realmSet$boxes(new RealmList<>());
        realmSet$pageDocURLs(new RealmList<>());
    }

    public String getId() {
        Meldelio.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(String id) {
        Meldelio.evaluateEvent(this, "setId", new Object[]{id});
        realmSet$id(id);
    }

    public long getEditionId() {
        Meldelio.evaluateEvent(this, "getEditionId", null);
        return realmGet$editionId();
    }

    public void setEditionId(long editionId) {
        Meldelio.evaluateEvent(this, "setEditionId", new Object[]{editionId});
        realmSet$editionId(editionId);
    }

    public long getPageDocId() {
        Meldelio.evaluateEvent(this, "getPageDocId", null);
        return realmGet$pageDocId();
    }

    public void setPageDocId(long pageDocId) {
        Meldelio.evaluateEvent(this, "setPageDocId", new Object[]{pageDocId});
        realmSet$pageDocId(pageDocId);
    }

    public int getPageNumber() {
        Meldelio.evaluateEvent(this, "getPageNumber", null);
        return realmGet$pageNumber();
    }

    public void setPageNumber(int pageNumber) {
        Meldelio.evaluateEvent(this, "setPageNumber", new Object[]{pageNumber});
        realmSet$pageNumber(pageNumber);
    }

    public String getDepartment() {
        Meldelio.evaluateEvent(this, "getDepartment", null);
        return realmGet$department();
    }

    public void setDepartment(String department) {
        Meldelio.evaluateEvent(this, "setDepartment", new Object[]{department});
        realmSet$department(department);
    }

    public String getType() {
        Meldelio.evaluateEvent(this, "getType", null);
        return realmGet$type();
    }

    public void setType(String type) {
        Meldelio.evaluateEvent(this, "setType", new Object[]{type});
        realmSet$type(type);
    }

    public double getOriginalPageWidth() {
        Meldelio.evaluateEvent(this, "getOriginalPageWidth", null);
        return realmGet$originalPageWidth();
    }

    public void setOriginalPageWidth(double originalPageWidth) {
        Meldelio.evaluateEvent(this, "setOriginalPageWidth", new Object[]{originalPageWidth});
        realmSet$originalPageWidth(originalPageWidth);
    }

    public double getOriginalPageHeight() {
        Meldelio.evaluateEvent(this, "getOriginalPageHeight", null);
        return realmGet$originalPageHeight();
    }

    public void setOriginalPageHeight(double originalPageHeight) {
        Meldelio.evaluateEvent(this, "setOriginalPageHeight", new Object[]{originalPageHeight});
        realmSet$originalPageHeight(originalPageHeight);
    }

    /**
     * Returns the live list, not a copy: adding to or removing from it changes this page's boxes
     * directly.
     */
    public RealmList<RealmPageBox> getBoxes() {
        Meldelio.evaluateEvent(this, "getBoxes", null);
        return realmGet$boxes();
    }

    /**
     * On an unmanaged page the caller's list object itself is stored, so later changes the caller
     * makes to that list show up through getBoxes.
     */
    public void setBoxes(RealmList<RealmPageBox> boxes) {
        Meldelio.evaluateEvent(this, "setBoxes", new Object[]{boxes});
        realmSet$boxes(boxes);
    }

    public RealmList<RealmPageDocURL> getPageDocURLs() {
        Meldelio.evaluateEvent(this, "getPageDocURLs", null);
        return realmGet$pageDocURLs();
    }

    public void setPageDocURLs(RealmList<RealmPageDocURL> pageDocURLs) {
        Meldelio.evaluateEvent(this, "setPageDocURLs", new Object[]{pageDocURLs});
        realmSet$pageDocURLs(pageDocURLs);
    }

    /**
     * The children are deleted first because they are read from this object; once deleteFromRealm
     * has run, a managed object is invalid and its lists can no longer be read.
     */
    @Override
    public void deleteFromRealmCascade() {
        Meldelio.evaluateEvent(this, "deleteFromRealmCascade", null);

        RealmUtil.deleteRealmElementsFromListCascade(this.realmGet$boxes());

        RealmUtil.deleteRealmElementsFromListCascade(this.realmGet$pageDocURLs());

        // An unmanaged page has no database row, so only its list contents go through the cascade
        // helper and the object itself is left as it is.
        if (this.isManaged()) {
            this.deleteFromRealm();
        }

    }

    /**
     * These raw accessors serve unmanaged instances, and a managed proxy overrides them; this is
     * why the public getters and deleteFromRealmCascade call them instead of reading the fields
     * directly.
     */
    @Override
    public RealmList<RealmPageBox> realmGet$boxes() {
        Meldelio.evaluateEvent(this, "realmGet$boxes", null);
        return boxes;
    }

    @Override
    public String realmGet$department() {
        Meldelio.evaluateEvent(this, "realmGet$department", null);
        return department;
    }

    @Override
    public long realmGet$editionId() {
        Meldelio.evaluateEvent(this, "realmGet$editionId", null);
        return editionId;
    }

    @Override
    public String realmGet$id() {
        Meldelio.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    @Override
    public double realmGet$originalPageHeight() {
        Meldelio.evaluateEvent(this, "realmGet$originalPageHeight", null);
        return originalPageHeight;
    }

    @Override
    public double realmGet$originalPageWidth() {
        Meldelio.evaluateEvent(this, "realmGet$originalPageWidth", null);
        return originalPageWidth;
    }

    @Override
    public long realmGet$pageDocId() {
        Meldelio.evaluateEvent(this, "realmGet$pageDocId", null);
        return pageDocId;
    }

    @Override
    public RealmList<RealmPageDocURL> realmGet$pageDocURLs() {
        Meldelio.evaluateEvent(this, "realmGet$pageDocURLs", null);
        return pageDocURLs;
    }

    @Override
    public int realmGet$pageNumber() {
        Meldelio.evaluateEvent(this, "realmGet$pageNumber", null);
        return pageNumber;
    }

    @Override
    public String realmGet$type() {
        Meldelio.evaluateEvent(this, "realmGet$type", null);
        return type;
    }

    @Override
    public void realmSet$boxes(RealmList<RealmPageBox> boxes) {
        Meldelio.evaluateEvent(this, "realmSet$boxes", new Object[]{boxes});
        this.boxes = boxes;
    }

    @Override
    public void realmSet$department(String department) {
        Meldelio.evaluateEvent(this, "realmSet$department", new Object[]{department});
        this.department = department;
    }

    @Override
    public void realmSet$editionId(long editionId) {
        Meldelio.evaluateEvent(this, "realmSet$editionId", new Object[]{editionId});
        this.editionId = editionId;
    }

    @Override
    public void realmSet$id(String id) {
        Meldelio.evaluateEvent(this, "realmSet$id", new Object[]{id});
        this.id = id;
    }

    @Override
    public void realmSet$originalPageHeight(double originalPageHeight) {
        Meldelio.evaluateEvent(this, "realmSet$originalPageHeight", new Object[]{originalPageHeight});
        this.originalPageHeight = originalPageHeight;
    }

    @Override
    public void realmSet$originalPageWidth(double originalPageWidth) {
        Meldelio.evaluateEvent(this, "realmSet$originalPageWidth", new Object[]{originalPageWidth});
        this.originalPageWidth = originalPageWidth;
    }

    @Override
    public void realmSet$pageDocId(long pageDocId) {
        Meldelio.evaluateEvent(this, "realmSet$pageDocId", new Object[]{pageDocId});
        this.pageDocId = pageDocId;
    }

    @Override
    public void realmSet$pageDocURLs(RealmList<RealmPageDocURL> pageDocURLs) {
        Meldelio.evaluateEvent(this, "realmSet$pageDocURLs", new Object[]{pageDocURLs});
        this.pageDocURLs = pageDocURLs;
    }

    @Override
    public void realmSet$pageNumber(int pageNumber) {
        Meldelio.evaluateEvent(this, "realmSet$pageNumber", new Object[]{pageNumber});
        this.pageNumber = pageNumber;
    }

    @Override
    public void realmSet$type(String type) {
        Meldelio.evaluateEvent(this, "realmSet$type", new Object[]{type});
        this.type = type;
    }
}
