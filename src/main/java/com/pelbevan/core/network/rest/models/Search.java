/*
 * Holds search criteria that Simple XML writes as query and publication-date attributes plus
 * optional editionDefId elements. The list-taking constructor delegates to the three-argument one,
 * then checks and stores the ids.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Search {
    /**
     * Inline with required=false, so a null list, as the three-argument constructor leaves it,
     * omits these elements entirely.
     */
    @ElementList(entry = "editionDefId", inline=true, required=false)
    private List<Long> editionDefIds;

    @Attribute(name = "publicationDateStart")
    private String publicationDateStart;

    @Attribute(name = "publicationDateEnd")
    private String publicationDateEnd;

    @Attribute(name = "query")
    private String query;

    public Search(List<Long> editionDefIds, String publicationDateStart, String publicationDateEnd, String query) {
        this(publicationDateStart, publicationDateEnd, query);

        // The check runs before assignment, so a rejected list is never stored.
        AssertUtil.idTypeElements(editionDefIds);
        this.editionDefIds = editionDefIds;
    }

    public Search(String publicationDateStart, String publicationDateEnd, String query) {
        this.publicationDateStart = publicationDateStart;
        this.publicationDateEnd = publicationDateEnd;
        this.query = query;
    }
}
