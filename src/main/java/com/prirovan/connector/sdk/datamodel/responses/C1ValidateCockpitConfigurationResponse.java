/*
 * Holds the result of validating a cockpit configuration: client and provider ids, provider name,
 * webview redirect uri and an enabled flag, all exposed only through getters.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ValidateCockpitConfigurationResponse {

    private String client_id;
    private String provider_id;
    /**
     * This is a primitive boolean, so an unset flag reads as false, never null.
     */
    private boolean enabled;
    private String provider_name;
    private String webview_redirect_uri;

    public String getClient_id() {
        return client_id;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getWebview_redirect_uri() {
        return webview_redirect_uri;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
