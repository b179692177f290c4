/*
 * Converts REST model objects into new stored model objects through overloads of one static from
 * method. Each method first passes its class name, method name and arguments to evaluateEvent,
 * then copies fields onto a freshly created object. Edition conversion nests the others: it
 * converts each page meta, which converts each of its boxes, and each inlay edition definition,
 * and appends the results to the new edition's lists. Several converters build a string id by
 * joining source fields with dots, so the stored object gets a composite key.
 */
package com.pelbevan.core.realm;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.Box;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.network.rest.models.EditionDefs;
import com.pelbevan.core.network.rest.models.InlayEditionDef;
import com.pelbevan.core.network.rest.models.PageDocURL;
import com.pelbevan.core.network.rest.models.PageMeta;
import com.pelbevan.core.network.rest.models.StoreProduct;
import com.pelbevan.core.network.rest.models.ThumbnailURL;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmEditionDefs;
import com.pelbevan.core.realm.models.RealmInlayEdition;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmStoreProduct;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.util.AppDateUtils;

import java.math.BigInteger;

/**
 * Stateless holder of static converters that share no state, so they can be called in any order.
 */
public final class RealmMapper {

    private RealmMapper() {
        // This utility class should not be instantiated
    }

    /**
     * Builds a stored edition from the REST edition and its children. Page count falls back to 0
     * when absent, while edition number is set only when present, so a missing number leaves the
     * new object's default. The type must be non-null because its toString is called directly.
     */
    public static RealmEdition from(Edition edition) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{edition});
        RealmEdition realmEdition = new RealmEdition();
        realmEdition.setEditionId(edition.getEditionId());
        realmEdition.setEditionDefId(edition.getEditionDefId());
        realmEdition.setPublicationDate(edition.getPublicationDate());
        realmEdition.setValidFrom(edition.getValidFrom());
        realmEdition.setValidTo(edition.getValidTo());
        realmEdition.setPageCount(retrieveIntValue(edition.getPageCount()));
        // The source update timestamp goes through AppDateUtils to become the stored update date;
        // RealmToStoreFrontMapper later compares it with the local timestamp to decide whether an
        // update is available.
        realmEdition.setUpdatedTimeStamp(AppDateUtils.getUpdatedTimeStampDate(edition.getUpdateTS()));
        realmEdition.setType(edition.getType().toString());
        if (edition.getEditionNumber() != null) {
            realmEdition.setEditionNumber(retrieveIntValue(edition.getEditionNumber()));
        }
        realmEdition.setEditionVolume(edition.getEditionVolume());
        realmEdition.setSocialAdText(edition.getSocialAdText());
        realmEdition.setSubscribed(edition.isSubscribed());
        // Page metas and inlay definitions are each converted and appended in source order; a null
        // list adds nothing.
        if (edition.getPageMetas() != null) {
            for (PageMeta pageMeta : edition.getPageMetas()) {
                realmEdition.getPagesMeta().add(RealmMapper.from(pageMeta));
            }
        }
        if (edition.getInlayEditionDefs() != null) {
            for (InlayEditionDef inlayEditionDef : edition.getInlayEditionDefs()) {
                realmEdition.getInlayEditions().add(from(inlayEditionDef));
            }
        }
        return realmEdition;
    }

    /**
     * Copies identity, ordering and flag values one to one. The source subscribed value is stored
     * as the user-subscribed flag and isTrial as the trial flag, with nothing derived.
     */
    public static RealmEditionDef from(EditionDef editionDef) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{editionDef});
        RealmEditionDef realmEditionDef = new RealmEditionDef();
        realmEditionDef.setId(editionDef.getId());
        realmEditionDef.setParentId(editionDef.getParentId());
        realmEditionDef.setName(editionDef.getName());
        realmEditionDef.setUserSubscribed(editionDef.getSubscribed());
        realmEditionDef.setTrialEditionDef(editionDef.isTrial());
        realmEditionDef.setSort(editionDef.getSort());
        realmEditionDef.setHighlighted(editionDef.isHighlighted());
        realmEditionDef.setPublicationInterval(editionDef.getPublicationInterval());
        realmEditionDef.setVirtual(editionDef.isVirtualEdition());
        return realmEditionDef;
    }

    /**
     * Converts the definitions one by one in source order. Unlike the edition converter there is
     * no null guard here, so getEditionDefs must return a list.
     */
    public static RealmEditionDefs from(EditionDefs editionDefs) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{editionDefs});
        RealmEditionDefs realmEditionDefs = new RealmEditionDefs();
        realmEditionDefs.setNewspaperName(editionDefs.getNewspaperName());
        for (EditionDef editionDef : editionDefs.getEditionDefs()) {
            realmEditionDefs.getEditionDefs().add(from(editionDef));
        }
        return realmEditionDefs;
    }

    public static RealmInlayEdition from(InlayEditionDef inlayEditionDef) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{inlayEditionDef});
        RealmInlayEdition realmInlayEdition = new RealmInlayEdition();
        // The id joins definition id and edition id with a dot; definition 12 and edition 345 give
        // "12.345". The same edition under two definitions therefore gets two distinct keys.
        realmInlayEdition.setId(inlayEditionDef.getEditionDefId() + "." + inlayEditionDef.getEditionId());
        realmInlayEdition.setEditionDefId(inlayEditionDef.getEditionDefId());
        realmInlayEdition.setEditionId(inlayEditionDef.getEditionId());
        realmInlayEdition.setPublicationDate(inlayEditionDef.getPublicationDate());
        realmInlayEdition.setName(inlayEditionDef.getName());
        realmInlayEdition.setType(inlayEditionDef.getType());
        return realmInlayEdition;
    }

    public static RealmThumbnail from(long editionId, ThumbnailURL thumbnail) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{editionId, thumbnail});
        RealmThumbnail realmThumbnail = new RealmThumbnail();
        realmThumbnail.setUrl(thumbnail.getUrl());
        realmThumbnail.setWidth(thumbnail.getWidth());
        realmThumbnail.setHeight(thumbnail.getHeight());
        realmThumbnail.setType(thumbnail.getType());
        return realmThumbnail;
    }

    /**
     * Copies box geometry, type, article link and meta list. x, y, width and height keep the
     * source's units and are later sent unchanged to the storefront maps.
     */
    public static RealmPageBox from(Box box) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{box});
        RealmPageBox realmPageBox = new RealmPageBox();
        realmPageBox.setId(box.getBoxId());
        realmPageBox.setPageBoxMeta(box.getMetaList());
        realmPageBox.setArticleId(box.getArticleId());
        realmPageBox.setX(box.getX());
        realmPageBox.setY(box.getY());
        realmPageBox.setWidth(box.getWidth());
        realmPageBox.setHeight(box.getHeight());
        realmPageBox.setType(box.getType());
        return realmPageBox;
    }

    /*
   * Returns the int value of the given BigInteger, or 0 when it is null
   */
    private static int retrieveIntValue(BigInteger value) {
        // intValue keeps only the low 32 bits, so a value past the int range wraps; 2^32 + 5
        // becomes 5.
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "retrieveIntValue", new Object[]{value});
        return (value != null) ? value.intValue() : 0;
    }

    public static RealmPageDocURL from(String dateStr, long pageDocID, PageDocURL pageDocURL) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{dateStr, pageDocID, pageDocURL});
        RealmPageDocURL realmPageDocURL = new RealmPageDocURL();
        // The id joins date string, page document id and URL key with dots; date D, id 7 and key K
        // give "D.7.K". One page document can therefore hold one stored URL per key and date.
        realmPageDocURL.setId(dateStr + "." + pageDocID + "." + pageDocURL.getKey());
        // The cast keeps only the low 32 bits of pageDocID.
        realmPageDocURL.setPageDocId((int) pageDocID);
        realmPageDocURL.setWidth(pageDocURL.getWidth());
        realmPageDocURL.setHeight(pageDocURL.getHeight());
        realmPageDocURL.setDocType(pageDocURL.getType());
        realmPageDocURL.setUrl(pageDocURL.getUrl());
        realmPageDocURL.setKey(pageDocURL.getKey());
        return realmPageDocURL;
    }

    public static RealmPageMeta from(PageMeta pageMeta) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{pageMeta});
        RealmPageMeta realmPageMeta = new RealmPageMeta();
        // The id is the edition id and the raw page number joined by a dot; edition 345, page 3
        // gives "345.3". Concatenation uses the BigInteger's own text, while the stored page
        // number goes through retrieveIntValue and becomes 0 when absent.
        realmPageMeta.setId(pageMeta.getEditionId() + "." + pageMeta.getPageNumber());
        realmPageMeta.setEditionId(pageMeta.getEditionId());
        realmPageMeta.setPageDocId(pageMeta.getPageDocId());
        realmPageMeta.setPageNumber(retrieveIntValue(pageMeta.getPageNumber()));
        realmPageMeta.setDepartment(pageMeta.getDepartment());
        // The page type must be non-null because its toString is called directly.
        realmPageMeta.setType(pageMeta.getType().toString());
        realmPageMeta.setOriginalPageWidth(pageMeta.getOriginalPageWidth());
        realmPageMeta.setOriginalPageHeight(pageMeta.getOriginalPageHeight());
        // Boxes are converted in source order; a null box list leaves the page with no boxes.
        if (pageMeta.getBoxes() != null) {
            for (Box box : pageMeta.getBoxes()) {
                RealmPageBox realmPageBox = RealmMapper.from(box);
                if (realmPageBox != null) {
                    realmPageMeta.getBoxes().add(realmPageBox);
                }
            }
        }
        return realmPageMeta;
    }

    public static RealmStoreProduct from(StoreProduct storeProduct) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmMapper", "from", new Object[]{storeProduct});
        RealmStoreProduct realmStoreProduct = new RealmStoreProduct();
        // The id joins product id and store name with a dot; product P in store S gives "P.S", so
        // one product sold through two stores yields two records.
        realmStoreProduct.setId(storeProduct.getProductId() + "." + storeProduct.getStoreName());
        realmStoreProduct.setProductId(storeProduct.getProductId());
        realmStoreProduct.setStoreName(storeProduct.getStoreName());
        realmStoreProduct.setPrice(storeProduct.getPrice());
        return realmStoreProduct;
    }
}
