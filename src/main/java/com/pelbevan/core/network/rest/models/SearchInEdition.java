/*
 * Carries a single-edition search that serializes as editionDefId, publicationDate and query
 * attributes; the id goes through AssertUtil.idType before any field is set.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class SearchInEdition {
    /**
     * A primitive long cannot be null, so this attribute is written even when it is 0.
     */
    @Attribute(name = "editionDefId")
    private long editionDefId;

    @Attribute(name = "publicationDate")
    private String publicationDate;

    @Attribute(name = "query")
    private String query;

    public SearchInEdition(long editionDefId, String publicationDate, String query) {
        AssertUtil.idType(editionDefId);
        this.editionDefId = editionDefId;
        this.publicationDate = publicationDate;
        this.query = query;
    }
}
