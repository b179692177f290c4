package com.pelbevan.core.network.rest.enums;

/**
 * Values of the "key" attribute of a page doc URL; each constant's name is the attribute text.
 * HIGHRES is the page PDF, PAGEZIP the page's article HTML, PAGECOMZIP the HTML shared by all pages,
 * PAGETRACZIP the edition metadata, THUMBNAIL and PREVIEW the page images.
 */
public enum PageDocUrlKey {
    HIGHRES,
    PAGEZIP,
    PAGECOMZIP,
    PAGETRACZIP,
    THUMBNAIL,
    PREVIEW
}
