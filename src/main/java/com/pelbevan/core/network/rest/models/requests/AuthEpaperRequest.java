/*
 * Extends the base request with an authentication element, set through a setter that reports to
 * Meldelio.evaluateEvent first.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.Authentication;

import org.simpleframework.xml.Element;

public abstract class AuthEpaperRequest extends BaseEpaperRequest {
    /**
     * Required by default, so it must be set before the request is serialized.
     */
    @Element
    private Authentication authentication;

    public void setAuthentication(Authentication authentication) {
        Meldelio.evaluateEvent(this, "setAuthentication", new Object[]{authentication});

        this.authentication = authentication;
    }
}
