package com.pelbevan.core.react_modules.pdf_view.view_pager.listeners;

import com.pelbevan.core.react_modules.pdf_view.view_pager.models.PageData;

import java.util.List;

/**
 * Receives the whole page list again when the page paths or the download status change.
 */
public interface PageDataChangeListener {
    void onUpdatedPageData(List<PageData> updatedPageData);
}
