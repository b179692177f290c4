package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PagingScrollData;

import java.util.List;

/**
 * Base of the pager items. It keeps the adapter position, the page mode the item was built for
 * and the paging permissions the page reports, and it holds the container that receives the
 * page's fragment. Subclasses fill the page and release it in cleanup.
 */
public abstract class PageView extends FrameLayout {

    /**
     * Width to height ratio of one page, shared by all pages because only adapter position 0 sets
     * it. Until then it is 0 and placeholders fill the whole item.
     */
    private static float singlePageRatio = 0;

    protected int adapterPosition;
    /**
     * Fills the item. Its generated id is the fragment container id.
     */
    protected ViewGroup container;
    protected PagingScrollData pagingScrollData;
    private boolean isSinglePageMode;
    private ProgressBar progressBar;

    public PageView(Context context, boolean isSinglePageMode, int position) {
        super(context);
        this.isSinglePageMode = isSinglePageMode;
        this.adapterPosition = position;
        this.pagingScrollData = new PagingScrollData();
        this.container = new FrameLayout(context);
        this.container.setId(View.generateViewId());
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the PDF page for a position, in the delegate's current page mode and width fitting.
     */
    public static PageView createPageView(Context context, FragmentManager fragmentManager, int position, List<PageData> pages, PdfPagerDelegate pdfPagerDelegate) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.view_pager.page.PageView", "createPageView", new Object[]{context, fragmentManager, position, pages, pdfPagerDelegate});
        return new PdfPageView(context, pdfPagerDelegate.isSinglePageMode(), position, fragmentManager, pages, pdfPagerDelegate, pdfPagerDelegate.isEnablePageWidthFitting());
    }

    /**
     * The page mode of the delegate when this item was built. The adapter recreates the item when
     * the delegate's mode differs.
     */
    public boolean isSinglePageMode() {
        Meldelio.evaluateEvent(this, "isSinglePageMode", null);
        return isSinglePageMode;
    }

    public int getAdapterPosition() {
        Meldelio.evaluateEvent(this, "getAdapterPosition", null);
        return adapterPosition;
    }

    public PagingScrollData getPagingScrollData() {
        Meldelio.evaluateEvent(this, "getPagingScrollData", null);
        return pagingScrollData;
    }

    /**
     * Releases what the page holds. Called by the adapter before the item is removed.
     */
    public abstract void cleanup();

    protected void setSinglePageRatio(float ratio) {
        Meldelio.evaluateEvent(this, "setSinglePageRatio", new Object[]{ratio});
        singlePageRatio = ratio;
    }

    /**
     * Sizes the view to the largest box with the page proportion that fits width x height and
     * centres it. A double spread is twice as wide as one page. For example, a ratio of 0.75 in a
     * 1000x800 item gives 600x800 for one page and 1000x667 for a spread. Without a known ratio or
     * size the view keeps its size.
     */
    protected void layoutViewToPageProportion(View view, int width, int height, boolean isSinglePage) {
        Meldelio.evaluateEvent(this, "layoutViewToPageProportion", new Object[]{view, width, height, isSinglePage});
        if (singlePageRatio <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float ratio = isSinglePage ? singlePageRatio : 2 * singlePageRatio;
        int viewWidth = width;
        int viewHeight = height;
        if ((float) width / height > ratio) {
            viewWidth = Math.round(height * ratio);
        } else {
            viewHeight = Math.round(width / ratio);
        }
        view.setLayoutParams(new LayoutParams(viewWidth, viewHeight, Gravity.CENTER));
    }

    /**
     * Shows one centred spinner in the placeholder. Calling it again keeps the single spinner.
     */
    protected void addProgressBar(FrameLayout placeholderView) {
        Meldelio.evaluateEvent(this, "addProgressBar", new Object[]{placeholderView});
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            progressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (progressBar.getParent() != placeholderView) {
            if (progressBar.getParent() != null) {
                ((ViewGroup) progressBar.getParent()).removeView(progressBar);
            }
            placeholderView.addView(progressBar);
        }
    }

    protected void removeProgressBar(FrameLayout placeholderView) {
        Meldelio.evaluateEvent(this, "removeProgressBar", new Object[]{placeholderView});
        if (progressBar != null) {
            placeholderView.removeView(progressBar);
        }
    }
}
