/*
 * Request criterion that selects editions of one edition definition between two dates, serialized
 * as four attributes.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class ByStartDateAndEndDate {

    /**
     * Only editionDefId goes through AssertUtil. The dates are sent as given, with no check of
     * their format or order, and maxHits stays at 30.
     */
    public ByStartDateAndEndDate(long editionDefId, String startDate, String endDate){
        AssertUtil.idType(editionDefId);
        this.editionDefId = editionDefId;
        this.startDate =startDate;
        this.endDate = endDate;
    }

    /**
     * Chains to the three-argument constructor, then checks maxHits and replaces the default of
     * 30.
     */
    public ByStartDateAndEndDate(long editionDefId, String startDate, String endDate, int maxHits){
        this(editionDefId, startDate, endDate);
        AssertUtil.maxHitType(maxHits);
        this.maxHits = maxHits;
    }

    @Attribute(name="maxHits")
    private int maxHits = 30;

    @Attribute(name="editionDefId")
    private long editionDefId;

    @Attribute(name="startDate")
    private String startDate;

    @Attribute(name="endDate")
    private String endDate;
}
