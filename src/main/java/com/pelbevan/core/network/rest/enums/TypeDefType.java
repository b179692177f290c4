package com.pelbevan.core.network.rest.enums;

/**
 * Values of the "type" attribute of an edition and of a page meta; each constant's name is the
 * attribute text. NORMAL is a regular edition or page, SUPPLEMENT one of a supplement.
 */
public enum TypeDefType {
    NORMAL,
    SUPPLEMENT
}
