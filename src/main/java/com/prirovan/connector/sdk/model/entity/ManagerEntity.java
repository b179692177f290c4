/*
 * Turns an entity's parameter map into a JSONObject, using each constant of a caller-given enum
 * class as a key. It also declares the enums for session states, user states and the path
 * parameters a request is formatted with. FormatPath constants carry a fixed key, plus a value set
 * through init.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerEntity<T extends Enum<T>> extends Entity<T> {

    /**
     * Walks clazz's constants in declaration order and puts each lowercased name with its
     * mParamMap value, so a constant named SESSION_ID becomes "session_id". No key is checked for
     * presence here.
     */
    @Override
    public JSONObject getParams(Class<T> clazz) throws PreferencesException {

        JSONObject o = new JSONObject();

        for (Enum key : clazz.getEnumConstants()) {
            try {
                o.put(key.toString().toLowerCase(), mParamMap.get(key));
            } catch (JSONException e) {
                // Any JSON failure is reported as a MANDATORY preferences error that names the
                // lowercased key.
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY, key.toString().toLowerCase(),
                        null);
            }
        }

        return o;
    }

    /**
     * Define session migration state
     */
    public enum SessionState {
        VALIDATE, MIGRATE, TERMINATE
    }

    /**
     * Path parameter required before the API call
     */
    public enum FormatPath {
        USER_ID("user_id"),
        SERVICE_ID("service_id"),
        MASTER_KEY("master_key"),
        SESSION_ID("session_id"),
        SESSION_SERVICE_ID("session_service_id"),
        TRACKING_ID("tracking_id"),
        STORE_ID("store_id"),
        SITE_NAME("site"),
        DOCUMENT_ID("document_id");

        private String mKey;
        private String mValue;

        FormatPath(String key) {
            mKey = key;
        }

        /**
         * The value lives on the enum constant itself, which is a singleton, so every caller sees
         * it until it is set again; the constant is returned for chaining.
         */
        public FormatPath init(String value) {
            mValue = value;
            return this;
        }

        public String getKey() {
            return mKey;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Define user state type
     */
    public enum UserState {
        INFO, ACTIVATE, DEACTIVATE, LOCK, UNLOCK
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
