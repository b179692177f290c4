/*
 * Extends the manager entity with the user master data fields, each of which can hold a string
 * value set through initValue. A nested State enum names the two request kinds, GET and DELETE.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("WeakerAccess")
public class UserMasterEntity<T extends Enum<T>> extends ManagerEntity<T> {

    /**
     * User master data fields
     */
    public enum Data {

        TITLE, FIRST_NAME, LAST_NAME, COMPANY,
        GENDER, NICKNAME, BIRTH_DATE, LANGUAGE, EMAIL, CITY,
        STATE, COUNTRY, POSTCODE, ADDRESS1, ADDRESS2,
        PHONE, HONORIFIC, ADDITIONAL_NAME_1, ADDITIONAL_NAME_2,
        COMPANY_POSTCODE, POBOX, POBOX_CITY, POBOX_POSTCODE;

        /**
         * User master request type
         */
        public enum State {
            GET, DELETE
        }

        /**
         * Stored on the singleton constant, so a value set through initValue stays visible to
         * every user of that field until it is set again.
         */
        private String mValue;

        public Data initValue(String value) {
            mValue = value;
            return this;
        }

        public String getValue() {
            return mValue;
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
