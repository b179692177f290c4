package com.pelbevan.core.react_modules.share.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.pelbevan.core.react_modules.share.service.listener.IShareListener;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.PSPDFKitTestHook;

import java.io.File;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Merging two page files into the one file that is shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareServiceTest {

    private Context context;
    private ShareService shareService;
    private String mergedPath;
    private String errorCode;

    private final IShareListener listener = new IShareListener() {
        @Override
        public void success(String path, Map<String, String> message) {
            mergedPath = path;
        }

        @Override
        public void error(String code, String message, Throwable e) {
            errorCode = code;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The PDF SDK's licence can't be had here: begin behind it, with the key config.json gives.
        PSPDFKitTestHook.setLicensed(true);
        PSPDFKit.initialize(context, "");
        FileService fileService = new FileService(context);
        shareService = new ShareService(fileService, new FileStorageHelper(fileService));
    }

    @Test
    public void aSecondMergeReplacesTheLastOne() throws Exception {
        File first = pdf("first.pdf", 600, 800);
        File second = pdf("second.pdf", 800, 600);

        shareService.mergePdfDocuments(context, first.getPath(), second.getPath(), listener);
        shareService.mergePdfDocuments(context, second.getPath(), first.getPath(), listener);

        try (PDDocument merged = PDDocument.load(new File(mergedPath))) {
            assertEquals(2, merged.getNumberOfPages());
            assertEquals(800f, merged.getPage(0).getMediaBox().getWidth(), 0.01f);
        }
    }

    @Test
    public void aMissingPageFileIsAnInternalError() throws Exception {
        File first = pdf("first.pdf", 600, 800);

        shareService.mergePdfDocuments(context, first.getPath(), new File(first.getParent(), "absent.pdf").getPath(), listener);

        assertEquals("INTERNAL_ERROR", errorCode);
        assertNull(mergedPath);
    }

    private File pdf(String name, float width, float height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(width, height)));
            document.save(file);
        }
        return file;
    }
}
