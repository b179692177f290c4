/*
 * Wraps a raw JSON string in a one-entry string map keyed by the name of MetaJsonField.json.
 */
package com.pelbevan.core.react_modules.meta.utils;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.meta.enums.MetaJsonField;

import java.util.HashMap;
import java.util.Map;

public class MetaUtils {
    public static Map<String, String> getMetaJsonPayloadMap(String json) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.meta.utils.MetaUtils", "getMetaJsonPayloadMap", new Object[]{json});
        // Each call returns a new mutable HashMap, so callers may add more fields; a null json is
        // stored as a null value.
        Map<String, String> metaJsonPayload = new HashMap<>();
        metaJsonPayload.put(MetaJsonField.json.toString(), json);
        return metaJsonPayload;
    }
}
