/*
 * Error callback with a string code, message and throwable, extended by listener interfaces.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

public interface IErrorListener {
    void error(String errorCode, String message, Throwable e);
}
