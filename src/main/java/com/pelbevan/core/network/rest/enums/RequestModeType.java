package com.pelbevan.core.network.rest.enums;

/**
 * Value of the request's "requestMode" attribute, sent as the constant's name.
 */
public enum RequestModeType {
    MANUAL
}
