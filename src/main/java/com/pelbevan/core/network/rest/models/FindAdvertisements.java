/*
 * Request body naming an edition definition and a date range, with an optional provider attribute
 * that Simple XML leaves out when it is null. The four-argument constructor runs the
 * three-argument one first, so the id check and the date assignments happen before the provider is
 * checked and stored.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class FindAdvertisements {

    @Attribute(name = "editionDefId")
    private long editionDefId;

    @Attribute(name = "provider", required = false)
    private String provider; // may be null

    @Attribute(name = "startDate")
    private String startDate;

    @Attribute(name = "endDate")
    private String endDate;

    public FindAdvertisements(long editionDefId, String provider, String startDate, String endDate) {
        this(editionDefId, startDate, endDate);
        AssertUtil.nonEmptyString(provider);
        this.provider = provider;
    }

    public FindAdvertisements(long editionDefId, String startDate, String endDate) {
        AssertUtil.idType(editionDefId);
        this.editionDefId = editionDefId;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
