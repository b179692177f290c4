package com.pelbevan.core.storage;

import android.util.Log;

import com.pelbevan.core.network.rest.enums.FileType;
import com.pelbevan.core.storage.models.PageAndArticleModel;
import com.pelbevan.core.storage.utils.FileUtils;

import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Builds paths for edition files, either absolute under the app files dir or relative to it. The
 * relative layout is editions/<id>/{pages, thumbnails, zips, metadata, html/{common, page<N>}},
 * plus covers/ and the share temp folder.
 */
public class FileStorageHelper {
    // tag
    private static final String TAG = "FileStorageHelper";

    // misc
    private String filesPath;

    private static final String MERGED_PDF_NAME = "merged";

    // Files zip names
    private static final String COMMON_HTML_ZIP_NAME = "common";
    private static final String METADATA_ZIP_NAME = "metadata";

    // Dir names
    private static final String EDITIONS_FOLDER_NAME = "editions";
    private static final String ZIPS_FOLDER_NAME = "zips";
    private static final String THUMBNAILS_FOLDER_NAME = "thumbnails";
    private static final String METADATA_FOLDER_NAME = "metadata";
    private static final String HTML_FOLDER_NAME = "html";
    private static final String COMMON_HTML_FOLDER_NAME = "common";
    private static final String PAGE_HTML_FOLDER_NAME_PREFIX = "page";
    private static final String PAGES_FOLDER_NAME = "pages";
    private static final String COVERS_FOLDER_NAME = "covers";

    // prefixes
    private static final String PAGE_FILENAME_PREFIX = "page";

    // services
    private FileService fileService;

    // regex filename strings
    private static final String EDITIONS_METADATA_FILENAME_REGULAR_EXPRESSION = ".*editions/[0-9]+/metadata/editions.json";
    private static final String ARTICLES_METADATA_FILENAME_REGULAR_EXPRESSION = ".*editions/[0-9]+/metadata/articles.json";
    private static final String PAGES_METADATA_FILENAME_REGULAR_EXPRESSION = ".*editions/[0-9]+/metadata/pages.json";
    private static final String PUBLICATIONS_METADATA_FILENAME_REGULAR_EXPRESSION = ".*editions/[0-9]+/metadata/publications.json";
    private static final String STREAM_VIEW_FILENAME_REGULAR_EXPRESSION = ".*editions/[0-9]+/html/common/streamview.html";
    /**
     * Page folder numbers start at 1 with no leading zero. The file name is either a numeric
     * article id or "default".
     */
    private static final String ARTICLE_FILENAME_REGULAR_EXPRESSION = ".*editions/[0-9]+/html/page[1-9][0-9]*/(([0-9]+)|(default)).html";

    @Inject
    public FileStorageHelper(FileService fileService) {
        this.fileService = fileService;
        // filesPath is read once here, so every absolute path this instance builds uses that
        // value.
        initCommon();
    }

    /**
     * Initialisation logic that is common to all constructors
     */
    private void initCommon() {
        filesPath = fileService.getFilesDirAbsolutePath();
    }

    public String getEditionsCoversPath(boolean useRelativePath) {
        String prefix = getFilePathPrefix(useRelativePath);
        return filePathConstructor(
                prefix,
                COVERS_FOLDER_NAME
        );
    }

    /**
     * coverUrl is used as the extension after lowercasing. For example, edition 42 with "JPG"
     * gives covers/42.jpg under the prefix.
     */
    public String getEditionCoverFilePath(boolean useRelativePath, long editionId, String coverUrl) {
        return filePathConstructor(
                getEditionsCoversPath(useRelativePath),
                createFilename(editionId, coverUrl)
        );
    }

    /**
     * Edition dirs
     */

    /**
     * @return path to the directory where all  editions are stored
     */
    public String getEditionsPath(boolean useRelativePath) {
        String prefix = getFilePathPrefix(useRelativePath);

        return filePathConstructor(
                prefix,
                EDITIONS_FOLDER_NAME
        );
    }

    public String getEditionPath(boolean useRelativePath, long editionId) {
        String editionsPath = getEditionsPath(useRelativePath);
        return filePathConstructor(
                editionsPath,
                String.valueOf(editionId)
        );
    }

    /**
     * Pages and thumbnails
     */

    public String getEditionPagesPath(boolean useRelativePath, long editionId) {
        String editionPath =  getEditionPath(useRelativePath, editionId);

        return filePathConstructor(editionPath, PAGES_FOLDER_NAME);
    }

    /**
     * For example, relative, edition 7, page 3 gives "editions/7/pages/page3.pdf".
     */
    public String getEditionPdfPageFilePath(boolean useRelativePath, long editionId, int pageNumber) {
        String pagesDir = getEditionPagesPath(useRelativePath, editionId);
        String filename = createFilename(PAGE_FILENAME_PREFIX + pageNumber, FileType.PDF);

        return filePathConstructor(pagesDir, filename);
    }

    /**
     * @param pageNumber pageNumber important because thumbs are for all pages
     * @return path to location of thumb
     */
    public String getEditionThumbnailPageFilePath(boolean useRelativePath, long editionId, int pageNumber, FileType format) {
        String thumbnailDir = getEditionThumbnailsPath(useRelativePath, editionId);
        String filename = createFilename(PAGE_FILENAME_PREFIX + pageNumber, format);

        return filePathConstructor(thumbnailDir, filename);
    }

    private String getEditionThumbnailsPath(boolean useRelativePath, long editionId) {
        String editionDir = getEditionPath(useRelativePath, editionId);

        return filePathConstructor(editionDir, THUMBNAILS_FOLDER_NAME);
    }


    public String getEditionZipPageFilePath(boolean useRelativePath, long editionId, int pageNumber) {
        String zipsDir = getEditionZipsPath(useRelativePath, editionId);
        String filename = createFilename(PAGE_FILENAME_PREFIX + pageNumber, FileType.ZIP);

        return filePathConstructor(zipsDir, filename);
    }

    /**
     * Html and zips
     */

    private String getEditionHtmlPath(boolean useRelativePath, long editionId) {
        String editionPath = getEditionPath(useRelativePath, editionId);
        return filePathConstructor(editionPath, HTML_FOLDER_NAME);
    }

    private String getEditionZipsPath(boolean useRelativePath, long editionId) {
        String editionPath = getEditionPath(useRelativePath, editionId);
        return filePathConstructor(editionPath, ZIPS_FOLDER_NAME);
    }

    public String getCommonHtmlPath(boolean useRelativePath, long editionId) {
        String editionHtmlDir = getEditionHtmlPath(useRelativePath, editionId);
        return filePathConstructor(editionHtmlDir, COMMON_HTML_FOLDER_NAME);
    }

    public String getMetadataPath(boolean useRelativePath, long editionId) {
        String editionPath = getEditionPath(useRelativePath, editionId);
        return filePathConstructor(editionPath, METADATA_FOLDER_NAME);
    }

    public String getPageHtmlPath(boolean useRelativePath, long editionId, int pageNumber) {
        String editionHtmlPath = getEditionHtmlPath(useRelativePath, editionId);
        String pageHtmlDir = PAGE_HTML_FOLDER_NAME_PREFIX + pageNumber;
        return filePathConstructor(editionHtmlPath, pageHtmlDir);
    }

    public String getCommonHtmlZipFilePath(boolean useRelativePath, long editionId) {
        String zipsPath = getEditionZipsPath(useRelativePath, editionId);
        String filename = createFilename(COMMON_HTML_ZIP_NAME, FileType.ZIP);

        return filePathConstructor(zipsPath, filename);
    }

    public String getMetadataZipFilePath(boolean useRelativePath, long editionId) {
        String zipsPath = getEditionZipsPath(useRelativePath, editionId);
        String filename = createFilename(METADATA_ZIP_NAME, FileType.ZIP);

        return filePathConstructor(zipsPath, filename);
    }

    public String getMergedPdfForSharingFilepath(boolean useRelativePath) {
        String filename = createFilename(MERGED_PDF_NAME, FileType.PDF);
        String prefix = getFilePathPrefix(useRelativePath);
        // This part holds an inner slash, which is kept as is. Only leading and trailing slashes
        // are trimmed.
        return filePathConstructor(prefix, "share" + "-temp/merged-files", filename);
    }

    /**
     * Helper stuff
     */

    // merges passed paths and takes care of unwanted slashes
    public static String filePathConstructor(String ... pathParts) {
        // Null or empty parts are skipped. Only the first part may keep a leading slash, so an
        // absolute prefix stays absolute. At most one leading and one trailing slash is removed
        // per part. For example, ("/data/files", "editions/") gives "/data/files/editions", and
        // ("", "editions") gives "editions". A separator follows every part that is not last in
        // the array, so a null or empty last part leaves a trailing slash: ("a", "") gives "a/".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pathParts.length; i++) {
            if (pathParts[i] != null && !pathParts[i].equals("")) {
                // if path part has a leading slash it is handled as absolute path
                // therefore if it was assigned before it is not anymore
                if (pathParts[i].startsWith("/") && i != 0) {
                    Log.w(TAG, "filePathConstructor: absolute path detected as non-first merge element");
                    // This writes back into the varargs array, so an array passed in directly is
                    // changed for the caller.
                    pathParts[i] = pathParts[i].substring(1);
                }

                // if path part has a trailing slash remove it
                if (pathParts[i].endsWith("/")) {
                    pathParts[i] = pathParts[i].substring(0, pathParts[i].length() - 1);
                }

                builder.append(pathParts[i]);

                // if not last part add slash as a separator
                if (i < pathParts.length - 1) {
                    builder.append("/");
                }
            }
        }

        return builder.toString();
    }

    private String getFilePathPrefix(boolean useRelativePath) {
        // The empty prefix is dropped by filePathConstructor, so relative paths start with the
        // folder name and have no leading slash.
        return useRelativePath ? "" : filesPath;
    }

    // returns filename in given format
    private static String createFilename(String realFilename, FileType format) {
        // The enum's toString() lowercased becomes the extension, e.g. PDF gives "page3.pdf".
        return realFilename + "." + format.toString().toLowerCase();
    }

    // returns filename in given format
    private static String createFilename(long id, String extension) {
        return id + "." + extension.toLowerCase();
    }

    // delete edition given its id
    public boolean deleteEdition(long editionId) {
        String pathToEdition = getEditionPath(false, editionId);
        // Deletion always works on the absolute path, never the relative one.
        return FileUtils.deleteDir(pathToEdition);
    }

    // checks whether the given filename is a regular html file for article
    public boolean isArticleFilename(String filename) {
        return Pattern.matches(ARTICLE_FILENAME_REGULAR_EXPRESSION, filename);
    }

    // checks whether the given filename is metadata of articles in edition
    public boolean isArticlesMetadata(String filename) {
        return Pattern.matches(ARTICLES_METADATA_FILENAME_REGULAR_EXPRESSION, filename);
    }

    // checks whether the given filename is metadata of editions in edition
    public boolean isEditionsMetadata(String filename) {
        return Pattern.matches(EDITIONS_METADATA_FILENAME_REGULAR_EXPRESSION, filename);
    }

    // checks whether the given filename is metadata of pages in edition
    public boolean isPagesMetadata(String filename) {
        return Pattern.matches(PAGES_METADATA_FILENAME_REGULAR_EXPRESSION, filename);
    }

    // checks whether the given filename is metadata of publications in edition
    public boolean isPublicationsMetadata(String filename) {
        return Pattern.matches(PUBLICATIONS_METADATA_FILENAME_REGULAR_EXPRESSION, filename);
    }

    // checks whether the given filename is the stream view html file of an edition
    public boolean isStreamViewFilename(String filename) {
        return Pattern.matches(STREAM_VIEW_FILENAME_REGULAR_EXPRESSION, filename);
    }

    // assumes the given filename is for an article file and returns the page and article
    public PageAndArticleModel getArticlePageAndIdFromArticleFilename(String filename) {
        // This expects at least two path segments: the file name last and "page<N>" before it. For
        // example, ".../editions/5/html/page12/345.html" gives page 12, article 345, and
        // "default.html" gives article -1. Fewer segments, or a page folder shorter than four
        // chars, throws an exception that is not caught here.
        String deductions[] = filename.split("/");
        String filenamePart = deductions[deductions.length - 1];
        String pagePart = deductions[deductions.length - 2];

        String articleId = "-1";

        // strips the .html extension to isolate the article id; default.html maps to -1
        if (!filenamePart.equals("default.html")) {
            // This drops the five chars of ".html".
            int extensionPrefixEnd = filenamePart.length() - 5;
            articleId = filenamePart.substring(0, extensionPrefixEnd);
        }

        // This drops the four chars of the "page" prefix.
        String pageNumberString = pagePart.substring(4);

        try {
            int pageNumber = Integer.parseInt(pageNumberString);
            long articleIdInt = Long.parseLong(articleId);

            return new PageAndArticleModel(pageNumber, articleIdInt);
        } catch(NumberFormatException exception) {
            Log.e(TAG, "getArticlePageAndIdFromArticleFilename: " , exception);
        }

        // on failure return null
        return null;
    }

    // returns absolute path for a given filename
    public String getAbsolutePathForFilename(String filename) {
        // filename should be relative. A leading slash is stripped with a warning rather than
        // treated as absolute.
        return FileStorageHelper.filePathConstructor(filesPath, filename);
    }

    // returns shared preferences file name
    public static String getSharedPrefFilename(String base) {
        // For example, "settings" gives "settings.xml".
        return base + ".xml";
    }
}
