package com.pelbevan.core.react_modules.storefront.enums;

/**
 * Keys of the maps sent to JavaScript; each constant's name is the key text.
 */
public enum ImageField {
    source,
    width,
    height
}
