/*
 * Checks how PdfPagerDelegate maps pager positions to pages for lists of paths p0, p1 and so on,
 * and how PdfPageAdapter moves the position when the page mode switches. Judging by the counts
 * asserted, the boolean after the page list selects single mode when true and double mode when
 * false.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Which pages each pager position shows, in single and in double (landscape spread) mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfPagerDelegateTest {

    @Test
    public void singleModeShowsOnePagePerPosition() {
        // In single mode there is one position per page, so position and page index are equal.
        PdfPagerDelegate delegate = new PdfPagerDelegate(pages(5), true, DownloadStatus.completed, false);

        assertEquals(5, delegate.getAdapterCount());
        assertEquals(Arrays.asList("p0"), paths(delegate.getPdfPathsForPosition(0)));
        assertEquals(Arrays.asList("p3"), paths(delegate.getPdfPathsForPosition(3)));
        assertEquals(3, delegate.getAdapterPositionForPageIndex(3));
        assertEquals(3, delegate.getPageIndex(0, 3));
    }

    @Test
    public void doubleModeShowsTheFirstPageAloneThenPairs() {
        // With 7 pages in double mode, p0 stands alone, then come p1–p2, p3–p4 and p5–p6: 1 + 3 =
        // 4 positions.
        PdfPagerDelegate odd = new PdfPagerDelegate(pages(7), false, DownloadStatus.completed, false);
        assertEquals(4, odd.getAdapterCount());
        assertEquals(Arrays.asList("p0"), paths(odd.getPdfPathsForPosition(0)));
        assertEquals(Arrays.asList("p1", "p2"), paths(odd.getPdfPathsForPosition(1)));
        assertEquals(Arrays.asList("p5", "p6"), paths(odd.getPdfPathsForPosition(3)));
        // Both pages of a spread lead to its position; the position leads back to its left page.
        assertEquals(3, odd.getAdapterPositionForPageIndex(5));
        assertEquals(3, odd.getAdapterPositionForPageIndex(6));
        // Both calls return the left page of the position given second: 3 maps to 5, 0 maps to 0.
        assertEquals(5, odd.getPageIndex(0, 3));
        assertEquals(0, odd.getPageIndex(4, 0));

        // With an even count the last page stands alone.
        PdfPagerDelegate even = new PdfPagerDelegate(pages(8), false, DownloadStatus.completed, false);
        // With 8 pages, p0 stands alone, three pairs run up to p5–p6, and p7 stands alone: 1 + 3 +
        // 1 = 5 positions.
        assertEquals(5, even.getAdapterCount());
        assertEquals(Arrays.asList("p7"), paths(even.getPdfPathsForPosition(4)));
    }

    @Test
    public void turningTheDeviceKeepsTheCurrentPageInView() {
        PdfPageAdapter adapter = new PdfPageAdapter(RuntimeEnvironment.getApplication(), null,
                new PdfPagerDelegate(pages(7), true, DownloadStatus.completed, false));

        // Page 5 at single position 5 is in the spread at double position 3, and back again.
        assertEquals(3, adapter.updatePageModeAndGetNewAdapterPosition(false, 5, 5));
        // The adapter count follows the new mode: 4 for 7 pages in double mode.
        assertEquals(4, adapter.getCount());
        assertEquals(5, adapter.updatePageModeAndGetNewAdapterPosition(true, 3, 5));
        // An unchanged mode keeps the position.
        assertEquals(2, adapter.updatePageModeAndGetNewAdapterPosition(true, 2, 5));
    }

    /**
     * Builds the names p0 to p(count-1), so each path names its own index.
     */
    private static List<String> pages(int count) {
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pages.add("p" + i);
        }
        return pages;
    }

    /**
     * Reduces PageData to file paths so whole lists can be compared.
     */
    private static List<String> paths(List<PageData> pageData) {
        List<String> paths = new ArrayList<>();
        for (PageData page : pageData) {
            paths.add(page.getPageFilePath());
        }
        return paths;
    }
}
