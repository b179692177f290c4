/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes, drawing a page) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.SimpleDocumentListener;
import com.pspdfkit.listeners.scrolling.DocumentScrollListener;
import com.pspdfkit.listeners.scrolling.ScrollState;
import com.pspdfkit.utils.Size;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Shows a document's pages as views that show the page drawn by PDFBox, labelled with their file
 * name at the foot, side by side in DOUBLE layout and one below the other in SINGLE layout, fitted to
 * the view as the configuration says. It keeps a zoom and a visible region that zoomTo and
 * scrollTo move at once (no animation), reports each move to the scroll listeners and a tap on a
 * page, in PDF coordinates, to the document listeners.
 */
public class PdfFragment extends Fragment {

    /**
     * Largest zoom over the fitted size.
     */
    private static final float MAX_ZOOM = 10f;
    /**
     * Gap between pages in PDF points when the configuration shows one.
     */
    private static final float PAGE_GAP = 8f;

    private PdfDocument document;
    private PdfConfiguration configuration;
    private final List<SimpleDocumentListener> documentListeners = new CopyOnWriteArrayList<>();
    private final List<DocumentScrollListener> scrollListeners = new CopyOnWriteArrayList<>();
    /**
     * Zoom over the fitted size; 1 is fitted.
     */
    private float zoom = 1f;
    /**
     * Top left corner of the visible region, in points of the spread (all pages laid out, y down).
     */
    private float visibleLeft = 0f;
    private float visibleTop = 0f;
    private SpreadView spreadView;

    public PdfFragment() {
    }

    public static PdfFragment newInstance(PdfDocument document, PdfConfiguration configuration) {
        if (document == null) {
            throw new IllegalArgumentException("A document is needed");
        }
        PdfFragment fragment = new PdfFragment();
        fragment.document = document;
        fragment.configuration = configuration != null ? configuration : new PdfConfiguration.Builder().build();
        return fragment;
    }

    public PdfDocument getDocument() {
        return document;
    }

    /**
     * A listener added after the pages are shown is told at once that the document is loaded.
     */
    public void addDocumentListener(SimpleDocumentListener listener) {
        documentListeners.add(listener);
        if (spreadView != null) {
            listener.onDocumentLoaded(document);
        }
    }

    public void addDocumentScrollListener(DocumentScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (document == null) {
            // Recreated by the system, which cannot hand over the opened document: nothing to show.
            return new FrameLayout(requireContext());
        }
        spreadView = new SpreadView(requireContext());
        List<Bitmap> drawn = drawPages();
        for (int i = 0; i < document.getPageCount(); i++) {
            TextView page = new TextView(requireContext());
            page.setBackgroundColor(Color.WHITE);
            if (i < drawn.size()) {
                page.setBackground(new BitmapDrawable(getResources(), drawn.get(i)));
            }
            page.setTextColor(Color.DKGRAY);
            page.setTextSize(10);
            page.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            page.setText(document.getPageLabel(i));
            spreadView.addView(page);
        }
        return spreadView;
    }

    /**
     * The document's pages drawn by PDFBox at 72 dpi, in document order; fewer (the pages before
     * the first file that cannot be read) when a file cannot be read.
     */
    private List<Bitmap> drawPages() {
        List<Bitmap> pages = new ArrayList<>();
        try {
            for (DocumentSource source : document.getDocumentSources()) {
                try (PDDocument pdf = PDDocument.load(new File(source.getFileUri().getPath()))) {
                    PDFRenderer renderer = new PDFRenderer(pdf);
                    for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                        BufferedImage image = renderer.renderImage(i, 1f);
                        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                        pages.add(Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
                    }
                }
            }
        } catch (IOException e) {
            // The pages not drawn stay white.
        }
        return pages;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (spreadView != null) {
            for (SimpleDocumentListener listener : documentListeners) {
                listener.onDocumentLoaded(document);
            }
        }
    }

    @Override
    public void onDestroyView() {
        spreadView = null;
        super.onDestroyView();
    }

    /**
     * Zooms so that rect (PDF coordinates of page pageIndex) fills the view as far as the zoom
     * range allows, centred on it.
     */
    public void zoomTo(RectF rect, int pageIndex, long duration) {
        RectF target = toSpread(rect, pageIndex);
        float[] viewSize = viewSize();
        float fitting = Math.min(viewSize[0] / target.width(), viewSize[1] / target.height()) / scaleAt(1f);
        moveTo(Math.max(1f, Math.min(MAX_ZOOM, fitting)), target.centerX(), target.centerY());
    }

    /**
     * Centres the view on rect (PDF coordinates of page pageIndex). With zoomOut, zooms out as far
     * as needed (not below 1) for the whole rect to be in view.
     */
    public void scrollTo(RectF rect, int pageIndex, long duration, boolean zoomOut) {
        RectF target = toSpread(rect, pageIndex);
        float newZoom = zoom;
        if (zoomOut) {
            float[] viewSize = viewSize();
            float fitting = Math.min(viewSize[0] / target.width(), viewSize[1] / target.height()) / scaleAt(1f);
            if (fitting < newZoom) {
                newZoom = Math.max(1f, fitting);
            }
        }
        moveTo(newZoom, target.centerX(), target.centerY());
    }

    /**
     * Sets target to the part of page pageIndex in view, in PDF coordinates of that page (origin
     * bottom left, so top is above bottom).
     *
     * @return false when no part of the page is in view
     */
    public boolean getVisiblePdfRect(RectF target, int pageIndex) {
        RectF page = pageRects()[pageIndex];
        RectF visible = visibleRegion();
        float left = Math.max(visible.left, page.left);
        float right = Math.min(visible.right, page.right);
        float top = Math.max(visible.top, page.top);
        float bottom = Math.min(visible.bottom, page.bottom);
        if (left >= right || top >= bottom) {
            return false;
        }
        target.set(left - page.left, page.height() - (top - page.top), right - page.left, page.height() - (bottom - page.top));
        return true;
    }

    private void moveTo(float newZoom, float centerX, float centerY) {
        RectF before = visibleRegion();
        float oldZoom = zoom;
        int oldPageIndex = pageIndexAt(before);
        float oldScale = scaleAt(oldZoom);

        zoom = newZoom;
        float[] viewSize = viewSize();
        float scale = scaleAt(zoom);
        visibleLeft = centerX - viewSize[0] / scale / 2;
        visibleTop = centerY - viewSize[1] / scale / 2;
        RectF after = visibleRegion();
        // Kept inside the spread, so a later resize starts from a reachable place.
        visibleLeft = after.left;
        visibleTop = after.top;
        if (after.equals(before) && oldZoom == zoom) {
            return;
        }
        if (spreadView != null) {
            spreadView.requestLayout();
        }
        int newPageIndex = pageIndexAt(after);
        if (oldZoom != zoom) {
            for (SimpleDocumentListener listener : documentListeners) {
                listener.onDocumentZoomed(document, newPageIndex, zoom);
            }
        }
        for (DocumentScrollListener listener : scrollListeners) {
            listener.onDocumentScrolled(this, oldPageIndex, Math.round(before.left * oldScale), Math.round(before.top * oldScale),
                    newPageIndex, Math.round(after.left * scale), Math.round(after.top * scale));
            listener.onScrollStateChanged(this, ScrollState.IDLE);
        }
    }

    /**
     * Page rectangles in spread points: in a row for DOUBLE, in a column for SINGLE, centred
     * across the other direction.
     */
    private RectF[] pageRects() {
        int count = document.getPageCount();
        boolean inRow = configuration.getLayoutMode() == PageLayoutMode.DOUBLE;
        float gap = configuration.isShowGapBetweenPages() ? PAGE_GAP : 0f;
        float across = 0f;
        for (int i = 0; i < count; i++) {
            Size size = document.getPageSize(i);
            across = Math.max(across, inRow ? size.height : size.width);
        }
        RectF[] rects = new RectF[count];
        float along = 0f;
        for (int i = 0; i < count; i++) {
            Size size = document.getPageSize(i);
            if (inRow) {
                float top = (across - size.height) / 2;
                rects[i] = new RectF(along, top, along + size.width, top + size.height);
                along += size.width + gap;
            } else {
                float left = (across - size.width) / 2;
                rects[i] = new RectF(left, along, left + size.width, along + size.height);
                along += size.height + gap;
            }
        }
        return rects;
    }

    private RectF spreadBounds() {
        RectF bounds = new RectF(0f, 0f, 1f, 1f);
        for (RectF page : pageRects()) {
            bounds.union(page);
        }
        return bounds;
    }

    /**
     * The view's size in pixels; before the first layout, a view with the spread's own size.
     */
    private float[] viewSize() {
        if (spreadView != null && spreadView.getWidth() > 0 && spreadView.getHeight() > 0) {
            return new float[]{spreadView.getWidth(), spreadView.getHeight()};
        }
        RectF spread = spreadBounds();
        return new float[]{spread.width(), spread.height()};
    }

    /**
     * Pixels per point at the given zoom.
     */
    private float scaleAt(float zoomFactor) {
        RectF spread = spreadBounds();
        float[] viewSize = viewSize();
        float widthScale = viewSize[0] / spread.width();
        float fitted = configuration.getFitMode() == PageFitMode.FIT_TO_WIDTH
                ? widthScale : Math.min(widthScale, viewSize[1] / spread.height());
        return fitted * zoomFactor;
    }

    /**
     * The part of the spread in view. Where the view is larger than the spread, the spread is
     * centred.
     */
    private RectF visibleRegion() {
        RectF spread = spreadBounds();
        float[] viewSize = viewSize();
        float scale = scaleAt(zoom);
        float width = viewSize[0] / scale;
        float height = viewSize[1] / scale;
        float left = clampAxis(visibleLeft, width, spread.width());
        float top = clampAxis(visibleTop, height, spread.height());
        return new RectF(left, top, left + width, top + height);
    }

    private static float clampAxis(float start, float visible, float total) {
        if (visible >= total) {
            return (total - visible) / 2;
        }
        return Math.max(0f, Math.min(start, total - visible));
    }

    /**
     * The page nearest to the centre of the region.
     */
    private int pageIndexAt(RectF region) {
        RectF[] rects = pageRects();
        int nearest = 0;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < rects.length; i++) {
            float dx = Math.max(0f, Math.max(rects[i].left - region.centerX(), region.centerX() - rects[i].right));
            float dy = Math.max(0f, Math.max(rects[i].top - region.centerY(), region.centerY() - rects[i].bottom));
            float distance = dx * dx + dy * dy;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * A rect in PDF coordinates of a page (y up, either corner order) as a sorted rect in spread
     * points.
     */
    private RectF toSpread(RectF pdfRect, int pageIndex) {
        RectF page = pageRects()[pageIndex];
        float y1 = page.top + page.height() - pdfRect.top;
        float y2 = page.top + page.height() - pdfRect.bottom;
        RectF target = new RectF(page.left + Math.min(pdfRect.left, pdfRect.right), Math.min(y1, y2),
                page.left + Math.max(pdfRect.left, pdfRect.right), Math.max(y1, y2));
        // A rect without area is treated as one point wide and high.
        target.right = Math.max(target.right, target.left + 1f);
        target.bottom = Math.max(target.bottom, target.top + 1f);
        return target;
    }

    private void onTap(MotionEvent event) {
        RectF[] rects = pageRects();
        RectF visible = visibleRegion();
        float scale = scaleAt(zoom);
        float x = visible.left + event.getX() / scale;
        float y = visible.top + event.getY() / scale;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i].contains(x, y)) {
                PointF pagePosition = new PointF(x - rects[i].left, rects[i].height() - (y - rects[i].top));
                for (SimpleDocumentListener listener : documentListeners) {
                    if (listener.onPageClick(document, i, event, pagePosition, null)) {
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * Lays the page views out for the current zoom and visible region, and turns a touch that
     * ends where it began into a tap.
     */
    private class SpreadView extends ViewGroup {
        private final int touchSlop;
        private float downX;
        private float downY;

        SpreadView(Context context) {
            super(context);
            setBackgroundColor(Color.LTGRAY);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            RectF[] rects = pageRects();
            RectF visible = visibleRegion();
            float scale = scaleAt(zoom);
            for (int i = 0; i < getChildCount() && i < rects.length; i++) {
                int left = Math.round((rects[i].left - visible.left) * scale);
                int top = Math.round((rects[i].top - visible.top) * scale);
                int right = Math.round((rects[i].right - visible.left) * scale);
                int bottom = Math.round((rects[i].bottom - visible.top) * scale);
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
                child.layout(left, top, right, bottom);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                onTap(event);
            }
            return true;
        }
    }
}
