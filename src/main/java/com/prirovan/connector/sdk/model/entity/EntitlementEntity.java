package com.prirovan.connector.sdk.model.entity;

public class EntitlementEntity<T extends Enum<T>> extends ManagerEntity<T> {

    /**
     * Entitlement retrieval options
     */
    public enum Retrieve {
        STORE_ID;

        private String mValue;

        /**
         * The value sits on the shared constant, as in {@link UserMasterEntity.Data}.
         */
        public Retrieve initValue(String value) {
            mValue = value;
            return this;
        }

        public String getValue() {
            return mValue;
        }
    }
}
