package com.pelbevan.core.react_modules.meta.enums;

/**
 * Keys of the maps sent to JavaScript; each constant's name is the key text.
 */
public enum MetaJsonField {
    json
}
