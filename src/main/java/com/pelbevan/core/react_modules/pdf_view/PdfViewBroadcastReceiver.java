/*
 * Carries taps and retry requests to one PdfView over local broadcasts under a single action.
 * createPageTapIntent packs the tap geometry into a bundle extra; onReceive unpacks it and calls
 * onTap, or calls retryDownload when the retry extra is present. PdfView registers this receiver
 * on attach and unregisters it on detach.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelio.Meldelio;

public class PdfViewBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "3434fe2def345f4335f";
    private static final String TAP_DATA = "tap_data";
    private static final String TAP_HEIGHT = "height";
    private static final String TAP_WIDTH = "width";
    private static final String TAP_Y = "y";
    private static final String TAP_X = "x";
    private static final String TAP_LOCAL_PAGE_INDEX = "double_page_index";
    /**
     * Public so senders can add it as an extra; only its presence is checked, never its value.
     */
    public static final String RETRY_DOWNLOAD = "retry_download";


    private PdfView pdfView;

    public PdfViewBroadcastReceiver(PdfView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Meldelio.evaluateEvent(this, "onReceive", new Object[]{context, intent});
        if (pdfView == null)
            return;

        // When an intent carries both extras, the tap data wins; an intent with neither is
        // ignored.
        if (intent.hasExtra(TAP_DATA)) {
            Bundle tapData = intent.getBundleExtra(TAP_DATA);

            // Missing keys read as 0, so a partial bundle still produces a tap, with 0 for each
            // absent value.
            float x = tapData.getFloat(TAP_X);
            float y = tapData.getFloat(TAP_Y);
            float width = tapData.getFloat(TAP_WIDTH);
            float height = tapData.getFloat(TAP_HEIGHT);
            int localPageIndex = tapData.getInt(TAP_LOCAL_PAGE_INDEX);

            pdfView.onTap(x, y, width, height, localPageIndex);

        } else if (intent.hasExtra(RETRY_DOWNLOAD)) {
            pdfView.retryDownload();
        }


    }

    public static Intent createPageTapIntent(float x, float y, float width, float height, int doublePageIndex) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewBroadcastReceiver", "createPageTapIntent", new Object[]{new Float(x), new Float(y), new Float(width), new Float(height), new Integer(doublePageIndex)});
        Intent intent = new Intent(ACTION);

        Bundle tapData = new Bundle();
        tapData.putFloat(TAP_X, x);
        tapData.putFloat(TAP_Y, y);
        tapData.putFloat(TAP_WIDTH, width);
        tapData.putFloat(TAP_HEIGHT, height);
        tapData.putInt(TAP_LOCAL_PAGE_INDEX, doublePageIndex);

        intent.putExtra(TAP_DATA, tapData);

        return intent;
    }
}
