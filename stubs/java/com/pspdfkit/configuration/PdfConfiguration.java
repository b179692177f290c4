/*
 * Stand-in for the commercial Android PDF SDK whose API is the package com.pspdfkit. That SDK is
 * not served by Maven Central and ships native code built for Android devices only, so it can be
 * neither had nor run here. Only the members this project calls are present; PDF reading (page
 * count, page sizes) and merging are handed to PDFBox (org.apache.pdfbox).
 */
package com.pspdfkit.configuration;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;

/**
 * How a PdfFragment lays out its document. Built with {@link Builder}.
 */
public class PdfConfiguration {

    private final PageFitMode fitMode;
    private final PageLayoutMode layoutMode;
    private final boolean showGapBetweenPages;

    private PdfConfiguration(Builder builder) {
        this.fitMode = builder.fitMode;
        this.layoutMode = builder.layoutMode;
        this.showGapBetweenPages = builder.showGapBetweenPages;
    }

    public PageFitMode getFitMode() {
        return fitMode;
    }

    public PageLayoutMode getLayoutMode() {
        return layoutMode;
    }

    public boolean isShowGapBetweenPages() {
        return showGapBetweenPages;
    }

    public static class Builder {
        private PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;
        private PageLayoutMode layoutMode = PageLayoutMode.SINGLE;
        private boolean showGapBetweenPages = true;

        public Builder fitMode(PageFitMode fitMode) {
            this.fitMode = fitMode;
            return this;
        }

        public Builder layoutMode(PageLayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder showGapBetweenPages(boolean showGapBetweenPages) {
            this.showGapBetweenPages = showGapBetweenPages;
            return this;
        }

        /**
         * The stand-in shows no form fields, so there is nothing to edit or to switch off.
         */
        public Builder disableFormEditing() {
            return this;
        }

        public PdfConfiguration build() {
            return new PdfConfiguration(this);
        }
    }
}
