/*
 * Hosts a paged PDF viewer inside a React Native view: a ViewPager whose adapter works through the
 * activity's fragment manager and shows one or two pages per position. Props from the manager
 * (page locations, page index, double-page mode, width fitting, download status) are kept in
 * fields and pushed into the adapter or its delegate once those exist. The adapter is created on
 * the first layout with a renderable size, or earlier if a mode setter runs first. Page swipes
 * update pageIndex and are reported through ReactNativePdfEventsReporter, while taps and retry
 * requests arrive through a local broadcast receiver that is registered on attach and removed on
 * detach. A Choreographer loop re-lays out the children every frame until reset stops it.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPageAdapter;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfPagerDelegate;
import com.pelbevan.core.react_modules.pdf_view.view_pager.PdfViewPager;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.ui.PdfFragment;

import java.util.ArrayList;
import java.util.List;

public class PdfView extends FrameLayout {

    private static final String TAG = "PdfView";

    /**
     * setupViewPager replaces this on every call; keeping it lets later download-status changes
     * reach the delegate of the current adapter.
     */
    private PdfPagerDelegate pdfPagerDelegate;
    private PdfViewPager viewPager;
    private List<String> pdfPages;
    private FragmentManager fragmentManager;
    private LocalBroadcastManager localBroadcastManager;
    private PdfViewBroadcastReceiver broadcastReceiver;
    private DownloadStatus downloadStatus;

    /**
     * Logical page index, distinct from the adapter position: in double-page mode one position can
     * cover two pages, so the adapter converts between the two.
     */
    private int pageIndex = 0;
    private boolean autoDoublePageMode;
    /**
     * Boxed, so a null value from the zoomToPageWidth prop is stored and passed on to the delegate
     * unchanged.
     */
    private Boolean enablePageWidthFitting;
    /**
     * Orientation seen at the last layout; isSinglePageMode reads this field rather than the live
     * configuration, and a mismatch at layout time switches the page mode.
     */
    private int lastScreenOrientation;
    private FrameLayout container;
    /**
     * Keeps the per-frame layout loop going; reset clears it, and the loop ends after the frame
     * that is already queued.
     */
    private boolean isActive;
    /**
     * True until the first attach or the first setPageIndex call; once it is false, each attach
     * takes the refresh path.
     */
    private boolean hasNotBeenAttached;
    private int viewPagerScrollState;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private ReactNativePdfEventsReporter reactNativePdfEventsReporter;

    private ApplicationConfig applicationConfig;
    private SizeConfiguration sizeConfiguration;

    /**
     * Defaults are set before init: double-page mode starts on, width fitting starts off, and the
     * page list starts empty, not null.
     */
    public PdfView(ThemedReactContext context, ApplicationConfig applicationConfig) {
        super(context);

        this.autoDoublePageMode = true;
        this.enablePageWidthFitting = false;
        this.pdfPages = new ArrayList<>();
        this.isActive = true;
        this.hasNotBeenAttached = true;
        this.viewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;
        this.applicationConfig = applicationConfig;
        init(context);
    }

    /**
     * Needs the React context's current activity to be a FragmentActivity; otherwise the cast
     * fails. Builds the tree PdfView > container > viewPager and starts the per-frame loop.
     */
    private void init(ThemedReactContext context) {
        Meldelio.evaluateEvent(this, "init", new Object[]{context});
        this.lastScreenOrientation = this.getContext().getResources().getConfiguration().orientation;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        this.broadcastReceiver = new PdfViewBroadcastReceiver(this);
        this.reactNativePdfEventsReporter = new ReactNativePdfEventsReporter();
        this.sizeConfiguration = new SizeConfiguration();

        this.fragmentManager = ((FragmentActivity) context.getCurrentActivity()).getSupportFragmentManager();

        this.container = new FrameLayout(this.getContext());
        this.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.viewPager = new PdfViewPager(this.getContext());
        this.viewPager.setId(View.generateViewId());
        // Keeps two pages on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(2);
        container.addView(viewPager);

        // Re-lays out the children on every frame while the view is active
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                Meldelio.evaluateEvent(this, "doFrame", new Object[]{new Long(frameTimeNanos)});
                // Measures each child to exactly this view's measured size, lays it out, then
                // fires the global layout listeners, so the pager tracks this view's size on every
                // frame.
                manuallyLayoutChildren();
                getViewTreeObserver().dispatchOnGlobalLayout();

                // Posting again only while active keeps the loop running; once reset clears
                // isActive, the chain stops.
                if (isActive)
                    Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }


    /**
     * Records the new size and, once SizeConfiguration allows rendering, makes sure an adapter
     * exists. On an orientation change it asks the adapter to switch page mode and remap the
     * current position, then jumps there; otherwise it only refreshes the adapter.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Meldelio.evaluateEvent(this, "onLayout", new Object[]{new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});
        super.onLayout(changed, l, t, r, b);
        Log.d(TAG, "onLayout: called");


        this.sizeConfiguration.setHeight(b - t);
        this.sizeConfiguration.setWidth(r - l);

        int orientation = this.getContext().getResources().getConfiguration().orientation;

        // Until canRender passes for the recorded width and height, no adapter is created and
        // nothing below runs.
        if (this.sizeConfiguration.canRender()) {

            initViewPagerData();

            PdfPageAdapter pagerAdapter = getViewPagerAdapter();

            if (pagerAdapter != null) {
                if (orientation != lastScreenOrientation) {
                    // This must be updated before isSinglePageMode is called below, because that
                    // method reads this field.
                    lastScreenOrientation = orientation;

                    int currentAdapterPosition = viewPager.getCurrentItem();
                    int adapterPosition = pagerAdapter.updatePageModeAndGetNewAdapterPosition(isSinglePageMode(), currentAdapterPosition, this.pageIndex);
                    // Notifying first lets the pager see any changed page count before it jumps to
                    // the remapped position.
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(adapterPosition);
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Creates the adapter only once; later mode changes go through the setters, which call
     * setupViewPager directly.
     */
    private void initViewPagerData() {
        Meldelio.evaluateEvent(this, "initViewPagerData", null);
        if (getViewPagerAdapter() != null) {
            return;
        }
        this.setupViewPager();
    }

    /**
     * Builds a new delegate and adapter from the current fields and replaces any existing adapter.
     * Because the mode setters call this directly, an adapter can exist before the first layout.
     * It reads viewPager and fragmentManager, so it must run after init.
     */
    public void setupViewPager() {
        Meldelio.evaluateEvent(this, "setupViewPager", null);
        pdfPagerDelegate = new PdfPagerDelegate(pdfPages, isSinglePageMode(), this.downloadStatus, enablePageWidthFitting);
        viewPager.setAdapter(new PdfPageAdapter(getContext(), fragmentManager, pdfPagerDelegate));

        // Removing the old listener keeps a single page change from producing duplicate broadcasts
        // and index updates.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Meldelio.evaluateEvent(this, "onPageScrolled", new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
            }

            @Override
            public void onPageSelected(int i) {
                Meldelio.evaluateEvent(this, "onPageSelected", new Object[]{new Integer(i)});
                // Announces the new adapter position under the extra "position"; the action
                // differs from PdfViewBroadcastReceiver.ACTION, so this view's own receiver does
                // not handle it.
                Intent intent = new Intent("3rw997e2def32csfgaf");
                intent.putExtra("position", i);
                localBroadcastManager.sendBroadcast(intent);
                // i is an adapter position; updatePageIndex converts it to a page index before
                // anything is reported.
                updatePageIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Meldelio.evaluateEvent(this, "onPageScrollStateChanged", new Object[]{new Integer(state)});
                viewPagerScrollState = state;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Re-applies an index that was set before this adapter existed, since a fresh adapter
        // starts at position 0; index 0 needs no move.
        if (this.pageIndex != 0) {
            setPageIndex(this.pageIndex);
        }
    }

    /**
     * Stores the list by reference for adapters built later and hands it to the current adapter,
     * if there is one.
     */
    public void setPageLocations(List<String> pages) {
        Meldelio.evaluateEvent(this, "setPageLocations", new Object[]{pages});
        this.pdfPages = pages;
        if (getViewPagerAdapter() != null) {
            getViewPagerAdapter().setPdfPages(pages);
        }
    }

    /**
     * Rebuilds the pager at once, even before any layout; setupViewPager carries the current
     * pageIndex over to the new adapter.
     */
    public void setAutoDoublePageMode(boolean enableAutoDoublePageMode) {
        Meldelio.evaluateEvent(this, "setAutoDoublePageMode", new Object[]{new Boolean(enableAutoDoublePageMode)});
        this.autoDoublePageMode = enableAutoDoublePageMode;
        setupViewPager();
    }

    /**
     * Rebuilds the pager at once, as the double-page setter does.
     */
    public void setPageWidthFitting(Boolean enablePageWidthFitting) {
        Meldelio.evaluateEvent(this, "setPageWidthFitting", new Object[]{enablePageWidthFitting});
        this.enablePageWidthFitting = enablePageWidthFitting;
        setupViewPager();
    }

    /**
     * Null before the first setupViewPager call and after reset; the cast relies on setupViewPager
     * being the only place an adapter is set.
     */
    private PdfPageAdapter getViewPagerAdapter() {
        Meldelio.evaluateEvent(this, "getViewPagerAdapter", null);
        return this.viewPager != null ? (PdfPageAdapter) this.viewPager.getAdapter() : null;
    }

    /**
     * Forces each direct child to this view's measured size at the origin. Before this view has
     * been measured, that size is 0 by 0.
     */
    private void manuallyLayoutChildren() {
        Meldelio.evaluateEvent(this, "manuallyLayoutChildren", null);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY)
            );
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }

        // container is null after reset, and one queued frame can still run after that, so the
        // null check is needed.
        if (this.container != null)
            this.container.bringToFront();
    }

    /**
     * Keeps the logical index even when there is no adapter, so setupViewPager can apply it later;
     * with an adapter, it maps the index to a position and moves only when that position differs.
     */
    public void setPageIndex(int pageIndex) {
        Meldelio.evaluateEvent(this, "setPageIndex", new Object[]{new Integer(pageIndex)});
        // Clearing this sends a later attach down the refresh path in onAttachedToWindow.
        hasNotBeenAttached = false;
        PdfPageAdapter pdfPageAdapter = getViewPagerAdapter();
        // The field is set before the pager moves, so the resulting onPageSelected finds this
        // index already stored; if the mapping agrees, no change event is sent back.
        this.pageIndex = pageIndex;
        if (pdfPageAdapter != null) {
            int currentPosition = this.viewPager.getCurrentItem();
            int newPosition = pdfPageAdapter.getAdapterPositionForPageIndex(pageIndex);
            if (currentPosition != newPosition) {
                this.viewPager.setCurrentItem(newPosition);
            }
        }
    }

    /**
     * The first attach only clears the flag. Later attaches refresh the adapter when the
     * orientation matches lastScreenOrientation and leave orientation changes to onLayout. The
     * receiver is registered here on every attach, which pairs with the unregister on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        Meldelio.evaluateEvent(this, "onAttachedToWindow", null);
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow: called");

        if (hasNotBeenAttached) {
            hasNotBeenAttached = false;
        } else {
            // Refreshes the pages when re-attached in the same orientation
            int screenOrientation = this.getContext().getResources().getConfiguration().orientation;
            PdfPageAdapter pagerAdapter = getViewPagerAdapter();

            if (screenOrientation == lastScreenOrientation && pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }

        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(PdfViewBroadcastReceiver.ACTION));
    }


    /**
     * Flushes pending fragment transactions, then removes the receiver registered in
     * onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        Meldelio.evaluateEvent(this, "onDetachedFromWindow", null);
        super.onDetachedFromWindow();
        fragmentManager.executePendingTransactions();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }


    /**
     * Passes both the current page index and the new position to the adapter and reports only a
     * real change; for example, if pageIndex is 4 and the result is 4, no event is sent.
     */
    private void updatePageIndex(int adapterPosition) {
        Meldelio.evaluateEvent(this, "updatePageIndex", new Object[]{new Integer(adapterPosition)});
        if (getViewPagerAdapter() == null)
            return;

        int newPageIndex = getViewPagerAdapter().getPageIndex(this.pageIndex, adapterPosition);

        if (this.pageIndex != newPageIndex) {
            this.pageIndex = newPageIndex;
            this.onPageIndexChanged(this.pageIndex);
        }
    }

    /**
     * Single-page unless the last seen orientation is not portrait and auto double-page mode is
     * on. Portrait with auto on gives true, landscape with auto on gives false, and any
     * orientation with auto off gives true.
     */
    private boolean isSinglePageMode() {
        Meldelio.evaluateEvent(this, "isSinglePageMode", null);
        return lastScreenOrientation == Configuration.ORIENTATION_PORTRAIT || !autoDoublePageMode;
    }

    /**
     * Tags the event with this view's id; the context cast holds because the view is built with a
     * ThemedReactContext.
     */
    private void onPageIndexChanged(int pageIndex) {
        Meldelio.evaluateEvent(this, "onPageIndexChanged", new Object[]{new Integer(pageIndex)});
        reactNativePdfEventsReporter.onPageIndexChanged(this.getId(), pageIndex, (ReactContext) getContext());
    }

    /**
     * doublePageIndex 1 marks the second page of the shown pair, so pageIndex 6 reports page 7;
     * any other value reports pageIndex itself.
     */
    public void onTap(float x, float y, float width, float height, int doublePageIndex) {
        Meldelio.evaluateEvent(this, "onTap", new Object[]{new Float(x), new Float(y), new Float(width), new Float(height), new Integer(doublePageIndex)});
        int tappedPageIndex = this.pageIndex;

        if (doublePageIndex == 1)
            tappedPageIndex += 1;

        reactNativePdfEventsReporter.onTap(this.getId(), x, y, width, height, tappedPageIndex, (ReactContext) getContext());
    }

    /**
     * Tears the view down: removes every PdfFragment in the activity's fragment manager in one
     * immediate commit that allows state loss, clears the adapter, stops the frame loop and clears
     * PSPDFKit caches. Afterwards container stays null and the loop does not restart.
     */
    public void reset() {
        Meldelio.evaluateEvent(this, "reset", null);
        List<Fragment> oldFragments = fragmentManager.getFragments();
        if (oldFragments != null) {
            FragmentTransaction oldFragmentTransaction = fragmentManager.beginTransaction();

            for (Fragment fragment : oldFragments) {
                if (fragment instanceof PdfFragment) {
                    oldFragmentTransaction.remove(fragment);
                }
            }

            oldFragmentTransaction.commitNowAllowingStateLoss();
            if (getViewPagerAdapter() != null) {
                viewPager.setAdapter(null);
            }
        }

        this.container = null;
        this.isActive = false;
        PSPDFKit.clearCaches(this.getContext(), true);
    }

    public void retryDownload() {
        Meldelio.evaluateEvent(this, "retryDownload", null);
        reactNativePdfEventsReporter.retryDownload(this.getId(), (ReactContext) getContext());
    }

    /**
     * Kept for delegates built later and forwarded to the current delegate, so the status can
     * arrive before or after the pager is set up.
     */
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        Meldelio.evaluateEvent(this, "setDownloadStatus", new Object[]{downloadStatus});
        this.downloadStatus = downloadStatus;
        if (pdfPagerDelegate != null) {
            this.pdfPagerDelegate.setDownloadStatus(downloadStatus);
        }
    }
}
