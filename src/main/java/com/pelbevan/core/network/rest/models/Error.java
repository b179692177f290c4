/*
 * Maps an error element, taking the numeric id from its attribute and the message from the
 * element's text content via @Text. Both are exposed through getters that call
 * Meldelio.evaluateEvent first.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Error {

    @Attribute(name = "id")
    private int id;

    @Text
    private String message;

    public int getId() {
        Meldelio.evaluateEvent(this, "getId", null);

        return id;
    }

    public String getMessage() {
        Meldelio.evaluateEvent(this, "getMessage", null);

        return message;
    }
}
