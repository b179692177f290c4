/*
 * Describes the calling app as four XML attributes for outgoing requests; it has no getters.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.enums.ApiType;
import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class AppInfo {
    public AppInfo(String type, String newspaperName, String version, ApiType mode){
        AssertUtil.nonEmptyString(type);
        AssertUtil.nonEmptyString(newspaperName);
        AssertUtil.nonEmptyString(version);
        this.type = type;
        // Upper-cased with the default locale, so "daily" is sent as "DAILY".
        this.newspaperName = newspaperName.toUpperCase();
        this.version = version;
        // mode is not checked, so a null ApiType throws a NullPointerException here; only the
        // string from getAppMode is serialized.
        this.mode = mode.getAppMode();
    }

    @Attribute(name = "type")
    private String type;

    @Attribute(name = "newspaperName")
    private String newspaperName;

    @Attribute(name = "version")
    private String version;

    @Attribute(name = "mode")
    private String mode;
}
