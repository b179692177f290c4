/*
 * Turns stored edition data into string-keyed maps and lists for the storefront and edition
 * screens, naming each entry by the toString of a field enum. The edition map gathers publication
 * date, thumbnail, local file paths, page size and a download status derived from the stored
 * status. It calls the smaller converters for these nested parts. Page detail maps hold one map
 * per page and, inside it, one map per box keyed by box id. Thumbnail paths pass through a shared
 * GeneralFileHelper, while page document paths are sent raw. Several converters return an empty
 * map or list for null input instead of failing.
 */
package com.pelbevan.core.realm;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.enums.PublicationIntervalType;
import com.pelbevan.core.react_modules.edition.enums.ArticleField;
import com.pelbevan.core.react_modules.edition.enums.BoxField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.enums.PageField;
import com.pelbevan.core.react_modules.storefront.enums.DateField;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.enums.ImageField;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageBoxMeta;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.storage.GeneralFileHelper;
import com.pelbevan.core.util.AppDateUtils;
import com.pelbevan.core.util.models.DateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RealmToStoreFrontMapper {
    /**
     * Single helper created when the class loads and shared by every call to the thumbnail
     * converter.
     */
    private static GeneralFileHelper generalFileHelper = new GeneralFileHelper();

    private RealmToStoreFrontMapper() {
        // This utility class should not be instantiated
    }

    /**
     * Builds the storefront map for one edition definition. The id is sent as a string and a
     * missing publication interval as an empty string. The subscribed entry takes
     * isSubscribedOrTrial rather than the stored user-subscribed flag. A null thumbnail yields an
     * empty image map.
     */
    public static Map<String, Object> from(RealmEditionDef realmEditionDef, RealmThumbnail realmThumbnail) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{realmEditionDef, realmThumbnail});
        Map<String, Object> editionDefMap = new HashMap<>();
        final PublicationIntervalType publicationIntervalType = realmEditionDef.getPublicationInterval();

        editionDefMap.put(EditionDefField.id.toString(), String.valueOf(realmEditionDef.getId()));
        editionDefMap.put(EditionDefField.name.toString(), realmEditionDef.getName());
        editionDefMap.put(EditionDefField.publicationInterval.toString(), (publicationIntervalType != null ? publicationIntervalType.toString() : ""));
        editionDefMap.put(EditionDefField.virtualEdition.toString(), realmEditionDef.isVirtual());
        editionDefMap.put(EditionDefField.isTrialEditionDef.toString(), realmEditionDef.isTrialEditionDef());
        editionDefMap.put(EditionDefField.highlighted.toString(), realmEditionDef.isHighlighted());
        editionDefMap.put(EditionDefField.sort.toString(), realmEditionDef.getSort());
        editionDefMap.put(EditionDefField.isSubscribed.toString(), realmEditionDef.isSubscribedOrTrial());
        editionDefMap.put(EditionDefField.lastUpdated.toString(), realmEditionDef.getLastUpdated());
        editionDefMap.put(EditionDefField.image.toString(), RealmToStoreFrontMapper.from(realmThumbnail));
        return editionDefMap;
    }

    /***
     * This method creates requested Map(pagePaths, streamViewPath, articlePaths) of Paths
     */
    public static Map<String, Object> getEditionFilePaths(int pageCount, List<RealmPageMeta> pagesMeta, ExtraEditionFileData extraEditionFileData) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "getEditionFilePaths", new Object[]{pageCount, pagesMeta, extraEditionFileData});
        Map<String, Object> filePathsMap = new HashMap<>();
        List<String> pagePaths = new ArrayList<>();
        // Fallback stream view path, used only when no extra file data is given.
        String streamViewPath = "";
        // Builds one entry per page index so the list stays aligned with page numbers. Index i
        // scans every meta for page number i + 1. Pages with no meta, no high-res URL or a
        // download that has not started get "". For example, pageCount 3 with started downloads
        // for pages 1 and 3 gives [path1, "", path3]. pagesMeta must be non-null whenever
        // pageCount is above zero.
        for (int index = 0; index < pageCount; index++) {
            String pagePath = "";
            for (RealmPageMeta pageMeta : pagesMeta) {
                if (pageMeta.getPageNumber() == index + 1) {
                    RealmPageDocURL realmPageDocURL = RealmUtil.getRealmPageDocUrl(pageMeta, PageDocUrlKey.HIGHRES);
                    if (realmPageDocURL != null && !realmPageDocURL.getDownloadStatus().equals(RealmPageDocUrlDownloadStatus.notStarted)) {
                        // pagePath corresponds to an RealmPageDocURL with a DownloadStatus distinct from notStarted
                        pagePath = realmPageDocURL.getDownloadedLocationPath();
                    } else {
                        // Either no RealmPageDocURL was found, or it has not started being downloaded. In that case, empty path is returned
                        pagePath = "";
                    }
                    // Stops at the first meta with a matching number, so when two metas share a
                    // page number the earlier one decides the path.
                    break;
                }
            }
            pagePaths.add(pagePath);
        }

        Map<String, String> articlePaths = RealmUtil.getArticlePaths(pagesMeta);

        // Remove entries from the map with empty pathways
        Iterator iterator = articlePaths.entrySet().iterator();
        // Removing through the iterator avoids ConcurrentModificationException. Only empty strings
        // are dropped, so entries whose path is null stay in the map.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            if (entry.getValue() != null && entry.getValue().equals(""))
                iterator.remove();
        }

        // Without extra file data the stream view path is the empty string.
        filePathsMap.put(FilePathField.streamViewPath.toString(), extraEditionFileData != null ? extraEditionFileData.getStreamViewLocationPath() : streamViewPath);
        filePathsMap.put(FilePathField.pagePaths.toString(), pagePaths);
        filePathsMap.put(FilePathField.articlePaths.toString(), articlePaths);
        return filePathsMap;
    }

    /**
     * Builds the storefront edition map. Ids go out as strings, download progress is cast to int,
     * and supplements is always an empty list here. File paths come from getEditionFilePaths using
     * the edition's page count and page metas.
     */
    public static Map<String, Object> from(RealmEdition edition) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{edition});
        Map<String, Object> map = new HashMap<>();

        map.put(EditionField.id.toString(), Long.toString(edition.getEditionId()));
        map.put(EditionField.editionDefId.toString(), Long.toString(edition.getEditionDefId()));
        map.put(EditionField.date.toString(), RealmToStoreFrontMapper.from(edition.getPublicationDate()));
        map.put(EditionField.image.toString(), RealmToStoreFrontMapper.from(edition.getRealmThumbnail()));
        map.put(EditionField.isSubscribed.toString(), edition.isSubscribed());
        map.put(EditionField.downloadProgress.toString(), (int) edition.getDownloadProgress());
        map.put(EditionField.filePaths.toString(), RealmToStoreFrontMapper.getEditionFilePaths(edition.getPageCount(), edition.getPagesMeta(), edition.getExtraEditionFileData()));
        map.put(EditionField.supplements.toString(), new ArrayList<>());
        map.put(EditionField.isSupplement.toString(), edition.isSupplement());
        map.put(EditionField.isMain.toString(), edition.isMain());

        // When page metas exist, the first one supplies the original page size for the whole
        // edition. Otherwise the defaults are 4700 high by 3200 wide, sent as doubles so the value
        // type matches the page-derived case.
        if (edition.getPagesMeta() != null && edition.getPagesMeta().size() > 0) {
            map.put(EditionField.originalHeight.toString(), edition.getPagesMeta().first().getOriginalPageHeight());
            map.put(EditionField.originalWidth.toString(), edition.getPagesMeta().first().getOriginalPageWidth());
        } else {
            map.put(EditionField.originalHeight.toString(), 4700D);
            map.put(EditionField.originalWidth.toString(), 3200D);
        }
        // An update is flagged only for an edition already fully or partially downloaded whose
        // local timestamp is older than the updated one. FULL with timestamp 100 and updated
        // timestamp 200 gives true, while the same numbers with no download give false.
        map.put(EditionField.updateIsAvailable.toString(), (edition.getDownloadStatus() == EditionDownloadedStatus.FULL || edition.getDownloadStatus() == EditionDownloadedStatus.PARTIAL) && edition.getTimeStamp() < edition.getUpdatedTimeStamp());

        EditionDownloadedStatus editionDownloadedStatus = edition.getDownloadStatus();
        DownloadStatus downloadStatus;

        // FULL maps to completed, PARTIAL to partially, and any other status, null included, to
        // notStarted, because the comparisons use == on the enum.
        if (editionDownloadedStatus == EditionDownloadedStatus.FULL) {
            downloadStatus = DownloadStatus.completed;
        } else if (editionDownloadedStatus == EditionDownloadedStatus.PARTIAL) {
            downloadStatus = DownloadStatus.partially;
        } else {
            downloadStatus = DownloadStatus.notStarted;
        }

        map.put(EditionField.downloadStatus.toString(), downloadStatus.toString());


        return map;
    }

    /**
     * Page document images are sent with their raw downloaded path, unlike thumbnails. The input
     * must be non-null.
     */
    public static Map<String, Object> from(RealmPageDocURL realmPageDocURL) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{realmPageDocURL});
        Map<String, Object> map = new HashMap<>();

        map.put(ImageField.source.toString(), realmPageDocURL.getDownloadedLocationPath());
        map.put(ImageField.width.toString(), realmPageDocURL.getWidth());
        map.put(ImageField.height.toString(), realmPageDocURL.getHeight());

        return map;
    }

    /**
     * A null thumbnail gives an empty map, which the edition and definition maps then carry as
     * their image entry.
     */
    public static Map<String, Object> from(RealmThumbnail realmThumbnail) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{realmThumbnail});
        HashMap<String, Object> map = new HashMap<>();
        if (realmThumbnail != null) {
            map.put(ImageField.source.toString(), generalFileHelper.getFileSchemaForFilepath(realmThumbnail.getDownloadedLocationPath()));
            map.put(ImageField.width.toString(), realmThumbnail.getWidth());
            map.put(ImageField.height.toString(), realmThumbnail.getHeight());
        }
        return map;
    }

    /**
     * Builds the edition detail map: both ids as strings and one page map per meta in list order.
     * A null list gives an empty pages array, not a missing entry.
     */
    public static Map<String, Object> from(long editionId, long editionDefId, List<RealmPageMeta> pagesMeta) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{editionId, editionDefId, pagesMeta});
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<Map<String, Object>> pagesArray = new ArrayList<>();
        if (pagesMeta != null) {
            for (RealmPageMeta pageMeta : pagesMeta) {
                pagesArray.add(from(pageMeta));
            }
        }
        map.put(EditionDetailField.id.toString(), Long.toString(editionId));
        map.put(EditionDetailField.editionDefId.toString(), Long.toString(editionDefId));
        map.put(EditionDetailField.pages.toString(), pagesArray);

        return map;
    }

    /**
     * A null page gives an empty map. Boxes are keyed by their id as text, so two boxes with the
     * same id leave only the later one. pageIndex carries the stored page number unchanged, not
     * shifted to start at zero.
     */
    public static Map<String, Object> from(RealmPageMeta pageMeta) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{pageMeta});
        Map<String, Object> map = new HashMap<>();
        if (pageMeta != null) {
            Map<String, Object> boxesMap = new HashMap<>();
            for (RealmPageBox box : pageMeta.getBoxes()) {
                Map<String, Object> boxMap = from(box);
                boxesMap.put(Long.toString(box.getId()), boxMap);
            }
            map.put(PageField.pageIndex.toString(), pageMeta.getPageNumber());
            map.put(PageField.boxes.toString(), boxesMap);
            map.put(PageField.originalWidth.toString(), pageMeta.getOriginalPageWidth());
            map.put(PageField.originalHeight.toString(), pageMeta.getOriginalPageHeight());
        }
        return map;
    }

    public static Map<String, Object> from(RealmPageBox realmPageBox) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{realmPageBox});
        Map<String, Object> map = new HashMap<>();

        if (realmPageBox != null) {
            map.put(BoxField.x.toString(), realmPageBox.getX());
            map.put(BoxField.y.toString(), realmPageBox.getY());
            map.put(BoxField.width.toString(), realmPageBox.getWidth());
            map.put(BoxField.height.toString(), realmPageBox.getHeight());
            map.put(BoxField.type.toString(), realmPageBox.getType());
            map.put(BoxField.articleId.toString(), realmPageBox.getArticleId());
            // Box meta goes out as an array; toArray with the zero-length prototype returns a
            // correctly sized array of that type.
            map.put(BoxField.meta.toString(), realmPageBox.getPageBoxMeta().toArray(new RealmPageBoxMeta[0]));
        }
        return map;
    }

    /**
     * Maps each box to its article id as text and its article data path, one entry per box in
     * order. Two boxes of the same article therefore yield two entries. A null list gives an empty
     * list.
     */
    public static ArrayList<Map<String, Object>> from(List<RealmPageBox> realmPageBoxes) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{realmPageBoxes});
        ArrayList<Map<String, Object>> listOfMap = new ArrayList<>();

        if (realmPageBoxes != null) {
            for (RealmPageBox realmPageBox : realmPageBoxes) {
                Map<String, Object> articleMap = new HashMap<>();
                articleMap.put(ArticleField.id.toString(), Long.toString(realmPageBox.getArticleId()));
                articleMap.put(ArticleField.path.toString(), realmPageBox.getArticleDataPath());
                listOfMap.add(articleMap);
            }
        }
        return listOfMap;
    }

    public static Map<String, Object> from(String dateString) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.realm.RealmToStoreFrontMapper", "from", new Object[]{dateString});
        Map<String, Object> map = new HashMap<>();
        // AppDateUtils parses the string into a DateModel, whose year, month and day become the
        // three map entries.
        DateModel dateModel = AppDateUtils.getDateModelForDate(dateString);
        map.put(DateField.year.toString(), dateModel.getYear());
        map.put(DateField.month.toString(), dateModel.getMonth());
        map.put(DateField.day.toString(), dateModel.getDay());
        return map;
    }
}
