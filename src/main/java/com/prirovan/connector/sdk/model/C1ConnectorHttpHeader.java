package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Http Header representation
 */
public class C1ConnectorHttpHeader {
    /**
     * Prepended to custom header names that lack it.
     */
    public static final String C1_HEADER_PREFIX = "X-C1-";
    private static final String USER_AGENT = "User-Agent";
    private static final String REQUEST_UID = C1_HEADER_PREFIX + "Request-Id";

    /**
     * Guarantee the key has the C1_HEADER_PREFIX as a prefix
     *
     * @param key   -> the original http header key
     * @return      new header key
     */
    static String sanitizeKey(String key) {
        // Case-sensitive: "Foo" becomes "X-C1-Foo" and "X-C1-Foo" stays unchanged, but "x-c1-Foo"
        // becomes "X-C1-x-c1-Foo". A null key throws NullPointerException.
        if (!key.startsWith(C1_HEADER_PREFIX)){
            key = C1_HEADER_PREFIX + key;
        }
        return key;
    }

    private C1ConnectorUserAgent userAgent;
    private Map<String, String> customFields;

    private boolean isUserAgentEnabled;
    private boolean areCustomFieldsEnabled;
    private boolean isRequestIdEnable;

    public C1ConnectorUserAgent getUserAgent() {
        return userAgent;
    }

    /**
     * All three header groups start enabled; customFields starts null, so there are no custom
     * headers until they are set.
     */
    public C1ConnectorHttpHeader() {
        this.userAgent = new C1ConnectorUserAgent();

        isUserAgentEnabled = true;
        areCustomFieldsEnabled = true;
        isRequestIdEnable = true;
    }

    public void setUserAgent(C1ConnectorUserAgent userAgent) {
        this.userAgent = userAgent;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    public boolean isUserAgentEnabled() {
        return isUserAgentEnabled;
    }

    public void setUserAgentEnabled(boolean userAgentEnabled) {
        isUserAgentEnabled = userAgentEnabled;
    }

    public boolean isAreCustomFieldsEnabled() {
        return areCustomFieldsEnabled;
    }

    public void setAreCustomFieldsEnabled(boolean areCustomFieldsEnabled) {
        this.areCustomFieldsEnabled = areCustomFieldsEnabled;
    }

    public boolean isRequestIdEnable() {
        return isRequestIdEnable;
    }

    public void setRequestIdEnable(boolean requestIdEnable) {
        isRequestIdEnable = requestIdEnable;
    }

    /**
     * Builds the web request header from:
     *  - default values
     *      - user agent general information
     *      - request id
     *  - custom values defined by the user
     *
     * @return Map of headers
     */
    public Map<String, String> getActiveHeaders() {
        Map<String, String> activeHeaders = new HashMap<>();
        if (isRequestIdEnable) {
            // A fresh UUID on every call, so each request built from this gets its own id.
            activeHeaders.put(REQUEST_UID, UUID.randomUUID().toString());
        }

        if (isUserAgentEnabled &&
                userAgent != null) {

            Map<String, String> activeUserAgentFields = userAgent.getAllActiveFields();
            // An empty field map adds no User-Agent header at all.
            if (!activeUserAgentFields.isEmpty()) {
                List<String> values = new ArrayList<>();
                for(Map.Entry<String, String> entry : activeUserAgentFields.entrySet()) {
                    // Example: fields os=android and v=1 give "os:android, v:1", ordered by map
                    // iteration.
                    values.add(entry.getKey() + ":" + entry.getValue());
                }

                activeHeaders.put(USER_AGENT, join(values, ", "));
            }
        }

        // Merge customer values
        if (areCustomFieldsEnabled &&
            customFields != null) {

            // Add customer defined HTTP header fields,
            // skipping names that are already in use
            for (Map.Entry<String, String> field : customFields.entrySet()) {
                // The key as given is checked against headers already present, such as
                // "User-Agent", and its prefixed form against the request id; a new key is
                // stored under its prefixed form.
                if (activeHeaders.containsKey(field.getKey()) ||
                        (activeHeaders.containsKey(REQUEST_UID) &&
                                REQUEST_UID.equals(sanitizeKey(field.getKey())))) {
                    C1Logger.warn("Ignoring redundant HTTP header field '" +
                                    field.getKey() + "' with value '" +
                                    field.getValue() + "'. Reason: reserved header name.");
                } else {
                    activeHeaders.put(sanitizeKey(field.getKey()), field.getValue());
                }
            }
        }

        return activeHeaders;
    }

    /**
     * No separator before the first item; an empty list gives "".
     */
    private String join(List<String> userAgentItems, String separator) {
        String currentSeparator = "";
        StringBuilder stringBuilder = new StringBuilder();
        for(String item: userAgentItems) {
            stringBuilder.append(currentSeparator).append(item);
            currentSeparator = separator;
        }

        return stringBuilder.toString();
    }
}
