package com.pelbevan.core.react_modules.edition.enums;

/**
 * Keys of the maps sent to JavaScript; each constant's name is the key text.
 */
public enum EditionIndexField {
    departments
}
