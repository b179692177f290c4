/*
 * Callback for the downloaded-edition query: resultRetrieved gets editions as plain maps plus
 * string extra data, and error is inherited from IErrorListener.
 */
package com.pelbevan.core.react_modules.edition_management.service.listener;

import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.List;
import java.util.Map;

public interface IDownloadedEditionsListener extends IErrorListener {

    void resultRetrieved(List<Map<String, Object>> downloadedEditions, Map<String, String> extraDataMap);

}
