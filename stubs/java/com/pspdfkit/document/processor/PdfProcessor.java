/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.document.processor;

import com.pspdfkit.document.DocumentSource;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

import java.io.File;
import java.io.IOException;

/**
 * Writes the pages of a task's document into one new PDF file, replacing the file's content.
 */
public final class PdfProcessor {

    private PdfProcessor() {
    }

    public static void processDocument(PdfProcessorTask task, File outputFile) throws IOException {
        PDFMergerUtility merger = new PDFMergerUtility();
        for (DocumentSource source : task.document.getDocumentSources()) {
            merger.addSource(new File(source.getFileUri().getPath()));
        }
        merger.setDestinationFileName(outputFile.getAbsolutePath());
        merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
    }
}
