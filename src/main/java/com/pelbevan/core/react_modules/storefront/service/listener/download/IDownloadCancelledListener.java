/*
 * Callback for a cancelled edition download, given the edition map and React-writable extra
 * values.
 */
package com.pelbevan.core.react_modules.storefront.service.listener.download;

import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;

import java.util.Map;

public interface IDownloadCancelledListener {
    void cancelled(Map<String, Object> edition, Map<String, IReactWritable> extraData);
}
