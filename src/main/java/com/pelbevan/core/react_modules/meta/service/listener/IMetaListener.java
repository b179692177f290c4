/*
 * Callback contract for receiving retrieved metadata and its extra data; error reporting comes
 * from IErrorListener.
 */
package com.pelbevan.core.react_modules.meta.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.Map;

public interface IMetaListener extends IErrorListener {
    void metaDataRetrieved(Map<String, String> meta, Map<String, String> extraData);
}
