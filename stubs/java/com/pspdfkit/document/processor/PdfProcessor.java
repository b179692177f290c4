/*
 * Stand-in for the commercial PSPDFKit Android SDK, which is not served by Maven Central and
 * ships native code built for Android devices only, so it can be neither had nor run here. Only the
 * members this project calls are present; PDF reading and merging are handed to Apache PDFBox.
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
