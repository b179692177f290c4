/*
 * Holds one edition as a Realm object: its identifiers, date strings, page count, timestamps,
 * download state, and the lists of page metadata, inlay editions and store products, plus a
 * thumbnail and extra file data. The no-argument constructor fills all three lists and the extra
 * file data, so a new instance starts with non-null collections, a NONE download status and zero
 * progress. The download status is stored as its string form and turned back into the enum on
 * every read. The Date setters store seconds through AppDateUtils. deleteFromRealmCascade removes
 * the owned children before the edition itself.
 */
package com.pelbevan.core.realm.models;

import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.util.AppDateUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.List;

public class RealmEdition extends RealmObject implements RealmDeletable {

    /**
     * Unique key for the edition within the Realm, so two editions cannot share an editionId.
     */
    @PrimaryKey
    private long editionId;
    private long editionDefId;
    @Required
    private String publicationDate;
    @Required
    private String validFrom;
    @Required
    private String validTo;
    private int pageCount;
    /**
     * Holds seconds as converted by setUpdatedTimeStamp; the getter hands back this long, not a
     * Date.
     */
    private long updatedTimeStamp;
    private RealmList<RealmPageMeta> pagesMeta;
    private RealmList<RealmInlayEdition> inlayEditions;
    private RealmList<RealmStoreProduct> storeProducts;
    private RealmThumbnail realmThumbnail;
    /**
     * Boxed so that null can stand for no timestamp, which setTimeStamp writes when given a null
     * Date.
     */
    private Long timeStamp;

    private String socialAdText;
    private boolean isSubscribed;
    private String type;
    private int editionNumber;
    private String editionVolume;
    /**
     * Keeps the enum's toString value, since the field is stored as a String; read and write it
     * only through getDownloadStatus and setDownloadStatus.
     */
    private String downloadStatusValue;
    private double downloadProgress;

    private boolean isSupplement;
    private boolean isMain;
    private ExtraEditionFileData extraEditionFileData;

    /**
     * Gives new objects empty lists and default flags, so the list getters and getFirstPage work
     * before any data is set.
     */
    public RealmEdition() {
        this.setExtraEditionFileData(new ExtraEditionFileData());
        this.setSupplement(false);
        this.setMain(false);
        this.setPagesMeta(new RealmList<RealmPageMeta>());
        this.setInlayEditions(new RealmList<RealmInlayEdition>());
        this.setStoreProducts(new RealmList<RealmStoreProduct>());
        this.setDownloadStatus(EditionDownloadedStatus.NONE);
        this.setDownloadProgress(0);
    }

    public long getEditionId() {
        return editionId;
    }

    public void setEditionId(long editionId) {
        this.editionId = editionId;
    }

    public long getEditionDefId() {
        return editionDefId;
    }

    public void setEditionDefId(long editionDefId) {
        this.editionDefId = editionDefId;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getUpdatedTimeStamp() {
        return updatedTimeStamp;
    }

    /**
     * Converts the Date to seconds through AppDateUtils; this setter has no null branch, unlike
     * setTimeStamp.
     */
    public void setUpdatedTimeStamp(Date updatedTimeStamp) {
        this.updatedTimeStamp = AppDateUtils.getTimeInSeconds(updatedTimeStamp);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEditionNumber() {
        return editionNumber;
    }

    public void setEditionNumber(int editionNumber) {
        this.editionNumber = editionNumber;
    }

    public String getEditionVolume() {
        return editionVolume;
    }

    public void setEditionVolume(String editionVolume) {
        this.editionVolume = editionVolume;
    }

    public String getSocialAdText() {
        return socialAdText;
    }

    public void setSocialAdText(String socialAdText) {
        this.socialAdText = socialAdText;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public RealmList<RealmPageMeta> getPagesMeta() {
        return pagesMeta;
    }

    public void setPagesMeta(RealmList<RealmPageMeta> pagesMeta) {
        this.pagesMeta = pagesMeta;
    }

    public RealmList<RealmInlayEdition> getInlayEditions() {
        return inlayEditions;
    }

    public void setInlayEditions(RealmList<RealmInlayEdition> inlayEditions) {
        this.inlayEditions = inlayEditions;
    }

    public RealmList<RealmStoreProduct> getStoreProducts() {
        return storeProducts;
    }

    public void setStoreProducts(RealmList<RealmStoreProduct> storeProducts) {
        this.storeProducts = storeProducts;
    }

    /**
     * Maps the stored string back to the enum through EditionDownloadedStatus.getDownloadStatus,
     * so the result depends on that lookup matching what toString wrote.
     */
    public EditionDownloadedStatus getDownloadStatus() {
        return EditionDownloadedStatus.getDownloadStatus(this.downloadStatusValue);
    }

    /**
     * Calls toString on the argument, so passing null throws a NullPointerException.
     */
    public void setDownloadStatus(EditionDownloadedStatus downloadStatus) {
        this.downloadStatusValue = downloadStatus.toString();
    }

    public double getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Returns the first document URL of the first page's metadata and never returns null. If
     * pagesMeta is null or empty, or the first page has no URLs, it returns a new empty
     * RealmPageDocURL instead. For example, an edition with zero pagesMeta entries yields a fresh
     * object that is not stored in the Realm.
     */
    public RealmPageDocURL getFirstPage() {

        RealmPageDocURL pageDocURL;
        if(this.getPagesMeta() != null && this.getPagesMeta().size() > 0){
            List<RealmPageDocURL> pageDocURLs = this.getPagesMeta().get(0).getPageDocURLs();
            if(pageDocURLs != null && pageDocURLs.size() > 0) {
                pageDocURL = pageDocURLs.get(0);
            } else {
                pageDocURL = new RealmPageDocURL();
            }
        } else {
            pageDocURL = new RealmPageDocURL();
        }
        return pageDocURL;
    }

    public RealmThumbnail getRealmThumbnail() {
        return this.realmThumbnail;
    }

    public void setRealmThumbnail(RealmThumbnail realmThumbnail) {
        this.realmThumbnail = realmThumbnail;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    /**
     * A null Date clears the field; any other Date is stored as seconds.
     */
    public void setTimeStamp(Date timeStamp) {
        if(timeStamp != null){
            this.timeStamp = AppDateUtils.getTimeInSeconds(timeStamp);
        }else{
            this.timeStamp = null;
        }
    }

    public boolean isSupplement() {
        return isSupplement;
    }

    public void setSupplement(boolean supplement) {
        isSupplement = supplement;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public ExtraEditionFileData getExtraEditionFileData() {
        return extraEditionFileData;
    }

    public void setExtraEditionFileData(ExtraEditionFileData extraEditionFileData) {
        this.extraEditionFileData = extraEditionFileData;
    }

    /**
     * Deletes the thumbnail, the extra file data and every element of the three lists first, and
     * only then deletes the edition. Realm invalidates a deleted object, so its children could no
     * longer be reached through it afterwards. The thumbnail and the extra data are skipped when
     * null.
     */
    @Override
    public void deleteFromRealmCascade() {
        if (this.getRealmThumbnail() != null) {
            this.getRealmThumbnail().deleteFromRealmCascade();
        }

        if(this.extraEditionFileData != null){
            this.extraEditionFileData.deleteFromRealmCascade();
        }

        RealmUtil.deleteRealmElementsFromListCascade(this.getPagesMeta());

        RealmUtil.deleteRealmElementsFromListCascade(this.getInlayEditions());

        RealmUtil.deleteRealmElementsFromListCascade(this.getStoreProducts());

        // deleteFromRealm works only on a managed object, so for an unmanaged copy only the
        // children are processed.
        if (this.isManaged()) {
            this.deleteFromRealm();
        }
    }
}
