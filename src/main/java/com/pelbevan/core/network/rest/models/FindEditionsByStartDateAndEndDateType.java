/*
 * Search request carrying ByStartDateAndEndDate criteria, written inline under the request
 * element. Because super runs first, the list reaches AssertUtil.maxLength before this class
 * stores the same reference.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class FindEditionsByStartDateAndEndDateType extends FindEditions {

    @ElementList(inline = true)
    private List<ByStartDateAndEndDate> byStartDateAndEndDates;

    public FindEditionsByStartDateAndEndDateType(List<ByStartDateAndEndDate> byStartDateAndEndDates) {
        super(byStartDateAndEndDates);
        this.byStartDateAndEndDates = byStartDateAndEndDates;
    }
}
