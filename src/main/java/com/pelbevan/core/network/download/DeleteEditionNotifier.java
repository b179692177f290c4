package com.pelbevan.core.network.download;

/**
 * Notify whenever an edition is deleted.
 */
public interface DeleteEditionNotifier {
    /**
     * Called with the id of the edition that was deleted.
     */
    void deleted(long editionId);
}
