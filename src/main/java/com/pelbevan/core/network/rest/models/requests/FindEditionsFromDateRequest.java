/*
 * Request without authentication holding a list of findEditionsFromDate criteria, each written
 * directly under the epaperRequest root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.FindEditionsFromDate;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class FindEditionsFromDateRequest extends BaseEpaperRequest {
    /**
     * An inline list, so no wrapper element surrounds the entries; the stored list is the caller's
     * own reference.
     */
    @ElementList(inline = true, name = "findEditionsFromDate")
    private List<FindEditionsFromDate> findEditionsFromDate;

    public void setFindEditionsFromDate(List<FindEditionsFromDate> findEditionsFromDate) {
        Meldelio.evaluateEvent(this, "setFindEditionsFromDate", new Object[]{findEditionsFromDate});

        this.findEditionsFromDate = findEditionsFromDate;
    }
}
