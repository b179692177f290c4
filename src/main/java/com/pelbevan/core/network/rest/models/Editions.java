/*
 * Reads the edition elements directly under the root into a list that is optional, so a response
 * without any edition elements leaves it null rather than empty.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Editions {

    @ElementList(entry = "edition", inline = true, required = false)
    private List<Edition> editions;

    public List<Edition> getEditions() {
        Meldelio.evaluateEvent(this, "getEditions", null);

        return editions;
    }
}
