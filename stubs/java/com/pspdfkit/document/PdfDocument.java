/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.document;

import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An opened document: the pages of all its sources, in source order. Opened by
 * {@link PdfDocumentLoader}; the page sizes are read once at opening and no file stays open.
 */
public class PdfDocument {

    private final List<DocumentSource> documentSources;
    private final List<Size> pageSizes;
    private final List<String> pageLabels;

    PdfDocument(List<DocumentSource> documentSources, List<Size> pageSizes, List<String> pageLabels) {
        this.documentSources = Collections.unmodifiableList(new ArrayList<>(documentSources));
        this.pageSizes = pageSizes;
        this.pageLabels = pageLabels;
    }

    public int getPageCount() {
        return pageSizes.size();
    }

    /**
     * Size in PDF points of the page as shown (crop box, turned by the page rotation).
     */
    public Size getPageSize(int pageIndex) {
        return pageSizes.get(pageIndex);
    }

    /**
     * Text shown on the stand-in's page view: the source file name, and the page number within
     * that file when it has more than one page.
     */
    public String getPageLabel(int pageIndex) {
        return pageLabels.get(pageIndex);
    }

    public List<DocumentSource> getDocumentSources() {
        return documentSources;
    }
}
