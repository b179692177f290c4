/*
 * Describes a device for XML output. Name and id are written as attributes, and the screen, OS and
 * app details are written as child elements in the order given by @Order. It has no accessors, so
 * its values can only be set through the constructor.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = {"screenInfo", "osInfo", "appInfo"})
public class DeviceInfo {

    @Attribute(name = "name")
    private String name;

    @Attribute(name = "id")
    private String id;

    @Element(name = "screenInfo")
    private ScreenInfo screenInfo;

    @Element(name = "osInfo")
    private OsInfo osInfo;

    @Element(name = "appInfo")
    private AppInfo appInfo;

    public DeviceInfo(String name, String id, ScreenInfo screenInfo, OsInfo osInfo, AppInfo appInfo) {
        // Only name and id go to AssertUtil.nonEmptyString, and both calls run before any field is
        // assigned. The three child objects are stored unchecked, null included.
        AssertUtil.nonEmptyString(name);
        AssertUtil.nonEmptyString(id);
        this.name = name;
        this.id = id;
        this.screenInfo = screenInfo;
        this.osInfo = osInfo;
        this.appInfo = appInfo;
    }
}
