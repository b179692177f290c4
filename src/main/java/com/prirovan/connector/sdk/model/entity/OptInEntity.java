package com.prirovan.connector.sdk.model.entity;

public class OptInEntity<T extends Enum<T>> extends ManagerEntity<T> {

    /**
     * Fields of one opt-in entry to set. The value sits on the shared constant, as in
     * {@link UserMasterEntity.Data}.
     */
    public enum Modify {
        OPTIN_ID, OPTIN_VERSION, STATUS;

        private String mValue;

        public Modify initValue(String value) {
            mValue = value;
            return this;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Opt-in to retrieve, by its id.
     */
    public enum Retrieve {
        OPTIN_ID;

        private String mValue;

        public Retrieve initValue(String value) {
            mValue = value;
            return this;
        }

        public String getValue() {
            return mValue;
        }
    }
}
