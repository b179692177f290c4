/*
 * React Native view manager that exposes PdfView under the name EPPPdfView. It creates views, maps
 * JS props onto the view's setters, declares the bubbling events the view emits, and resets each
 * view when it is dropped. Its injected fields are filled in the constructor, so applicationConfig
 * is set before any view is created.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class PdfViewManager extends SimpleViewManager {

    private static final String TAG = "PdfViewManager";
    @Inject
    public Context context;
    @Inject
    public ApplicationConfig applicationConfig;
    private String licenseKey;

    public PdfViewManager() {
        this.licenseKey = "";

        // Injection runs inside the constructor and fills the public context and applicationConfig
        // fields.
        CoreBootstraper.getInstance()
                .getCoreComponent()
                .inject(this);
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        Meldelio.evaluateEvent(this, "createViewInstance", new Object[]{reactContext});
        return createPdfView(reactContext);
    }

    /**
     * A subclass can override this to supply its own PdfView; every view receives the shared
     * applicationConfig.
     */
    protected PdfView createPdfView(ThemedReactContext reactContext) {
        return new PdfView(reactContext, this.applicationConfig);
    }

    @ReactProp(name = "pageIndex")
    public void setPageIndex(PdfView pdfView, int pageIndex) {
        Meldelio.evaluateEvent(this, "setPageIndex", new Object[]{pdfView, new Integer(pageIndex)});
        pdfView.setPageIndex(pageIndex);
    }

    /**
     * A null array yields an empty list, because the loop condition checks for null first; each
     * call builds a new list for the view.
     */
    @ReactProp(name = "pageLocations")
    public void setPageLocations(PdfView pdfView, ReadableArray pageLocations) {
        Meldelio.evaluateEvent(this, "setPageLocations", new Object[]{pdfView, pageLocations});
        List<String> pageList = new ArrayList<>();

        for (int i = 0; pageLocations != null && i < pageLocations.size(); i++) {
            pageList.add(pageLocations.getString(i));
        }

        pdfView.setPageLocations(pageList);
    }

    @ReactProp(name = "enableDoublePageMode")
    public void setDoublePageMode(PdfView pdfView, Boolean enableDoublePageMode) {
        Meldelio.evaluateEvent(this, "setDoublePageMode", new Object[]{pdfView, enableDoublePageMode});
        pdfView.setAutoDoublePageMode(enableDoublePageMode);
    }

    /**
     * The view passes the value on unchanged, so null reaches the delegate as it is.
     */
    @ReactProp(name = "zoomToPageWidth")
    public void setPageWidthFitting(PdfView pdfView, Boolean enablePageWidthFitting) {
        Meldelio.evaluateEvent(this, "setPageWidthFitting", new Object[]{pdfView, enablePageWidthFitting});
        pdfView.setPageWidthFitting(enablePageWidthFitting);
    }

    /**
     * A name that DownloadStatus.getDownloadStatus maps to null is logged and ignored, and the
     * view keeps its previous status.
     */
    @ReactProp(name="downloadStatus")
    public void setDownloadStatus(PdfView pdfView, String downloadStatusName) {
        Meldelio.evaluateEvent(this, "setDownloadStatus", new Object[]{pdfView, downloadStatusName});
        Log.d(TAG, "setDownloadStatus: " + downloadStatusName);
        DownloadStatus downloadStatus = DownloadStatus.getDownloadStatus(downloadStatusName);
        if (downloadStatus != null) {
            pdfView.setDownloadStatus(downloadStatus);
        } else {
            Log.w(TAG, "setDownloadStatus: invalid download status");
        }
    }

    /**
     * Makes onPageTapped, onPageSwitched and onRetryDownload usable as props of the JS component;
     * each event's bubbled registration name is the same as the event name.
     */
    @Override
    public @Nullable
    Map getExportedCustomBubblingEventTypeConstants() {
        Meldelio.evaluateEvent(this, "getExportedCustomBubblingEventTypeConstants", null);
        return MapBuilder.builder()
                .put(
                        "onPageTapped",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPageTapped")))
                .put(
                        "onPageSwitched",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPageSwitched")
                        ))
                .put("onRetryDownload",
                        MapBuilder.of("phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onRetryDownload")))
                .build();
    }

    /**
     * Bridge entry point; the cast holds because createViewInstance only returns PdfView
     * instances.
     */
    @Override
    public void onDropViewInstance(View view) {
        Meldelio.evaluateEvent(this, "onDropViewInstance", new Object[]{view});
        onDropViewInstance((PdfView) view);
    }

    /**
     * Runs the base class cleanup first, then reset removes the fragments and stops the frame
     * loop.
     */
    public void onDropViewInstance(PdfView view) {
        Meldelio.evaluateEvent(this, "onDropViewInstance", new Object[]{view});
        super.onDropViewInstance(view);
        view.reset();
    }

    /**
     * The component name the JS side uses to look up this native view.
     */
    @Override
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        return "EPPPdfView";
    }
}
