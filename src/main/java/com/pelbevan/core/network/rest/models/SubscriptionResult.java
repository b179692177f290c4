/*
 * Captures the text content of a response element as a string, read through a getter that first
 * calls Meldelio.evaluateEvent.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Text;

public class SubscriptionResult {
    @Text
    private String value;

    public String getValue() {
        Meldelio.evaluateEvent(this, "getValue", null);

        return value;
    }
}
