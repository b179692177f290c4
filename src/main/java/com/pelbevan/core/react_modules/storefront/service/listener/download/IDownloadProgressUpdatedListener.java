/*
 * Callback for a download progress update of an edition, given the edition map and React-writable
 * extra values.
 */
package com.pelbevan.core.react_modules.storefront.service.listener.download;

import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;

import java.util.Map;

public interface IDownloadProgressUpdatedListener {
    void progressUpdated(Map<String, Object> edition, Map<String, IReactWritable> extraData);
}
