/*
 * Holds the page list and display mode shared by the adapter and its pages, and maps between page
 * indices and pager positions. In single mode each position shows one page. In double mode
 * position 0 shows page 0 alone and each later position p shows pages 2p-1 and 2p. Listeners
 * registered by page number receive the page list whenever setPdfPages runs or the download status
 * changes. The download status and the width-fitting flag are only stored and read back here.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.pdf_view.view_pager.listeners.PageDataChangeListener;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfPagerDelegate {

  private List<PageData> pageDataList;
  private boolean singlePageMode;
  private boolean enablePageWidthFitting;
  /**
   * Keyed by page number, so a second listener for the same number replaces the first.
   */
  private Map<Long, PageDataChangeListener> pageDataChangeListeners;
  private DownloadStatus downloadStatus;

  public PdfPagerDelegate(
    final List<String> pdfPages,
    final boolean singlePageMode,
    final DownloadStatus downloadStatus,
    final boolean enablePageWidthFitting
    ) {
    this.pageDataChangeListeners =  new HashMap<>();
    this.singlePageMode = singlePageMode;
    this.enablePageWidthFitting = enablePageWidthFitting;
    this.downloadStatus = downloadStatus;
    // Each page's number is its index in the given list, in order.
    generatePageData(pdfPages);
  }

  private void generatePageData(final List<String> pdfPages) {
    Meldelio.evaluateEvent(this, "generatePageData", new Object[]{pdfPages});
    List<PageData> pageDataList = new ArrayList<>();
    for (int i = 0; i < pdfPages.size(); i++) {
      pageDataList.add(new PageData(i, pdfPages.get(i)));
    }
    this.pageDataList = pageDataList;
  }

  public void setSinglePageMode(boolean singlePageMode) {
    Meldelio.evaluateEvent(this, "setSinglePageMode", new Object[]{new Boolean(singlePageMode)});
    this.singlePageMode = singlePageMode;
  }

  public int getPageIndex(int oldPageIndex, int newPosition) {
    Meldelio.evaluateEvent(this, "getPageIndex", new Object[]{new Integer(oldPageIndex), new Integer(newPosition)});
    // Maps a position to the first page it shows: in double mode position 3 gives page 5 (3*2-1),
    // and position 0 gives 0.
    return singlePageMode || newPosition == 0 ? newPosition : (((newPosition * 2) - 1));
  }

  public void setPdfPages(final List<String> pdfPaths) {
    Meldelio.evaluateEvent(this, "setPdfPages", new Object[]{pdfPaths});
    // The list is rebuilt before the listeners run, so they receive the new data.
    generatePageData(pdfPaths);
    notifyPageDataChangeListeners();
  }

  public int getAdapterPositionForPageIndex(int index) {
    Meldelio.evaluateEvent(this, "getAdapterPositionForPageIndex", new Object[]{new Integer(index)});
    // In double mode pages 5 and 6 both give position 3, since integer division drops the
    // remainder ((5+1)/2 and (6+1)/2). Page 0 gives 0.
    return singlePageMode ? index : ((index + 1) / 2);
  }

  public int getAdapterCount() {
    Meldelio.evaluateEvent(this, "getAdapterCount", null);
    final int singlePageCount = this.pageDataList.size();
    // Double mode: 7 pages give (7+2)/2 = 4 positions (0, 1-2, 3-4, 5-6). 8 pages give 5, and the
    // last position holds page 7 alone. An empty list yields no positions.
    return singlePageMode || singlePageCount == 0 ? singlePageCount : (singlePageCount + 2) / 2;
  }

  public boolean isSinglePageMode() {
    Meldelio.evaluateEvent(this, "isSinglePageMode", null);
    return this.singlePageMode;
  }

  public List<PageData> getPdfPathsForPosition(final int position) {
    Meldelio.evaluateEvent(this, "getPdfPathsForPosition", new Object[]{new Integer(position)});
    List<PageData> pathList = new ArrayList<>();
    // Position 0 holds page 0 alone in both modes. An empty page list makes get(0) throw, which
    // getAdapterCount avoids by reporting no positions.
    if (position == 0) {
      pathList.add(pageDataList.get(0));
    } else {
      if (singlePageMode) {
        pathList.add(pageDataList.get(position));
      } else {
        // Position 2 gives pages 3 and 4. The right page is left out past the end of the list:
        // with 8 pages, position 4 shows only page 7.
        final int pageIndexLeft = (position * 2) - 1;
        final int pageIndexRight = pageIndexLeft + 1;
        pathList.add(pageDataList.get(pageIndexLeft));
        if (pageIndexRight < pageDataList.size()) {
          pathList.add(pageDataList.get(pageIndexRight));
        }
      }
    }
    return pathList;
  }

  private void notifyPageDataChangeListeners() {
    Meldelio.evaluateEvent(this, "notifyPageDataChangeListeners", null);
    for(PageDataChangeListener listener: pageDataChangeListeners.values()) {
      // Every listener receives the list instance just stored.
      listener.onUpdatedPageData(pageDataList);
    }
  }

  public void addPageDataChangeListener(long pageNumber, PageDataChangeListener pageDataChangeListener) {
    Meldelio.evaluateEvent(this, "addPageDataChangeListener", new Object[]{new Long(pageNumber), pageDataChangeListener});
    pageDataChangeListeners.put(pageNumber, pageDataChangeListener);
  }

  public void removePageDataChangeListener(long pageNumber) {
    Meldelio.evaluateEvent(this, "removePageDataChangeListener", new Object[]{new Long(pageNumber)});
    pageDataChangeListeners.remove(pageNumber);
  }

  public boolean isEditionDownloadFinished() {
    Meldelio.evaluateEvent(this, "isEditionDownloadFinished", null);
    // Any status other than inProgress counts as finished, a null status included.
    return downloadStatus != DownloadStatus.inProgress;
  }

  public void setDownloadStatus(DownloadStatus editionDownloadStatus) {
    Meldelio.evaluateEvent(this, "setDownloadStatus", new Object[]{editionDownloadStatus});
    // Listeners are notified only on an actual status change, and they receive the current page
    // list.
    if (downloadStatus != editionDownloadStatus) {
      downloadStatus = editionDownloadStatus;
      notifyPageDataChangeListeners();
    }
  }

  public boolean isEnablePageWidthFitting() {
    Meldelio.evaluateEvent(this, "isEnablePageWidthFitting", null);
    return enablePageWidthFitting;
  }
}
