package com.pelbevan.core.react_modules.pdf_view.view_pager.listeners;

/**
 * Receives, after each scroll of a page, whether the pager may turn to the next and to the
 * previous position.
 */
public interface PagingStatusChangeListener {
    void onPagingStatusChange(boolean nextEnabled, boolean previousEnabled);
}
