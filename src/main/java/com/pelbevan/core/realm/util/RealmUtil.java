/*
 * Static helpers that bridge the REST page-document models and the Realm models. They look up
 * page-doc URLs by id and key, build an edition's RealmThumbnail from its first page's URL plus a
 * cover path from FileStorageHelper, map page boxes to article data paths, and empty Realm lists
 * while cascading deletes. Keys are matched against the PageDocUrlKey's toString form, and lookups
 * return null when nothing matches. createRealmThumbnailForEdition chains getPageDocURL into
 * getRealmThumbnailFromPageDocUrl.
 */
package com.pelbevan.core.realm.util;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.PageDoc;
import com.pelbevan.core.network.rest.models.PageDocURL;
import com.pelbevan.core.network.rest.models.PageDocs;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.storage.FileStorageHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RealmUtil {

    private static final String TAG = "RealmUtil";

    private RealmUtil() {
    }

    /**
     * Builds an unsaved thumbnail by copying height, width, type and URL from the API entry. Its
     * local path is the edition cover path that FileStorageHelper derives from the edition id and
     * the entry's type, with false as the first argument; nothing is downloaded here.
     */
    public static RealmThumbnail getRealmThumbnailFromPageDocUrl(PageDocURL pageDocURL, long editionId, final FileStorageHelper fileStorageHelper) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "getRealmThumbnailFromPageDocUrl",
                new Object[]{pageDocURL, editionId, fileStorageHelper});
        String imageURL = pageDocURL.getUrl();

        RealmThumbnail realmThumbnail = new RealmThumbnail();
        realmThumbnail.setHeight(pageDocURL.getHeight());
        realmThumbnail.setType(pageDocURL.getType());
        realmThumbnail.setWidth(pageDocURL.getWidth());
        realmThumbnail.setUrl(imageURL);
        final String coverFilePath = fileStorageHelper.getEditionCoverFilePath(false, editionId, realmThumbnail.getType());
        realmThumbnail.setDownloadedLocationPath(coverFilePath);
        return realmThumbnail;
    }

    public static PageDocURL getPageDocURL(List<PageDoc> pageDocs, long pageDocId, PageDocUrlKey pageDocUrlKey) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "getPageDocURL",
                new Object[]{pageDocs, pageDocId, pageDocUrlKey});
        // Keys are compared as strings, so the enum's toString form must equal the key the API
        // sends.
        String expectedKey = pageDocUrlKey.toString();
        // Only the first page doc with a matching id is searched: the break below ends the loop
        // even when that doc has no URL for the key, so a later doc with the same id is never
        // examined.
        for (PageDoc pageDoc : pageDocs) {
            if (pageDoc.getId() != pageDocId) {
                continue;
            }

            List<PageDocURL> pageDocURLs = pageDoc.getPageDocURLS();
            for (PageDocURL pageDocURL : pageDocURLs) {
                String currentKey = pageDocURL.getKey();
                // Calling equals on the expected key tolerates URL entries whose key is null.
                if (expectedKey.equals(currentKey)) {
                    return pageDocURL;
                }
            }
            break;
        }
        return null;
    }

    /**
     * Same key match as getPageDocURL, but on a single page doc already in hand; returns the first
     * matching URL or null.
     */
    public static PageDocURL getPageDocUrlByKey(PageDoc pageDoc, PageDocUrlKey pageDocUrlKey) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "getPageDocUrlByKey",
                new Object[]{pageDoc, pageDocUrlKey});
        String expectedKey = pageDocUrlKey.toString();
        List<PageDocURL> pageDocURLs = pageDoc.getPageDocURLS();
        for (PageDocURL pageDocURL : pageDocURLs) {
            String currentKey = pageDocURL.getKey();
            if (expectedKey.equals(currentKey)) {
                return pageDocURL;
            }
        }
        return null;
    }

    public static PageDoc getPageDocById(PageDocs pageDocs, long pageDocId) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "getPageDocById",
                new Object[]{pageDocs, pageDocId});
        List<PageDoc> pageDocList = pageDocs.getPageDocs();
        // Returns the first page doc with the given id, or null when none has it.
        for (PageDoc pageDoc : pageDocList) {
            if (pageDoc.getId() == pageDocId) {
                return pageDoc;
            }
        }
        return null;
    }

    public static RealmPageDocURL getRealmPageDocUrl(RealmPageMeta pageMeta, PageDocUrlKey pageDocUrlKey) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "getRealmPageDocUrl",
                new Object[]{pageMeta, pageDocUrlKey});
        String pageDocUrlKeyStr = pageDocUrlKey.toString();
        List<RealmPageDocURL> pageDocURLList = pageMeta.getPageDocURLs();
        for (RealmPageDocURL realmPageDocUrl : pageDocURLList) {
            // The stored key is null-checked because equals is called on it rather than on the
            // expected key.
            if (realmPageDocUrl.getKey() != null && realmPageDocUrl.getKey().equals(pageDocUrlKeyStr)) {
                return realmPageDocUrl;
            }
        }
        return null;
    }

    public static RealmThumbnail createRealmThumbnailForEdition(RealmEdition realmEdition,
                                                                List<PageDoc> apiPageDocs,
                                                                PageDocUrlKey pageDocUrlKey,
                                                                FileStorageHelper fileStorageHelper) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "createRealmThumbnailForEdition",
                new Object[]{realmEdition, apiPageDocs, pageDocUrlKey, fileStorageHelper});
        RealmThumbnail realmThumbnail = realmEdition.getRealmThumbnail();

        // A thumbnail is built only when the edition has none or its downloaded path is the empty
        // string. An edition whose thumbnail already has a path gets null, as does one with no
        // pages or no URL for the key.
        if (realmThumbnail == null || realmThumbnail.getDownloadedLocationPath().equals("")) {
            //not yet generated or failed generation so retry
            if (realmEdition.getPagesMeta().isEmpty()) {
                return null;
            }

            // The cover comes from the first page: if page 0 has page doc id 17, the result uses
            // the URL keyed pageDocUrlKey in the API doc with id 17.
            long pageDocId = realmEdition.getPagesMeta().get(0).getPageDocId();
            PageDocURL pageDocURL = getPageDocURL(apiPageDocs, pageDocId, pageDocUrlKey);
            if (pageDocURL != null) {
                return getRealmThumbnailFromPageDocUrl(pageDocURL, realmEdition.getEditionId(), fileStorageHelper);
            }
        }
        return null;
    }

    public static Map<String, String> getArticlePaths(List<RealmPageMeta> realmPageMetaList) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "getArticlePaths",
                new Object[]{realmPageMetaList});
        // Maps each box id, as a string, to its article data path across all pages; when two boxes
        // share an id, the later one overwrites the earlier entry.
        Map<String, String> articlesMap = new HashMap<>();
        for (RealmPageMeta realmPageMeta : realmPageMetaList) {
            for (RealmPageBox realmPageBox : realmPageMeta.getBoxes()) {
                articlesMap.put(realmPageBox.getId().toString(), realmPageBox.getArticleDataPath());
            }
        }
        return articlesMap;
    }

    public static <T extends RealmDeletable> void deleteRealmElementsFromListCascade(List<T> realmList) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.util.RealmUtil", "deleteRealmElementsFromListCascade",
                new Object[]{realmList});
        // A null list is logged and ignored; an empty list does nothing.
        if (realmList == null) {
            Log.d(TAG, "deleteRealmElementsFromListCascade: null realm list");
            return;
        }

        // Each element is removed through the iterator before its cascade delete runs, so the list
        // is changed only through the iteration and ends up empty.
        Iterator<T> it = realmList.iterator();
        while (it.hasNext()) {
            T next = it.next();
            it.remove();
            next.deleteFromRealmCascade();
        }
    }

}
