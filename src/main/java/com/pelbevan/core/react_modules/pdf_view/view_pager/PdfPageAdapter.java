/*
 * Supplies ViewPager pages for a PDF, each page a PageView holding one or two PDF pages. Counting
 * and index-to-position math are delegated to PdfPagerDelegate, which the adapter also hands to
 * every PageView it creates. instantiateItem and destroyItem keep the pageViews set in step with
 * the views attached to the container. getPagingDataForPosition searches that set so the pager can
 * ask whether the current page lets a swipe change page. A switch between single and double page
 * mode goes through updatePageModeAndGetNewAdapterPosition, after which getItemPosition marks
 * views built for the old mode for recreation.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PagingScrollData;
import com.pelbevan.core.react_modules.pdf_view.view_pager.page.PageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PdfPageAdapter extends PagerAdapter {

  private static final String TAG = "PdfView";
  private Context context;
  private FragmentManager fm;
  private PdfPagerDelegate pdfPagerDelegate;
  /**
   * Holds only the PageViews currently instantiated, so a lookup by position finds nothing for
   * pages the pager has not created or has already destroyed.
   */
  private Set<Object> pageViews;

  public PdfPageAdapter(
    final Context context,
    final FragmentManager fm,
    final PdfPagerDelegate pdfPagerDelegate
  ) {
    this.pageViews = new HashSet<>();
    this.context = context;
    this.fm = fm;
    this.pdfPagerDelegate = pdfPagerDelegate;
  }

  @Override
  public int getCount() {
    Meldelio.evaluateEvent(this, "getCount", null);
    return pdfPagerDelegate.getAdapterCount();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
    Meldelio.evaluateEvent(this, "isViewFromObject", new Object[]{view, o});
    // Each item object is the page view itself, so an identity comparison is enough.
    return (view == o);
  }

  public int updatePageModeAndGetNewAdapterPosition(
    boolean singlePageMode,
    int currentAdapterPosition,
    int currentPageIndex
  ) {
    Meldelio.evaluateEvent(this, "updatePageModeAndGetNewAdapterPosition", new Object[]{new Boolean(singlePageMode), new Integer(currentAdapterPosition), new Integer(currentPageIndex)});
    // Same mode as before: the current position still shows the same pages and is returned as is.
    if (singlePageMode == pdfPagerDelegate.isSinglePageMode()) {
      return currentAdapterPosition;
    }

    // The mode is changed on the shared delegate first, so the page index is mapped under the new
    // mode. Page 5 becomes position 5 in single mode and position 3 in double mode.
    pdfPagerDelegate.setSinglePageMode(singlePageMode);
    return getAdapterPositionForPageIndex(currentPageIndex);
  }

  public int getPageIndex(int currentPageIndex, int adapterPosition) {
    Meldelio.evaluateEvent(this, "getPageIndex", new Object[]{new Integer(currentPageIndex), new Integer(adapterPosition)});
    return pdfPagerDelegate.getPageIndex(currentPageIndex, adapterPosition);
  }

  public int getAdapterPositionForPageIndex(int pageIndex) {
    Meldelio.evaluateEvent(this, "getAdapterPositionForPageIndex", new Object[]{new Integer(pageIndex)});
    return pdfPagerDelegate.getAdapterPositionForPageIndex(pageIndex);
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    Meldelio.evaluateEvent(this, "getItemPosition", new Object[]{object});
    if (object instanceof PageView) {
      PageView pageView = (PageView) object;

      if (pdfPagerDelegate.isSinglePageMode() != pageView.isSinglePageMode()) {
        /*If the mode has changed, POSITION_NONE is returned so the item will be recreated*/
        return POSITION_NONE;
      }
      return POSITION_UNCHANGED;
    }
    // Any object that is not a PageView is reported as gone.
    return POSITION_NONE;
  }

  @Override
  public void destroyItem(
    @NonNull ViewGroup container,
    int position,
    @NonNull Object object
  ) {
    Meldelio.evaluateEvent(this, "destroyItem", new Object[]{container, new Integer(position), object});
    Log.d(TAG, "destroyItem: called");
    // The cast relies on every item coming from instantiateItem, which returns only PageViews.
    PageView pageView = (PageView) object;
    pageView.cleanup();
    // Leaving the set before detaching means later paging lookups no longer see this page.
    pageViews.remove(object);
    container.removeView(pageView);
  }

  @NonNull
  @Override
  public Object instantiateItem(
    @NonNull ViewGroup container,
    int position
  ) {
    Meldelio.evaluateEvent(this, "instantiateItem", new Object[]{container, new Integer(position)});
    Log.d(TAG, "instantiateItem: called");
    // One or two PageData entries, depending on the position and the delegate's mode.
    List<PageData> pdfPathForPosition = pdfPagerDelegate.getPdfPathsForPosition(position);
    PageView pageView = PageView.createPageView(
      context,
      fm,
      position,
      pdfPathForPosition,
      pdfPagerDelegate
    );
    container.addView(pageView);
    pageViews.add(pageView);
    return pageView;
  }

  public void setPdfPages(List<String> pdfPages) {
    Meldelio.evaluateEvent(this, "setPdfPages", new Object[]{pdfPages});
    // The delegate rebuilds its page list and notifies its registered page listeners.
    pdfPagerDelegate.setPdfPages(pdfPages);
  }

  public PagingScrollData getPagingDataForPosition(int position) {
    Meldelio.evaluateEvent(this, "getPagingDataForPosition", new Object[]{new Integer(position)});
    for (Object pageView: pageViews) {
      if (pageView instanceof PageView) {
        final PageView page = (PageView) pageView;
        if (page.getAdapterPosition() == position) {
          return page.getPagingScrollData();
        }
      }
    }
    // No live page at this position: a fresh PagingScrollData with its default flags is returned
    // instead of null.
    return new PagingScrollData();
  }
}
