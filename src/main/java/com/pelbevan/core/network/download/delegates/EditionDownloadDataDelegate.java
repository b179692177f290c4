/*
 * Turns one edition's server response into download jobs and keeps the Realm page records that
 * track each downloaded file. init checks the response, maps each page meta to a RealmPageMeta,
 * and attaches PDF, page-zip and thumbnail URL records, each with a local target path. It splits
 * the jobs into a first phase (pages 1 to 3, plus page 1's common and trace zips) and a second
 * phase (all later pages). pageDocURLMap, keyed by local path, lets download callbacks find and
 * update the matching record through updatePageDocUrl. updateSecondPhaseData later merges stored
 * progress into these records and rebuilds the second phase from the files not yet marked
 * succeeded.
 */
package com.pelbevan.core.network.download.delegates;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.network.rest.enums.FileType;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.Editions;
import com.pelbevan.core.network.rest.models.PageDoc;
import com.pelbevan.core.network.rest.models.PageDocURL;
import com.pelbevan.core.network.rest.models.PageDocs;
import com.pelbevan.core.network.rest.models.PageMeta;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.react_modules.exceptions.IncompleteEditionException;
import com.pelbevan.core.react_modules.exceptions.InternalErrorException;
import com.pelbevan.core.realm.RealmMapper;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.storage.FileStorageHelper;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EditionDownloadDataDelegate {
    private static final String TAG = "EditionDlDataDelegate";
    /**
     * Only this page adds the edition-wide common HTML zip and trace zip to the first phase.
     */
    private static final int PAGE_NUMBER_WITH_METADATA = 1;
    /**
     * Pages numbered up to and including this value go into the first phase; for example page 3 is
     * first phase and page 4 is second phase.
     */
    private static final int FIRST_DOWNLOAD_PHASE_NUMBER_OF_PAGES = 3;

    private FileStorageHelper fileStorageHelper;
    private List<FileDownloadModel> firstPhaseDownloadData = new ArrayList<>();
    private List<FileDownloadModel> secondPhaseDownloadData = new ArrayList<>();
    /**
     * Keyed by the local download path, which is also the FileDownloadModel file path, not by URL.
     * It holds the same RealmPageDocURL objects that sit inside realmPageMetas, so a status change
     * made through the map is seen in the page records.
     */
    private Map<String, RealmPageDocURL> pageDocURLMap = new HashMap<>();
    /**
     * Declared as a List but built as a RealmList; init appends to it in response order and never
     * clears it.
     */
    private List<RealmPageMeta> realmPageMetas = new RealmList<>();
    private Edition edition;
    private PageDocs pageDocs;
    private ExtraEditionFileData extraEditionFileData;

    public EditionDownloadDataDelegate(FileStorageHelper fileStorageHelper) {
        this.fileStorageHelper = fileStorageHelper;
    }

    public Edition getEdition() {
        Meldelio.evaluateEvent(this, "getEdition", null);

        return edition;
    }

    public PageDocs getPageDocs() {
        Meldelio.evaluateEvent(this, "getPageDocs", null);

        return pageDocs;
    }

    public List<FileDownloadModel> getFirstPhaseDownloadData() {
        Meldelio.evaluateEvent(this, "getFirstPhaseDownloadData", null);

        return firstPhaseDownloadData;
    }

    /**
     * A null argument leaves the current second-phase list unchanged. Pages beyond the first-phase
     * range are not filtered out, so any page passed in, including pages 1 to 3, can add entries.
     */
    public void updateSecondPhaseData(RealmList<RealmPageMeta> pageMetasToDownload) {
        Meldelio.evaluateEvent(this, "updateSecondPhaseData", new Object[]{pageMetasToDownload});

        if (pageMetasToDownload != null) {
            // Checking mappings for pageMetas and pageDocUrls
            updateRealmPageMetas(pageMetasToDownload);

            // The old list is replaced, which drops the second-phase entries added by init, so
            // only the files found below remain.
            secondPhaseDownloadData = new ArrayList<>();

            // populating the new list of data
            for (RealmPageMeta pMeta : pageMetasToDownload) {
                int pageNo = pMeta.getPageNumber();

                List<RealmPageDocURL> pageDocUrls = pMeta.getPageDocURLs();
                Set<String> urlsToDownload = new HashSet<>();
                for (RealmPageDocURL pageDocUrl: pageDocUrls) {
                    // Any status other than succeeded, including failed, is queued again. IDs are
                    // gathered per page, so a record is only matched within its own page number.
                    if (pageDocUrl.getDownloadStatus() != RealmPageDocUrlDownloadStatus.succeeded) urlsToDownload.add(pageDocUrl.getId());
                }

                // The URL and path come from this delegate's own records, not from the passed
                // ones, matched by page number and record ID. Example: page 5 with its PDF
                // succeeded and its thumbnail failed adds one entry, for the thumbnail.
                for (RealmPageMeta pageMeta : realmPageMetas) {
                    if (pageMeta.getPageNumber() == pageNo) {
                        for (RealmPageDocURL pageDocUrl: pageMeta.getPageDocURLs()) {
                            if (urlsToDownload.contains(pageDocUrl.getId())) {
                                secondPhaseDownloadData.add(new FileDownloadModel(pageDocUrl.getUrl(), pageDocUrl.getDownloadedLocationPath()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both passed collections are first indexed by ID, and later duplicates overwrite earlier
     * ones. Stored state is then copied into the matching in-memory records: URL records only when
     * their status is succeeded, boxes only when their article path is not blank. IDs absent from
     * realmPageMetas are ignored.
     */
    private void updateRealmPageMetas(RealmList<RealmPageMeta> pageMetasToDownload) {
        Meldelio.evaluateEvent(this, "updateRealmPageMetas", new Object[]{pageMetasToDownload});

        Map<String, RealmPageDocURL> pageDocUrls = new HashMap<>();
        Map<Long, RealmPageBox> pageBoxes = new HashMap<>();
        for (RealmPageMeta pMeta: pageMetasToDownload) {
            RealmList<RealmPageDocURL> pageMetasPageDocUrls = pMeta.getPageDocURLs();
            for (RealmPageDocURL pageDocURL: pageMetasPageDocUrls) {
                pageDocUrls.put(pageDocURL.getId(), pageDocURL);
            }
            RealmList<RealmPageBox> boxes = pMeta.getBoxes();
            for (RealmPageBox box: boxes) {
                pageBoxes.put(box.getId(), box);
            }
        }

        for (RealmPageMeta pMeta: realmPageMetas) {
            for (RealmPageDocURL pageDocUrl: pMeta.getPageDocURLs()) {
                if (pageDocUrls.containsKey(pageDocUrl.getId())) {
                    RealmPageDocURL newPageDocUrl = pageDocUrls.get(pageDocUrl.getId());
                    // equals is called on the passed status, so every passed record found in
                    // realmPageMetas must have a non-null status.
                    if (newPageDocUrl.getDownloadStatus().equals(RealmPageDocUrlDownloadStatus.succeeded)) {
                        pageDocUrl.clone(newPageDocUrl);
                    }
                }
            }
            for (RealmPageBox realmPageBox: pMeta.getBoxes()) {
                if (pageBoxes.containsKey(realmPageBox.getId())) {
                    RealmPageBox newRealmPageBox = pageBoxes.get(realmPageBox.getId());
                    // A blank or null stored article path keeps the path that init generated.
                    if (StringUtils.isNotBlank(newRealmPageBox.getArticleDataPath())) {
                        realmPageBox.clone(newRealmPageBox);
                    }
                }
            }
        }
    }

    /**
     * Finds the URL record by local path, then the page meta sharing its page-doc ID. Returns -1
     * when the path is unknown, as with the common and trace zips that are never put in the map,
     * or when no page meta matches.
     */
    public int getPageNumberForFilename(String fileName) {
        Meldelio.evaluateEvent(this, "getPageNumberForFilename", new Object[]{fileName});

        RealmPageDocURL url = pageDocURLMap.get(fileName);
        if (url != null) {
            for (RealmPageMeta pageMeta: realmPageMetas) {
                if (pageMeta.getPageDocId() == url.getPageDocId()) {
                    return pageMeta.getPageNumber();
                }
            }
        }
        return -1;
    }

    public RealmPageDocURL getRealmPageDocUrlForFilename(String filename) {
        Meldelio.evaluateEvent(this, "getRealmPageDocUrlForFilename", new Object[]{filename});

        return pageDocURLMap.get(filename);
    }

    public List<FileDownloadModel> getSecondPhaseDownloadData() {
        Meldelio.evaluateEvent(this, "getSecondPhaseDownloadData", null);

        return secondPhaseDownloadData;
    }

    /**
     * Call this before any getter that reads edition or the records. Each call appends to
     * realmPageMetas, the phase lists and the map without clearing them, so a second call would
     * add duplicates.
     */
    public void init(EditionsWithPageDocsResponse editionResponseData, long requestedEditionId)
            throws IncompleteEditionException, InternalErrorException {
        Meldelio.evaluateEvent(this, "init", new Object[]{editionResponseData, requestedEditionId});

        // Throws on a malformed response, so the code below can rely on exactly one edition whose
        // ID equals requestedEditionId.
        initialResponseValidation(editionResponseData, requestedEditionId);

        this.edition = editionResponseData.getEditions().getEditions().get(0);
        this.pageDocs = editionResponseData.getPageDocs();

        long editionId = edition.getEditionId();
        // The declared page count must equal the number of page metas; for example a count of 12
        // with 11 metas throws.
        if (edition.getPageCount().intValue() != edition.getPageMetas().size()) {
            throw new IncompleteEditionException("Inconsistent page number", new Throwable());
        }

        List<PageMeta> pageMetas = edition.getPageMetas();
        for (PageMeta pageMeta : pageMetas) {
            RealmPageMeta realmPageMeta = RealmMapper.from(pageMeta);
            // Every page meta must belong to the requested edition.
            if (realmPageMeta.getEditionId() != editionId) {
                throw new IncompleteEditionException("Inconsistent edition id number on the page meta",
                        new Throwable());
            }
            // Added before the page-doc checks below. If a later check throws, this page and the
            // earlier ones stay in the lists.
            realmPageMetas.add(realmPageMeta);

            // Article HTML paths are set here, before any download happens.
            generateAndFillHtmlArticlesPathsFor(realmPageMeta);
            PageDoc pageDoc = RealmUtil.getPageDocById(this.pageDocs, realmPageMeta.getPageDocId());
            if (pageDoc == null) {
                throw new IncompleteEditionException("getEditionDownloadData: null pageDoc for edition " +
                        "with id:" + editionId + ", page number:" + realmPageMeta.getPageNumber(),
                        new Throwable());
            }

            // The order is fixed. The PDF is required and throws if missing, the zip is optional,
            // and the thumbnail is required and must have a known type; the metadata zips apply to
            // page 1 only. Each page's URL records are therefore stored as PDF, then zip, then
            // thumbnail.
            populatePagePdfData(pageDoc, realmPageMeta);
            populatePageZipData(pageDoc, realmPageMeta);
            populatePageThumbnailData(pageDoc, realmPageMeta);
            populateCommonAndMetaData(pageDoc, realmPageMeta);
        }
    }

    public List<RealmPageMeta> getRealmPageMetas() {
        Meldelio.evaluateEvent(this, "getRealmPageMetas", null);

        return realmPageMetas;
    }

    /**
     * Each box path is the page HTML directory plus "/", the article ID and ".html"; for example
     * article 42 gives "<page dir>/42.html".
     */
    private void generateAndFillHtmlArticlesPathsFor(RealmPageMeta pageMeta) {
        Meldelio.evaluateEvent(this, "generateAndFillHtmlArticlesPathsFor", new Object[]{pageMeta});

        List<RealmPageBox> pageBoxes = pageMeta.getBoxes();
        for (RealmPageBox pageBox : pageBoxes) {
            String path = fileStorageHelper.getPageHtmlPath(false, pageMeta.getEditionId(),
                    pageMeta.getPageNumber())
                    .concat("/")
                    .concat(String.valueOf(pageBox.getArticleId()))
                    .concat(".html");
            pageBox.setArticleDataPath(path);
        }
    }

    /**
     * The lookup key is the download model's file path, which equals the record's download path
     * because both were built from the same value. Unknown paths, such as the common and trace
     * zips, are ignored.
     */
    public void updatePageDocUrl(RealmPageDocUrlDownloadStatus status, FileDownloadModel downloadModel) {
        Meldelio.evaluateEvent(this, "updatePageDocUrl", new Object[]{status, downloadModel});

        RealmPageDocURL pageDoc = pageDocURLMap.get(downloadModel.getFilePath());
        if (pageDoc != null) {
            pageDoc.setDownloadStatus(status);

            if (status == RealmPageDocUrlDownloadStatus.succeeded) {
                // The stored path becomes the absolute path from fileStorageHelper, but the map
                // key stays the original path, so later lookups must still use that original path.
                String downloadedLocationPathForFilename = fileStorageHelper.getAbsolutePathForFilename(pageDoc.getDownloadedLocationPath());
                pageDoc.setDownloadedLocationPath(downloadedLocationPathForFilename);
            } else if ((status == RealmPageDocUrlDownloadStatus.failed) &&
                    pageDoc.getKey().equalsIgnoreCase(PageDocUrlKey.HIGHRES.toString())) {
                pageDoc.setDownloadedLocationPath("failed_pdf");
            }
        }
    }

    /**
     * A missing high-resolution PDF URL aborts init with IncompleteEditionException.
     */
    private void populatePagePdfData(PageDoc pageDoc, RealmPageMeta realmPageMeta) throws IncompleteEditionException {
        Meldelio.evaluateEvent(this, "populatePagePdfData", new Object[]{pageDoc, realmPageMeta});

        PageDocURL pageDocUrl = RealmUtil.getPageDocUrlByKey(pageDoc, PageDocUrlKey.HIGHRES);
        int pageNumber = realmPageMeta.getPageNumber();
        long editionId = realmPageMeta.getEditionId();

        String metaId = realmPageMeta.getId();
        if (pageDocUrl == null) {
            throw new IncompleteEditionException("null pageDocUrl(HIGHRES) for edition with id:" + editionId, new Throwable());
        }

        RealmPageDocURL realmPageDocURL = RealmMapper.from(metaId, pageDoc.getId(), pageDocUrl);
        String pdfFilePathForPage = fileStorageHelper.getEditionPdfPageFilePath(true, editionId, pageNumber);
        realmPageDocURL.setDownloadedLocationPath(pdfFilePathForPage);
        realmPageMeta.getPageDocURLs().add(realmPageDocURL);

        String url = realmPageDocURL.getUrl();
        String fileName = realmPageDocURL.getDownloadedLocationPath();
        // The local path is both the map key and the download target, which is what lets
        // updatePageDocUrl find this record.
        pageDocURLMap.put(fileName, realmPageDocURL);

        if (pageNumber <= FIRST_DOWNLOAD_PHASE_NUMBER_OF_PAGES) {
            firstPhaseDownloadData.add(new FileDownloadModel(url, fileName));
        } else {
            secondPhaseDownloadData.add(new FileDownloadModel(url, fileName));
        }
    }

    /**
     * Optional. When the zip URL is missing, only a warning is logged and the page gets no zip
     * record, map entry or download job.
     */
    private void populatePageZipData(PageDoc pageDoc, RealmPageMeta realmPageMeta) {
        Meldelio.evaluateEvent(this, "populatePageZipData", new Object[]{pageDoc, realmPageMeta});

        PageDocURL pageDocUrl = RealmUtil.getPageDocUrlByKey(pageDoc, PageDocUrlKey.PAGEZIP);
        int pageNumber = realmPageMeta.getPageNumber();
        long editionId = realmPageMeta.getEditionId();

        String metaId = realmPageMeta.getId();
        if (pageDocUrl != null) {
            RealmPageDocURL realmPageDocURL = RealmMapper.from(metaId, pageDoc.getId(), pageDocUrl);
            String zipFilePathForPage = fileStorageHelper.getEditionZipPageFilePath(true, editionId, pageNumber);
            realmPageDocURL.setDownloadedLocationPath(zipFilePathForPage);
            realmPageMeta.getPageDocURLs().add(realmPageDocURL);

            String url = realmPageDocURL.getUrl();
            String fileName = realmPageDocURL.getDownloadedLocationPath();
            pageDocURLMap.put(fileName, realmPageDocURL);

            if (pageNumber <= FIRST_DOWNLOAD_PHASE_NUMBER_OF_PAGES) {
                firstPhaseDownloadData.add(new FileDownloadModel(url, fileName));
            } else {
                secondPhaseDownloadData.add(new FileDownloadModel(url, fileName));
            }
        } else {
            Log.w(TAG, "getEditionDownloadData: null pageDocUrl(PAGEZIP) for edition with id:" +
                    editionId);
        }
    }

    /**
     * Does nothing except for page 1. The common and trace zips each join the first phase only
     * when present, but neither is added to the page records or to pageDocURLMap, so their status
     * is never tracked here.
     */
    private void populateCommonAndMetaData(PageDoc pageDoc, RealmPageMeta realmPageMeta) {
        Meldelio.evaluateEvent(this, "populateCommonAndMetaData", new Object[]{pageDoc, realmPageMeta});

        int pageNumber = realmPageMeta.getPageNumber();
        if (pageNumber != PAGE_NUMBER_WITH_METADATA) {
            return;
        }
        PageDocURL pageDocUrlCommon = RealmUtil.getPageDocUrlByKey(pageDoc, PageDocUrlKey.PAGECOMZIP);
        PageDocURL pageDocUrlTrace = RealmUtil.getPageDocUrlByKey(pageDoc, PageDocUrlKey.PAGETRACZIP);
        long editionId = realmPageMeta.getEditionId();

        if (pageDocUrlCommon != null) {
            String urlCommon = pageDocUrlCommon.getUrl();
            String fileNameCommon = fileStorageHelper.getCommonHtmlZipFilePath(true, editionId);
            firstPhaseDownloadData.add(new FileDownloadModel(urlCommon, fileNameCommon));
        } else {
            Log.w(TAG, String.format("Missing pageDocUrl(PAGECOMZIP) for edition with id: [%s]", editionId));
        }

        if (pageDocUrlTrace != null) {
            String urlTrace = pageDocUrlTrace.getUrl();
            String fileNameTrace = fileStorageHelper.getMetadataZipFilePath(true, editionId);
            firstPhaseDownloadData.add(new FileDownloadModel(urlTrace, fileNameTrace));
        } else {
            Log.w(TAG, String.format("Missing pageDocUrl(PAGETRACZIP) for edition with id: [%s]", editionId));
        }
    }

    /**
     * The thumbnail URL is required, and its type string must map to a FileType, because that type
     * decides the local file path.
     */
    private void populatePageThumbnailData(PageDoc pageDoc, RealmPageMeta realmPageMeta)
            throws IncompleteEditionException, InternalErrorException {
        Meldelio.evaluateEvent(this, "populatePageThumbnailData", new Object[]{pageDoc, realmPageMeta});

        PageDocURL pageDocUrl = RealmUtil.getPageDocUrlByKey(pageDoc, PageDocUrlKey.THUMBNAIL);
        int pageNumber = realmPageMeta.getPageNumber();
        long editionId = realmPageMeta.getEditionId();

        String metaId = realmPageMeta.getId();
        if (pageDocUrl == null) {
            throw new IncompleteEditionException("null pageDocUrl(THUMBNAIL) for edition with id:" + editionId,
                    new Throwable());
        }
        String typeExtenstion = pageDocUrl.getType();
        FileType type = FileType.getTypeForString(pageDocUrl.getType());
        RealmPageDocURL realmPageDocURL = RealmMapper.from(metaId, pageDoc.getId(), pageDocUrl);
        // The record is mapped before this check, but an unknown type throws before it is added
        // anywhere.
        if (type == null) {
            throw new InternalErrorException("unknown file extension on the thumbnail file. " +
                    "Extension -> " + typeExtenstion, new Throwable());
        }
        String thumbnailFilePathForPage = fileStorageHelper.getEditionThumbnailPageFilePath(true, editionId, pageNumber, type);
        realmPageDocURL.setDownloadedLocationPath(thumbnailFilePathForPage);
        realmPageMeta.getPageDocURLs().add(realmPageDocURL);

        String url = realmPageDocURL.getUrl();
        String fileName = realmPageDocURL.getDownloadedLocationPath();
        pageDocURLMap.put(fileName, realmPageDocURL);

        // Same phase split as for the PDF and the zip: pages 1 to 3 go into the first phase, and
        // all later pages go into the second phase.
        if (pageNumber <= FIRST_DOWNLOAD_PHASE_NUMBER_OF_PAGES) {
            firstPhaseDownloadData.add(new FileDownloadModel(url, fileName));
        } else {
            Log.w(TAG, "getEditionDownloadData: null pageDocUrl(PAGEZIP) for edition with id:" +
                    editionId);
            secondPhaseDownloadData.add(new FileDownloadModel(url, fileName));
        }
    }

    /**
     * Runs the checks in order (null containers, null lists, exactly one edition, matching ID),
     * keeps only the first failure's message and throws once. An empty page-doc list passes here;
     * missing page docs are caught later in init.
     */
    private void initialResponseValidation(EditionsWithPageDocsResponse editionResponseData,
                                           long requestedEditionId)
            throws IncompleteEditionException {
        Meldelio.evaluateEvent(this, "initialResponseValidation", new Object[]{editionResponseData, requestedEditionId});

        Editions editions = editionResponseData.getEditions();
        PageDocs pageDocs = editionResponseData.getPageDocs();

        String errorMessage = null;
        // initial validation of the downloaded data
        if (editions == null || pageDocs == null) {
            errorMessage = "Empty data (editions || pageDocs) retrieved from the server for edition " +
                    "with id -> " + requestedEditionId;
        } else {
            List<Edition> editionsList = editions.getEditions();
            List<PageDoc> pageDocList = pageDocs.getPageDocs();
            if (editionsList == null || pageDocList == null) {
                errorMessage = "No pages retrieved from the server for edition with id -> " + requestedEditionId;
            } else if (editionsList.size() != 1) {
                errorMessage = "Inconsistent data for edition with id -> " + requestedEditionId + " (only one edition expected)";
            } else if (editionsList.get(0).getEditionId() != requestedEditionId) {
                errorMessage = "Wrong edition retrieved, expected with id:" + requestedEditionId +
                        ", got with id: " + editionsList.get(0).getEditionId();
            }
        }

        if (errorMessage != null) {
            throw new IncompleteEditionException(errorMessage, new Throwable());
        }
    }

    public ExtraEditionFileData getExtraEditionFileData() {
        Meldelio.evaluateEvent(this, "getExtraEditionFileData", null);

        return extraEditionFileData;
    }

    /**
     * Set from outside the class, never by init, so it stays null until this is called.
     */
    public void setExtraEditionFileData(ExtraEditionFileData extraEditionFileData) {
        Meldelio.evaluateEvent(this, "setExtraEditionFileData", new Object[]{extraEditionFileData});

        this.extraEditionFileData = extraEditionFileData;
    }

    /**
     * Reads edition, so calling this before init throws NullPointerException.
     */
    public int getEditionPageCount() {
        Meldelio.evaluateEvent(this, "getEditionPageCount", null);

        return edition.getPageCount().intValue();
    }
}
