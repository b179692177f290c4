/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.document;

import android.net.Uri;

import java.io.File;

/**
 * Where a document is read from. The stand-in reads local files (file: URIs or plain paths).
 */
public class DocumentSource {

    private final Uri fileUri;

    public DocumentSource(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    File getFile() {
        return new File(fileUri.getPath());
    }
}
