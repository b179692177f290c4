/*
 * Combines the download started, progress, finished and failed callbacks with the edition-open
 * callback. One implementing object then receives each of these events, every one given an edition
 * map and extra data keyed by name.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadFailedListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadFinishedListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadProgressUpdatedListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadStartedListener;

public interface IDownloadListener extends IDownloadStartedListener, IDownloadProgressUpdatedListener, IDownloadFinishedListener, IDownloadFailedListener, IEditionOpenListener {
}
