/*
 * Wraps a response's advertisement list; inline means each advertisement element sits directly
 * inside the enclosing element, with no wrapper element around the list.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Advertisements {

    public List<Advertisement> getAdvertisements() {
        Meldelio.evaluateEvent(this, "getAdvertisements", null);
        return advertisements;
    }

    @ElementList(inline = true, entry = "advertisement")
    private List<Advertisement> advertisements;

}
