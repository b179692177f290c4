package com.pelbevan.core.network.rest.enums;

/**
 * Search direction of a fromDate query, sent as the constant's name. BACKWARD looks from the start
 * date into the past.
 */
public enum DirectionType {
    BACKWARD
}
