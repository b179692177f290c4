/*
 * Holds one shared string constant, used as a file location path.
 */
package com.pelbevan.core.config;

public class AppConstants {

    public static final String FAILED_PDF_LOCATION_PATH = "failed_pdf";
}
