/*
 * Shows one pager slot's pages: a white placeholder with a progress bar or a retry button while
 * any page's PDF file is missing, and a PdfFragment showing all of the slot's pages once every
 * file exists. Construction calls init, which registers a local broadcast receiver and a page-data
 * listener with the shared PdfPagerDelegate, then lets setViews choose between the placeholder and
 * loading. Page-data updates copy new file paths into the shared pages list and re-run setViews
 * until loading starts. The document opens asynchronously and is handed to setPdfPage on the main
 * thread. cleanup undoes the registrations, and after it the async callbacks stop touching the
 * view.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldelio.Meldelio;
import com.pelbevan.core.R;
import com.pelbevan.core.react_modules.pdf_view.PdfViewBroadcastReceiver;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PageDataChangeListener;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PagingStatusChangeListener;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.PdfDocumentLoader;
import com.pspdfkit.listeners.SimpleDocumentListener;
import com.pspdfkit.listeners.scrolling.DocumentScrollListener;
import com.pspdfkit.listeners.scrolling.ScrollState;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class PdfPageView extends PageView {
    private static final String TAG = "PageView";
    /**
     * Shared by every instance, so each view gets a distinct id; the id keys this view's listener
     * in the delegate, and cleanup removes only that listener.
     */
    private static AtomicLong atomicLong = new AtomicLong();

    /**
     * Extra read by the receiver; -1 stands for a missing extra, and such broadcasts are ignored.
     */
    public static final String POSITION = "position";
    public static final String ACTION = "3rw997e2def32csfgaf";

    /**
     * Orientation at construction; onConfigurationChanged and onAttachedToWindow compare against
     * it.
     */
    private int initialOrientation;
    /**
     * Becomes false in cleanup; the async load callbacks check it because fragmentManager is null
     * by then.
     */
    private boolean isActive = true;
    private PdfFragment pdfFragment;
    private PdfDocument pdfDocument;
    private Disposable documentOpeningDisposable;
    /**
     * Held by reference; page-data updates change its entries in place rather than replacing the
     * list.
     */
    private List<PageData> pages;
    /**
     * Set when loading starts and blocks further page-data updates and placeholder changes; reset
     * only when opening fails.
     */
    private boolean loadDocumentHasBeenCalled = false;
    /**
     * Once true it is never reset, so onLayout stops recording the original size for the rest of
     * this view's life.
     */
    private boolean hasOrientationChanged = false;
    private FrameLayout placeholderView;
    private Button button;
    /**
     * Tracks whether the button is already a child of the placeholder, since adding a view that
     * already has a parent throws.
     */
    boolean isButtonAdded = false;
    private long id;
    private FragmentManager fragmentManager;
    /**
     * -1 until the first changed layout; the placeholder's layout listener does nothing while
     * either is still -1.
     */
    private int originalWidth = -1;
    private int originalHeight = -1;
    private PdfPagerDelegate pdfPagerDelegate;
    private boolean enablePageWidthFitting = false;

    public PdfPageView(Context context, boolean isSinglePage, int position, FragmentManager fragmentManager, List<PageData> pages, PdfPagerDelegate pdfPagerDelegate, boolean enablePageWidthFitting) {
        super(context, isSinglePage, position);
        this.enablePageWidthFitting = enablePageWidthFitting;
        this.pages = pages;
        this.fragmentManager = fragmentManager;
        this.pdfPagerDelegate = pdfPagerDelegate;
        // Runs last so every field it relies on is assigned; the receiver and scroll delegate
        // fields are initialized before this body runs.
        init();
    }

    private void init() {
        Meldelio.evaluateEvent(this, "init", null);
        id = atomicLong.incrementAndGet();
        initialOrientation = getContext().getResources().getConfiguration().orientation;
        // Unregistered in cleanup; a missed cleanup leaves this view reachable from the broadcast
        // manager.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter(ACTION));
        this.pdfPagerDelegate.addPageDataChangeListener(id, new PageDataChangeListener() {
            @Override
            public void onUpdatedPageData(List<PageData> updatedPage) {
                Meldelio.evaluateEvent(this, "onUpdatedPageData", new Object[]{updatedPage});
                // Once a load has started, updates no longer change paths or views.
                if (!loadDocumentHasBeenCalled) {
                    for (PageData updatedPageData : updatedPage) {
                        for (PageData pageData : pages) {
                            // Matches by page index and copies when our path is null or differs
                            // ignoring case; equalsIgnoreCase(null) is false, so a null incoming
                            // path also overwrites a set one. Example: ours null, update for index
                            // 0 carries a path, so it is copied.
                            if (pageData.getPageIndex() == updatedPageData.getPageIndex() && (pageData.getPageFilePath() == null || !pageData.getPageFilePath().equalsIgnoreCase(updatedPageData.getPageFilePath()))) {
                                pageData.setPageFilePath(updatedPageData.getPageFilePath());
                            }
                        }
                    }
                    // Re-runs even when nothing was copied, so the placeholder follows the current
                    // download status.
                    setViews();
                }
            }
        });
        setViews();
    }

    /**
     * Receives the next/previous paging permissions from the scroll delegate and passes them to
     * the inherited paging data.
     */
    private PageScrollDelegate pageScrollDelegate = new PageScrollDelegate(new PagingStatusChangeListener() {
        @Override
        public void onPagingStatusChange(boolean nextEnabled, boolean previousEnabled) {
            Meldelio.evaluateEvent(this, "onPagingStatusChange", new Object[]{nextEnabled, previousEnabled});
            pagingScrollData.setAllowPagingData(nextEnabled, previousEnabled);
        }
    });

    private void configurePlaceholder() {
        Meldelio.evaluateEvent(this, "configurePlaceholder", null);
        // Skipped after loading starts. Each branch removes the other widget first, so the button
        // and progress bar never show together.
        if (!loadDocumentHasBeenCalled) {
            // Download finished yet setViews still found a file missing, so a retry is offered
            // instead of waiting.
            if (pdfPagerDelegate.isEditionDownloadFinished()) {
                removeProgressBar(placeholderView);
                addButton(placeholderView);
            } else {
                removeButton(placeholderView);
                addProgressBar(placeholderView);
            }
        }
    }

    private void setViews() {
        Meldelio.evaluateEvent(this, "setViews", null);
        // Loads only when every page file exists; otherwise shows or refreshes the placeholder.
        if (isPageDataListValidPdf()) {
            loadDocument();
        } else {
            setupPlaceHolder();
        }
    }

    private void setupPlaceHolder() {
        Meldelio.evaluateEvent(this, "setupPlaceHolder", null);
        // Created once and reused; setPdfPage removes it and nulls the field, so a later failure
        // builds a new one.
        if (placeholderView == null) {
            placeholderView = new FrameLayout(getContext());
            placeholderView.setId(View.generateViewId());
            placeholderView.setBackgroundColor(Color.WHITE);
            addView(placeholderView);
            placeholderView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Meldelio.evaluateEvent(this, "onLayoutChange", new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                    int width = Math.abs(left - right);
                    int height = Math.abs(bottom - top);
                    int oldWidth = Math.abs(oldLeft - oldRight);
                    int oldHeight = Math.abs(oldBottom - oldTop);
                    // Resizes only when the layout grew and an original size has been recorded.
                    // Example: old 0x0, new 1080x1920 with original size set, so it is resized.
                    if ((originalHeight != -1 && originalWidth != -1) && ((height > oldHeight) || (width > oldWidth))) {
                        layoutViewToPageProportion(placeholderView, originalWidth, originalHeight, isSinglePage());
                    }
                }
            });
        }
        configurePlaceholder();
    }

    private void addButton(ViewGroup placeholderView) {
        Meldelio.evaluateEvent(this, "addButton", new Object[]{placeholderView});
        // Built lazily once and reused across add and remove calls.
        if (button == null) {
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            button = new Button(getContext());
            button.setText(getResources().getText(R.string.retry_btn_text));
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.retry_btn_background_color, null));
            button.setAllCaps(false);
            button.setLayoutParams(params);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Meldelio.evaluateEvent(this, "onClick", new Object[]{view});
                    // Marks the download as in progress before broadcasting the retry request with
                    // retry_download set to true.
                    pdfPagerDelegate.setDownloadStatus(DownloadStatus.inProgress);
                    Intent intent = new Intent("3434fe2def345f4335f");
                    intent.putExtra("retry_download", true);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            });
        }
        if (!isButtonAdded) {
            placeholderView.addView(button);
        }
        isButtonAdded = true;
    }

    private void removeButton(ViewGroup placeholderView) {
        Meldelio.evaluateEvent(this, "removeButton", new Object[]{placeholderView});
        if (button != null) {
            placeholderView.removeView(button);
        }
        // Cleared even when no button exists, keeping the flag in step with the placeholder's
        // children.
        isButtonAdded = false;
    }

    private boolean isPageDataListValidPdf() {
        Meldelio.evaluateEvent(this, "isPageDataListValidPdf", null);
        for (PageData data : pages) {
            // A null path is replaced rather than passed to File, whose constructor throws on
            // null. An empty pages list yields true.
            File pdfFile = new File(data.getPageFilePath() != null ? data.getPageFilePath() : "");
            if (!pdfFile.exists()) return false;
        }
        return true;
    }

    private void loadDocument() {
        Meldelio.evaluateEvent(this, "loadDocument", null);
        // Set before the async work so page-data updates arriving meanwhile are ignored.
        loadDocumentHasBeenCalled = true;
        List<DocumentSource> documentSources = new ArrayList<>();
        // All page files become one document, so a two-page slot shows both pages side by side.
        for (PageData page : pages) {
            documentSources.add(new DocumentSource(Uri.fromFile(new File(page.getPageFilePath()))));
        }
        documentOpeningDisposable = PdfDocumentLoader.openDocumentsAsync(getContext(), documentSources)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pdfDocument -> {
                    Meldelio.evaluateEvent(this, "accept", new Object[]{pdfDocument});
                    this.pdfDocument = pdfDocument;
                    if (adapterPosition == 0) {
                        Size size = pdfDocument.getPageSize(0);
                        // Only the slot at position 0 sets the ratio, from its first page, e.g. a
                        // 612 by 792 page gives about 0.773.
                        setSinglePageRatio(size.width / size.height);
                    }
                    // After cleanup fragmentManager is null, so the fragment is not created.
                    if (isActive) setPdfPage();
                }, throwable -> {
                    Log.e(TAG, "Opening document failed", throwable);
                    // Allows a later page data update to try again, and shows the placeholder meanwhile.
                    loadDocumentHasBeenCalled = false;
                    if (isActive) setupPlaceHolder();
                });
    }

    private String getFragmentTag() {
        Meldelio.evaluateEvent(this, "getFragmentTag", null);
        // Tag is "s" or "d" plus the position, e.g. "d3" for a two-page slot at 3; setPdfPage and
        // cleanup use it to find this view's fragment.
        return (isSinglePage() ? "s" : "d") + String.valueOf(adapterPosition);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Meldelio.evaluateEvent(this, "onReceive", new Object[]{context, intent});
            int position = intent.getIntExtra(POSITION, -1);
            // pdfFragment is only set after the document loaded, so pdfDocument is non-null in
            // this branch.
            if (position != -1 && pdfFragment != null) {
                // A broadcast for another position locks scrolling and zooms this page out; a
                // later broadcast for this position unlocks it.
                if (position != adapterPosition && !pageScrollDelegate.isLocked()) {
                    pageScrollDelegate.setLocked(true);
                    RectF zoomRect = new RectF();
                    // Zoom covers all pages side by side at the first page's size, e.g. two 600 by
                    // 800 pages give right 1200 and bottom 800.
                    zoomRect.right = pdfDocument.getPageSize(0).width * pages.size();
                    zoomRect.bottom = pdfDocument.getPageSize(0).height;
                    pdfFragment.zoomTo(zoomRect, 0, 0);
                    // With those numbers this rect has left 2400, top 1600, right 0 and bottom 0.
                    RectF scrollRect = new RectF((2 * zoomRect.right), (2 * zoomRect.bottom), 0, 0);
                    pdfFragment.scrollTo(scrollRect, 0, 0, true);
                } else if (position == adapterPosition && pageScrollDelegate.isLocked()){
                    pageScrollDelegate.setLocked(false);
                }
            }
        }
    };

    private boolean isSinglePage() {
        Meldelio.evaluateEvent(this, "isSinglePage", null);
        // Decided by page count, not by the isSinglePage flag passed to the constructor; it also
        // picks the layout mode and tag prefix.
        return pages.size() == 1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Meldelio.evaluateEvent(this, "onLayout", new Object[]{changed, left, top, right, bottom});
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout: called");
        // Records the size only on a changed layout while the orientation still matches the
        // initial one.
        if (changed && !hasOrientationChanged) {
            originalWidth = Math.abs(left - right);
            originalHeight = Math.abs(bottom - top);
            if (placeholderView != null) {
                layoutViewToPageProportion(placeholderView, originalWidth, originalHeight, isSinglePage());
            }
        }
    }

    @Override
    public void cleanup() {
        Meldelio.evaluateEvent(this, "cleanup", null);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        if (documentOpeningDisposable != null) {
            documentOpeningDisposable.dispose();
        }
        this.pdfPagerDelegate.removePageDataChangeListener(id);
        // Must run before fragmentManager is nulled, since removeFragment uses it.
        removeFragment((PdfFragment) fragmentManager.findFragmentByTag(getFragmentTag()));
        // Any load callback still queued now skips its view work.
        isActive = false;
        fragmentManager = null;
    }

    private void removeFragment(PdfFragment fragment) {
        Meldelio.evaluateEvent(this, "removeFragment", new Object[]{fragment});
        if (fragment != null) {
            // Committed synchronously so a following tag lookup no longer finds it; state loss is
            // allowed so this works after the host's state is saved.
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            pdfFragment = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        Meldelio.evaluateEvent(this, "onConfigurationChanged", new Object[]{newConfiguration});
        super.onConfigurationChanged(newConfiguration);
        // The flag is only ever set, never cleared, even when rotating back.
        if (newConfiguration.orientation != initialOrientation) {
            hasOrientationChanged = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Meldelio.evaluateEvent(this, "onAttachedToWindow", null);
        super.onAttachedToWindow();
        // Catches a rotation that happened while the view was detached and missed
        // onConfigurationChanged.
        if (this.getContext().getResources().getConfiguration().orientation != initialOrientation) {
            hasOrientationChanged = true;
        }
    }

    public void setPdfPage() {
        Meldelio.evaluateEvent(this, "setPdfPage", null);
        // Does nothing until the document has opened.
        if (pdfDocument == null) return;

        // If the fragment already exists, remove it.
        pdfFragment = (PdfFragment) fragmentManager.findFragmentByTag(getFragmentTag());
        removeFragment(pdfFragment);

        // Instantiate a new fragment.
        PdfConfiguration.Builder configBuilder = new PdfConfiguration.Builder();
        PdfConfiguration configuration = configBuilder
                .fitMode(enablePageWidthFitting ? PageFitMode.FIT_TO_WIDTH : PageFitMode.FIT_TO_SCREEN)
                .layoutMode(isSinglePage() ? PageLayoutMode.SINGLE : PageLayoutMode.DOUBLE)
                .showGapBetweenPages(false)
                .disableFormEditing()
                .build();
        pdfFragment = PdfFragment.newInstance(pdfDocument, configuration);
        // Replaces whatever is in the inherited container under this view's tag, then attaches the
        // listeners and drops the placeholder.
        fragmentManager.beginTransaction().replace(container.getId(), pdfFragment, getFragmentTag()).commitNowAllowingStateLoss();
        addDocumentListener(pdfFragment);
        if (placeholderView != null) {
            removeView(placeholderView);
            placeholderView = null;
        }
    }

    private void addDocumentListener(PdfFragment fragment) {
        Meldelio.evaluateEvent(this, "addDocumentListener", new Object[]{fragment});
        // Document events are only logged, except page clicks, which are broadcast.
        fragment.addDocumentListener(new SimpleDocumentListener() {
            @Override
            public void onDocumentLoaded(@NonNull PdfDocument document) {
                Meldelio.evaluateEvent(this, "onDocumentLoaded", new Object[]{document});
                Log.i(TAG, "onDocumentLoaded called");
            }

            @Override
            public void onDocumentLoadFailed(@NonNull Throwable exception) {
                Meldelio.evaluateEvent(this, "onDocumentLoadFailed", new Object[]{exception});
                Log.i(TAG, "onDocumentLoadFailed called");
                super.onDocumentLoadFailed(exception);
            }

            @Override
            public boolean onPageClick(@NonNull PdfDocument document, int pageIndex, MotionEvent event, @Nullable PointF pagePosition, @Nullable Annotation clickedAnnotation) {
                Meldelio.evaluateEvent(this, "onPageClick", new Object[]{document, pageIndex, event, pagePosition, clickedAnnotation});
                Size size = document.getPageSize(pageIndex);
                if (pagePosition != null) {
                    // Sends the tap in page coordinates with the page's size and index; a click
                    // without a page position sends nothing.
                    Intent intent = PdfViewBroadcastReceiver.createPageTapIntent(pagePosition.x, pagePosition.y, size.width, size.height, pageIndex);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
                // Returning false leaves the click unconsumed.
                return false;
            }

            @Override
            public void onDocumentZoomed(@NonNull PdfDocument document, int pageIndex, float scaleFactor) {
                Meldelio.evaluateEvent(this, "onDocumentZoomed", new Object[]{document, pageIndex, scaleFactor});
                super.onDocumentZoomed(document, pageIndex, scaleFactor);
            }
        });
        fragment.addDocumentScrollListener(new DocumentScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull PdfFragment fragment, @NonNull ScrollState newState) {
                Meldelio.evaluateEvent(this, "onScrollStateChanged", new Object[]{fragment, newState});
            }

            @Override
            public void onDocumentScrolled(@NonNull PdfFragment fragment, int oldPageIndex, int oldPagePositionX, int oldPagePositionY, int newPageIndex, int newPagePositionX, int newPagePositionY) {
                Meldelio.evaluateEvent(this, "onDocumentScrolled", new Object[]{fragment, oldPageIndex, oldPagePositionX, oldPagePositionY, newPageIndex, newPagePositionX, newPagePositionY});
                // Each scroll is passed to the scroll delegate, which may change the paging
                // permissions above.
                pageScrollDelegate.onPageScroll(fragment);
            }
        });
    }

}
