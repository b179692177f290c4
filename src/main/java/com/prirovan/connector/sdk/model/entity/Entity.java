package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.exception.PreferencesException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request parameters keyed by the constants of an enum. Subclasses turn them into the JSON body.
 */
public abstract class Entity<T extends Enum<T>> {

    protected Map<T, String> mParamMap = new HashMap<>();

    /**
     * A later value for the same key replaces the earlier one.
     */
    public void appendParam(T key, String value) {
        mParamMap.put(key, value);
    }

    public abstract JSONObject getParams(Class<T> clazz) throws PreferencesException;
}
