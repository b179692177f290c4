/*
 * A ViewPager for PDF pages that lets the current page's scroll state block swipes between pages.
 * On touch down it fetches that page's PagingScrollData from the adapter. On each move it weighs
 * the swipe direction against those flags to decide whether the pager may take the gesture. Only
 * single-finger gestures are ever intercepted. IllegalArgumentException from the base touch
 * handling is logged and the event dropped, as is IllegalStateException while intercepting.
 * setCurrentItem always jumps without animation.
 */
package com.pelbevan.core.react_modules.pdf_view.view_pager;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PagingScrollData;

public class PdfViewPager extends ViewPager {

  private static final String TAG = "PdfViewPager";
  /**
   * Pixels of horizontal travel needed before a page that allows paging on only one side hands the
   * swipe to the pager.
   */
  private static final int MIN_DISTANCE = 50;
  private float downX;
  private float moveX;
  /**
   * Starts true and is reset to false on ACTION_UP. In the one-sided cases a move shorter than
   * MIN_DISTANCE leaves whatever the previous move decided.
   */
  private boolean allowPaging = true;
  private PagingScrollData currentPagingScrollData;

  public PdfViewPager(Context context) {
    super(context);
  }

  @Nullable
  private PdfPageAdapter getPdfPageAdapter() {
    Meldelio.evaluateEvent(this, "getPdfPageAdapter", null);
    PagerAdapter adapter = getAdapter();
    if (adapter != null && adapter instanceof PdfPageAdapter) {
      return (PdfPageAdapter) adapter;
    }
    return null;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    Meldelio.evaluateEvent(this, "onInterceptTouchEvent", new Object[]{ev});
    try {
      PdfPageAdapter pdfPageAdapter = getPdfPageAdapter();
      if (pdfPageAdapter == null) {
        // Without a PdfPageAdapter the pager acts as a plain ViewPager, limited to single-finger
        // gestures.
        return ev.getPointerCount() == 1 && super.onInterceptTouchEvent(ev);
      }
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Scroll data is captured once per gesture, and the adapter returns default data when
          // the current page is not instantiated.
          currentPagingScrollData = pdfPageAdapter.getPagingDataForPosition(getCurrentItem());
          downX = ev.getX();
          break;

        case MotionEvent.ACTION_MOVE:
          moveX = ev.getX();

          // Null here means no ACTION_DOWN has been seen since the last ACTION_UP, so there is no
          // page state to consult.
          if (currentPagingScrollData == null) {
            return ev.getPointerCount() == 1 && super.onInterceptTouchEvent(ev);
          }

          final boolean goingLeft = moveX < downX;
          final boolean allowLeftPaging = currentPagingScrollData.isAllowLeftPaging();
          final boolean allowRightPaging = currentPagingScrollData.isAllowRightPaging();

          if (allowLeftPaging && allowRightPaging) {
            // free scrolling
            allowPaging = true;
          } else if (allowLeftPaging && !goingLeft) {
            // Only left paging allowed and the finger moving right: paging starts past
            // MIN_DISTANCE. Down at 100 and move at 160 gives 60 > 50.
            if (moveX - downX > MIN_DISTANCE) {
              allowPaging = true;
            }
          } else if (allowRightPaging && goingLeft) {
            // The mirror case: down at 200 and move at 140 gives -60 < -50.
            if (moveX - downX < -MIN_DISTANCE) {
              allowPaging = true;
            }
          } else {
            // Neither flag set, or a move toward the side that is not allowed: the pager does not
            // take the gesture.
            allowPaging = false;
          }

          return allowPaging && ev.getPointerCount() == 1 && super.onInterceptTouchEvent(ev);

        case MotionEvent.ACTION_UP:
          this.currentPagingScrollData = null;
          allowPaging = false;

          break;
      }

      return ev.getPointerCount() == 1 && super.onInterceptTouchEvent(ev);
    } catch (IllegalStateException | IllegalArgumentException e) {
      Log.i("PdfViewPager", "onInterceptTouchEvent: ", e);
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    Meldelio.evaluateEvent(this, "onTouchEvent", new Object[]{ev});
    try {
      return super.onTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      Log.i("PdfViewPager", "onTouchEvent: ", e);
      return false;
    }
  }

  @Override
  public void setCurrentItem(int item) {
    Meldelio.evaluateEvent(this, "setCurrentItem", new Object[]{new Integer(item)});
    // Every call, whatever the caller, jumps straight to the item without the scroll animation.
    super.setCurrentItem(item, false);
  }
}
