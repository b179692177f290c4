package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.enums.RequestModeType;
import com.pelbevan.core.network.rest.models.DeviceInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Base for all API requests, implements version and mandatory modifier {@link DeviceInfo}.
 *
 * If your request doesnt have authentication, extend this class.
 * If your request does have authentication, extend {@link AuthEpaperRequest}.
 */
@Root(name="epaperRequest")
@Namespace(reference = "http://api.vendor.example/schema/product/hugo_epapi/4.5")
public abstract class BaseEpaperRequest {
    /**
     * Version, deviceInfo and requestMode are required by default, so each setter must be called
     * before the request is serialized.
     */
    @Attribute(name="version")
    private String version;

    @Element(name="deviceInfo")
    private DeviceInfo deviceInfo;

    @Attribute(name = "requestMode")
    private String requestMode;

    /**
     * Preset in the xsi namespace, so callers never set it.
     */
    @Attribute(name = "schemaLocation")
    @Namespace(prefix="xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
    private String schemaLocation = "http://api.vendor.example/schema/product/hugo_epapi/4.5 epaperResponse.xsd";

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        Meldelio.evaluateEvent(this, "setDeviceInfo", new Object[]{deviceInfo});

        this.deviceInfo = deviceInfo;
    }

    /**
     * Stored as requestMode.toString(); a null argument throws NullPointerException after the
     * Meldelio call.
     */
    public void setRequestMode(RequestModeType requestMode) {
        Meldelio.evaluateEvent(this, "setRequestMode", new Object[]{requestMode});

        this.requestMode = requestMode.toString();
    }

    public void setVersion(String version) {
        Meldelio.evaluateEvent(this, "setVersion", new Object[]{version});

        this.version = version;
    }
}
