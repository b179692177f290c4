/*
 * Holds a fixed snapshot of an edition's page count, page meta list and extra file data, read from
 * an EditionDownloadDataDelegate through from or passed in directly. The fields are final and are
 * only read back through the getters.
 */
package com.pelbevan.core.network.download.delegates;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmPageMeta;

import java.util.List;

public class EditionDownloadProgressMetadata {

    private final int editionPageCount;
    private final List<RealmPageMeta> realmPageMetas;
    private final ExtraEditionFileData extraEditionFileData;

    /**
     * The delegate must already be initialised, because its page count reads the edition. The page
     * meta list is the delegate's own list, not a copy, so later changes to it show through here.
     */
    public static EditionDownloadProgressMetadata from(EditionDownloadDataDelegate delegate) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata", "from", new Object[]{delegate});

        return new EditionDownloadProgressMetadata(delegate.getEditionPageCount(), delegate.getRealmPageMetas(), delegate.getExtraEditionFileData());
    }

    public EditionDownloadProgressMetadata(int editionPageCount, List<RealmPageMeta> realmPageMetas, ExtraEditionFileData extraEditionFileData) {
        this.editionPageCount = editionPageCount;
        this.realmPageMetas = realmPageMetas;
        this.extraEditionFileData = extraEditionFileData;
    }

    public int getEditionPageCount() {
        Meldelio.evaluateEvent(this, "getEditionPageCount", null);

        return editionPageCount;
    }

    public List<RealmPageMeta> getRealmPageMetas() {
        Meldelio.evaluateEvent(this, "getRealmPageMetas", null);

        return realmPageMetas;
    }

    public ExtraEditionFileData getExtraEditionFileData() {
        Meldelio.evaluateEvent(this, "getExtraEditionFileData", null);

        return extraEditionFileData;
    }
}
