/*
 * Authenticated request that writes a single FindEditionsFromDateNewType under the element name
 * findEditions.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.FindEditionsFromDateNewType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class FindEditionsFromDateAuthRequest extends AuthEpaperRequest {
    /**
     * The field and setter say findEditionsFromDate, but the XML element is named findEditions,
     * matching FindEditionsAuthRequest.
     */
    @Element(name = "findEditions")
    private FindEditionsFromDateNewType findEditionsFromDate;

    public void setFindEditionsFromDate(FindEditionsFromDateNewType findEditionsFromDate) {
        Meldelio.evaluateEvent(this, "setFindEditionsFromDate", new Object[]{findEditionsFromDate});

        this.findEditionsFromDate = findEditionsFromDate;
    }
}
