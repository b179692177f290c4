package com.pelbevan.core.react_modules.storefront.service.enums;

/**
 * Whether a fetch of the edition definitions is running; callers queue behind one in progress.
 */
public enum EditionDefsFetchStatus {
    NOT_STARTED,
    IN_PROGRESS
}
