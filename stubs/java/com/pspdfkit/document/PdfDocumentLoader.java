/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.document;

import android.content.Context;

import com.pspdfkit.PSPDFKit;
import com.pspdfkit.utils.Size;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Opens one document made of several sources, reading each file with PDFBox.
 */
public final class PdfDocumentLoader {

    private PdfDocumentLoader() {
    }

    public static PdfDocument openDocuments(Context context, List<DocumentSource> documentSources) throws IOException {
        if (!PSPDFKit.isInitialized()) {
            throw new IllegalStateException("PSPDFKit must be initialized before opening documents");
        }
        if (documentSources == null || documentSources.isEmpty()) {
            throw new IllegalArgumentException("At least one document source is needed");
        }
        List<Size> pageSizes = new ArrayList<>();
        List<String> pageLabels = new ArrayList<>();
        for (DocumentSource source : documentSources) {
            File file = source.getFile();
            try (PDDocument document = PDDocument.load(file)) {
                int pageCount = document.getNumberOfPages();
                for (int i = 0; i < pageCount; i++) {
                    PDPage page = document.getPage(i);
                    PDRectangle box = page.getCropBox();
                    boolean turned = page.getRotation() % 180 != 0;
                    pageSizes.add(turned ? new Size(box.getHeight(), box.getWidth()) : new Size(box.getWidth(), box.getHeight()));
                    pageLabels.add(pageCount == 1 ? file.getName() : file.getName() + " p." + (i + 1));
                }
            }
        }
        return new PdfDocument(documentSources, pageSizes, pageLabels);
    }

    /**
     * Opens when subscribed, on the subscriber's scheduler.
     */
    public static Single<PdfDocument> openDocumentsAsync(Context context, List<DocumentSource> documentSources) {
        return Single.fromCallable(() -> openDocuments(context, documentSources));
    }
}
