package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPageAdapter;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PagingScrollData;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.PSPDFKitTestHook;
import com.pspdfkit.ui.PdfFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A zoomed-in spread lets the pager turn only towards the page edge that is in view; a spread
 * that is not current is zoomed out and lets it turn both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfPageViewPagingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zoomedSpreadAllowsPagingOnlyTowardsTheEdgeInView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The PDF SDK's licence can't be had here: begin behind it, with the key config.json gives.
        PSPDFKitTestHook.setLicensed(true);
        PSPDFKit.initialize(activity, "");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(pdf("page" + i + ".pdf").getAbsolutePath());
        }
        PdfPageAdapter adapter = new PdfPageAdapter(activity, activity.getSupportFragmentManager(),
                new PdfPagerDelegate(paths, false, DownloadStatus.completed, false));
        FrameLayout pager = new FrameLayout(activity);
        activity.setContentView(pager);

        // Position 1 is the spread of pages 1 and 2; it opens once both files are read.
        adapter.instantiateItem(pager, 1);
        PdfFragment fragment = null;
        for (int i = 0; i < 250 && fragment == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            fragment = (PdfFragment) activity.getSupportFragmentManager().findFragmentByTag("d1");
        }
        assertNotNull("the spread did not open", fragment);
        PagingScrollData paging = adapter.getPagingDataForPosition(1);

        // Zoomed into the top left corner of the left page: back only.
        fragment.zoomTo(new RectF(0, 800, 100, 700), 0, 0);
        assertPaging(paging, true, false);

        // Scrolled to the bottom right corner of the right page: forward only.
        fragment.scrollTo(new RectF(500, 100, 600, 0), 1, 0, false);
        assertPaging(paging, false, true);

        // Another position became current: the spread is zoomed out and locked open.
        broadcastCurrentPosition(activity, 2);
        assertPaging(paging, true, true);

        // Current again: its scroll positions count again.
        broadcastCurrentPosition(activity, 1);
        fragment.zoomTo(new RectF(0, 800, 100, 700), 0, 0);
        assertPaging(paging, true, false);

        // A position without a live page never blocks the pager.
        assertPaging(adapter.getPagingDataForPosition(2), true, true);
    }

    private static void assertPaging(PagingScrollData paging, boolean left, boolean right) {
        assertEquals("previous (left) paging", left, paging.isAllowLeftPaging());
        assertEquals("next (right) paging", right, paging.isAllowRightPaging());
    }

    private static void broadcastCurrentPosition(FragmentActivity activity, int position) {
        Intent intent = new Intent(PdfPageView.ACTION);
        intent.putExtra(PdfPageView.POSITION, position);
        assertTrue(LocalBroadcastManager.getInstance(activity).sendBroadcast(intent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File pdf(String name) throws Exception {
        File file = folder.newFile(name);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(600, 800)));
            document.save(file);
        }
        return file;
    }
}
