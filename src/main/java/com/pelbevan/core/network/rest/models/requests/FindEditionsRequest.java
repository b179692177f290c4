/*
 * Counterpart of FindEditionsAuthRequest without authentication: one findEditions element, typed
 * as FindEditions and set through three overloads.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.FindEditions;
import com.pelbevan.core.network.rest.models.FindEditionsByEditionVolumeType;
import com.pelbevan.core.network.rest.models.FindEditionsByStartDateAndEndDateType;
import com.pelbevan.core.network.rest.models.FindEditionsFromDateNewType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class FindEditionsRequest extends BaseEpaperRequest {
    /**
     * A required element, so one of the setters must run before serialization.
     */
    @Element(name = "findEditions")
    private FindEditions findEditions;

    /**
     * Each overload accepts one concrete criteria type and logs the shared event name
     * setFindEditions. A plain null argument is ambiguous and fails to compile, so a null must be
     * cast to one of the three types.
     */
    public void setFindEditions(FindEditionsByEditionVolumeType findEditions) {
        Meldelio.evaluateEvent(this, "setFindEditions", new Object[]{findEditions});

        this.findEditions = findEditions;
    }

    public void setFindEditions(FindEditionsByStartDateAndEndDateType findEditions) {
        Meldelio.evaluateEvent(this, "setFindEditions", new Object[]{findEditions});

        this.findEditions = findEditions;
    }

    public void setFindEditions(FindEditionsFromDateNewType findEditions) {
        Meldelio.evaluateEvent(this, "setFindEditions", new Object[]{findEditions});

        this.findEditions = findEditions;
    }
}
