/*
 * Builds the JSON body of a tracking event from the parameter map, keyed by every Event constant,
 * and appends an "appid" field. Event constants mark which keys are mandatory and hold a value set
 * through the initValue overloads, which turn doubles, booleans, ints, lists and the Action,
 * Entitlement and PaymentType enums into strings. getParams(clazz, appId) stores the app id and
 * then runs the same build as getParams(clazz). The remaining fields are plain bean state read and
 * written through getters and setters.
 */
package com.prirovan.connector.sdk.model.entity;

import android.text.TextUtils;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackEntity<T extends Enum<T>> extends Entity<T> {

    /**
     * Sent as "appid" on every build; it stays "" until the two-argument getParams sets it, and it
     * keeps the last value set for later one-argument calls.
     */
    private String appId = "";

    /**
     * These bean fields are not read by getParams, which builds its JSON only from mParamMap and
     * appId.
     */
    private String mTrackingId;

    private String mTemplateSet;

    private String mTemplateId;

    private Long mMaxCount;

    private Long mCount;

    private String mType;

    private String mUserStatus;

    private String mInfo;

    private String mStatus;

    private JSONArray mProductIds;

    /**
     * Iterates Event.values() in declaration order, so URL is checked first. A mandatory constant
     * with no mParamMap entry aborts the build with a MANDATORY error before anything else is
     * returned.
     */
    @Override
    public JSONObject getParams(Class<T> clazz) throws PreferencesException {

        JSONObject o = new JSONObject();

        for (Enum key : Event.values()) {

            if (((Event)key).isMandatory() && !mParamMap.containsKey(key)) {
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY, key.toString().toLowerCase(),
                        null);
            }

            try {

                // Locale.ROOT keeps the lowercasing independent of the device language, e.g.
                // CONTENT_ID becomes "content_id" everywhere.
                String eventKey = key.toString().toLowerCase(Locale.ROOT);

                // Three keys are renamed instead of lowercased: URL is sent as "_u", REFERRER as
                // "_r" and TEASER_URL as "url".
                if (key.equals(Event.URL)) eventKey = "_u";

                if (key.equals(Event.REFERRER)) eventKey = "_r";

                if (key.equals(Event.TEASER_URL)) eventKey = "url";

                // Coordinates are sent as integers and are left out entirely when their value is
                // null or empty. A stored "525000" is sent as 525000, and an unparseable string is
                // sent as 0.
                if (key.equals(Event.LATITUDE) || key.equals(Event.LONGITUDE)) {
                    if (!TextUtils.isEmpty(mParamMap.get(key))) {
                        try {
                            o.put(eventKey, Integer.parseInt(mParamMap.get(key)));
                        } catch (NumberFormatException ignored) {
                            o.put(eventKey, 0);
                        }
                    }
                } else {
                    // With org.json, putting a null value removes the key, so optional events with
                    // no entry simply do not appear.
                    o.put(eventKey, mParamMap.get(key));
                }

            } catch (JSONException e) {
                // Any JSON failure for a key is reported as a MANDATORY error that names that key,
                // the same as a missing mandatory value.
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY, key.toString().toLowerCase(),
                        null);
            }
        }

        try {
            // A failure here is only printed, so the params built so far are still returned.
            o.put("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * Sets the stored app id first, because the one-argument build reads the field.
     */
    public JSONObject getParams(Class<T> clazz, String appId) throws PreferencesException {
        this.appId = appId;
        return getParams(clazz);
    }

    /**
     * Get tracking ID
     */
    public String getTrackingId() {
        return mTrackingId;
    }

    /**
     * Set tracking ID
     */
    public void setTrackingId(String trackingId) {
        mTrackingId = trackingId;
    }

    /**
     * Get template set
     */
    public String getTemplateSet() {
        return mTemplateSet;
    }

    /**
     * Set template set
     */
    public void setTemplateSet(String templateSet) {
        mTemplateSet = templateSet;
    }

    /**
     * Get template id
     */
    public String getTemplateId() {
        return mTemplateId;
    }

    /**
     * Set template id
     */
    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }

    public Long getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(Long maxCount) {
        mMaxCount = maxCount;
    }

    public Long getCount() {
        return mCount;
    }

    public void setCount(Long count) {
        mCount = count;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUserStatus() {
        return mUserStatus;
    }

    public void setUserStatus(String userStatus) {
        mUserStatus = userStatus;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public JSONArray getProductIds() {
        return mProductIds;
    }

    public void setProductIds(JSONArray productIds) {
        mProductIds = productIds;
    }

    /**
     * Describes type of the expected event
     */
    public enum Event {

        /**
         * The boolean is the mandatory flag checked by getParams; URL, ACTION, ORIGIN, CONTENT_ID,
         * CMS_ID, DOC_TYPE and CHANNEL are the mandatory ones.
         */
        URL(true),
        REFERRER(false),
        ACTION(true),
        ORIGIN(true),
        CONTENT_ID(true),
        CMS_ID(true),
        DOC_TYPE(true),
        CHANNEL(true),
        SUBCHANNEL(false),
        SUBSUBCHANNEL(false),
        HEADING(false),
        KICKER(false),
        KID(false),
        WID(false),
        CONVERSION(false),
        ENTITLEMENT(false),
        ENTITLEMENTID(false),
        ADSTATE(false),
        ACCESSTYPE(false),
        SITE(false),
        TAG(false),
        SESSION_ID(false),
        LATITUDE(false),
        LONGITUDE(false),
        ELEMENTID(false),
        STOREID(false),
        ABTESTID(false),
        ABTESTVARIANTID(false),
        PAYMENTTYPE(false),
        GLOBALVARIANT(false),
        LENGTH(false),
        AUTOPLAY(false),
        POSITION(false),
        OFFERIDS(false),
        VARIANTIDS(false),
        DISRUPTERIDS(false),
        BUTTON(false),
        ERRORIDS(false),
        LOGINTYPE(false),
        OFFERID(false),
        PATH(false),
        POSITION_X(false),
        POSITION_Y(false),
        STORE(false),
        TEASER_URL(false),
        VARIANTID(false),
        VOUCHERCODE(false);

        private boolean mMandatory;
        /**
         * Held on the singleton constant, so a value set through initValue is shared by all users
         * of that constant until it is set again.
         */
        private String mValue;

        Event(boolean mandatory) {
            mMandatory = mandatory;
        }

        public boolean isMandatory() {
            return mMandatory;
        }

        public String getValue() {
            return mValue;
        }

        public Event initValue(String value) {
            mValue = value;
            return this;
        }

        /**
         * Latitude and longitude are scaled by 10000 and truncated, e.g. 52.51234 becomes
         * "525123". Other events store String.valueOf, e.g. 1.5 becomes "1.5".
         */
        public Event initValue(double value) {
            if (this == LONGITUDE || this == LATITUDE) {
                mValue = String.valueOf((int) (value * 10000));
            } else {
                initValue(String.valueOf(value));
            }
            return this;
        }

        public Event initValue(boolean value) {
            return initValue(String.valueOf(value));
        }

        public Event initValue(int value) {
            return initValue(String.valueOf(value));
        }

        /**
         * Joins the strings with commas, e.g. ["a","b"] becomes "a,b".
         */
        public Event initValue(List<String> values) {
            return initValue(TextUtils.join(",", values));
        }

        /**
         * Only ACTION takes an Action value; on any other constant the stored value is left
         * unchanged and the constant is still returned.
         */
        public Event initValue(Action action) {
            if (this == Event.ACTION) {
                mValue = action.getValue();
            }
            return this;
        }

        /**
         * Only ENTITLEMENT accepts this; other constants keep their current value.
         */
        public Event initValue(Entitlement entitlement) {
            if (this == Event.ENTITLEMENT) {
                mValue = entitlement.getValue();
            }
            return this;
        }

        /**
         * Only PAYMENTTYPE accepts this; other constants keep their current value.
         */
        public Event initValue(PaymentType paymentType) {
            if (this == Event.PAYMENTTYPE) {
                mValue = paymentType.getValue();
            }
            return this;
        }
    }

    /**
     * Values of the mandatory {@link Event#ACTION} event
     */
    public enum Action {

        /**
         * Each constant carries the wire string stored as the ACTION event value.
         */
        APP_START("app_start"),
        APP_STOP("app_stop"),
        APP_FOREGROUND("app_foreground"),
        APP_BACKGROUND("app_background"),
        PAGE_VIEW("pageview"),
        PAGE_COMPLETE("pagecomplete"),
        VIDEO_START("videostart"),
        VIDEO_CONTENT_START("videocontentstart"),
        VIDEO_END("videoend"),
        VIDEO_POSITION("videoposition"),
        REGISTRATION_PAGE_SUBMIT("registrationpagesubmit"),
        REGISTRATION_PAGE_LOGIN("registrationpagelogin"),
        LOGIN_PAGE_SUBMIT("loginpagesubmit"),
        LOGIN_PAGE_EXTERNAL_LOGIN("loginpageexternallogin"),
        OFFER_PAGE_SUBMIT("offerpagesubmit"),
        PAYWALL_BUY("paywallbuy"),
        PAYWALL_VOUCHER_SUBMIT("paywallvouchersubmit"),
        PAYWALL_VOUCHER_ERROR("paywallvouchererror"),
        PAYWALL_USER_PRINT_SUBSCRIPTION("paywalluseprintsubscription"),
        PAYWALL_PRINT_SUBSCRIPTION_SUBMIT("paywallprintsubscriptionsubmit"),
        PAYWALL_BANK_CONNECTION("paywallbankconnection"),
        PAYWALL_BANK_CONNECTION_SUBMIT("paywallbankconnectionsubmit"),
        TEASER_CLICK("teaser_click"),
        PURCHASE_COMPLETE("purchasecomplete"),
        AD_CLICK("adclick"),
        AD_IMPRESSION("adimpression");

        private String mValue;

        Action(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Values of the {@link Event#ENTITLEMENT} event
     */
    public enum Entitlement {

        FREE("free"), PAID("paid"), METERED("metered");

        private String mValue;

        Entitlement( String mValue) {
            this.mValue = mValue;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Values of the {@link Event#PAYMENTTYPE} event
     */
    public enum PaymentType {

        BANK_TRANSFER("bank_transfer"),
        SEPA_DEBIT("sepa_debit"),
        ACCOUNT_DEBIT("account_debit"),
        CREDIT_CARD("credit_card"),
        INVOICE_EMAIL("invoice_email");

        private String mValue;

        PaymentType( String mValue) {
            this.mValue = mValue;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Stream status values
     */
    public enum StreamStatus {

        /**
         * Each constant maps to a lowercase wire string, read through getValue.
         */
        ACTIVE("active"),
        CREATED("created"),
        INACTIVE("inactive"),
        UNKNOWN_DEVICE("unknown_device"),
        UNKNOWN("unknown");

        private String value;

        StreamStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

}
