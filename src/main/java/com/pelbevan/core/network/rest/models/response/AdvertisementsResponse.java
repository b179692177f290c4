/*
 * Response parsed from an epaperResponse root that may carry an advertisements element beside the
 * success flag and error inherited from EpaperResponse.
 */
package com.pelbevan.core.network.rest.models.response;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.Advertisements;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperResponse")
public class AdvertisementsResponse extends EpaperResponse {

    @Element(name = "advertisements", required = false)
    private Advertisements advertisements;

    /**
     * Null whenever the parsed response had no advertisements element.
     */
    public Advertisements getAdvertisements() {
        Meldelio.evaluateEvent(this, "getAdvertisements", null);
        return advertisements;
    }

}
