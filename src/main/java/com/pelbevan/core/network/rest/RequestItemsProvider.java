/*
 * Assembles the device, authentication and mode fields that go into API requests, reading live
 * values from the injected user, device and configuration services on every call rather than
 * caching them. getDeviceInfo nests screen, OS and app details into one DeviceInfo.
 * getAuthentication picks the provider named in the remote configuration, falls back to the first
 * supported provider, and returns that provider's attribute pairs tagged with an AuthType value.
 * The other two getters return a fixed request mode and the configured API version.
 */
package com.pelbevan.core.network.rest;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.RemoteConfigLoader;
import com.pelbevan.core.config.types.AuthType;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.rest.enums.RequestModeType;
import com.pelbevan.core.network.rest.models.AppInfo;
import com.pelbevan.core.network.rest.models.AttributeElem;
import com.pelbevan.core.network.rest.models.Authentication;
import com.pelbevan.core.network.rest.models.DeviceInfo;
import com.pelbevan.core.network.rest.models.OsInfo;
import com.pelbevan.core.network.rest.models.ScreenInfo;
import com.pelbevan.core.user.UserService;
import com.pelbevan.core.util.ReactNativeJson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class RequestItemsProvider {

    private UserService userService;

    private DeviceService deviceService;

    private ApplicationConfig applicationConfig;

    @Inject
    public RequestItemsProvider(UserService userService,
                                DeviceService deviceService,
                                ApplicationConfig applicationConfig) {
        this.userService = userService;
        this.deviceService = deviceService;
        this.applicationConfig = applicationConfig;
    }

    public DeviceInfo getDeviceInfo() {
        Meldelio.evaluateEvent(this, "getDeviceInfo", null);
        ScreenInfo screenInfo = new ScreenInfo(deviceService.getWidth(), deviceService.getHeight(), deviceService.getDpi());

        OsInfo osInfo = new OsInfo(deviceService.getOsName(), deviceService.getOsVersion());

        // Mixes configuration values (info type, newspaper name, API type) with the installed app
        // version from the device service; the argument order must match the AppInfo constructor.
        AppInfo appInfo = new AppInfo(
                applicationConfig.getAppInfoType(),
                applicationConfig.getNewspaperName(),
                deviceService.getAppVersion(),
                applicationConfig.getApiType()
        );

        return new DeviceInfo(deviceService.getDeviceName(), deviceService.getDeviceId(), screenInfo, osInfo, appInfo);
    }

    public Authentication getAuthentication() throws JSONException {
        Meldelio.evaluateEvent(this, "getAuthentication", null);
        List<AttributeElem> attributeElems = new ArrayList<>();

        // Reads the provider name from the authProvider object of the remote configuration on
        // every call, so a configuration change takes effect on the next request.
        String authProvider = ReactNativeJson.convertJsonToMap(RemoteConfigLoader.get()).getMap("authProvider").getString("provider");
        ArrayList<String> supportedAuthProviders = CoreModule.provideSupportedAuthenticationProviders();

        // Any name not in the supported list is replaced by the list's first entry. For example,
        // if the config says "piano" but the list is ["zephr", "userpass"], the zephr branch runs.
        // An empty list makes get(0) throw IndexOutOfBoundsException.
        if (!supportedAuthProviders.contains(authProvider)) {
            authProvider = supportedAuthProviders.get(0);
        }

        // Each branch adds the attribute names that provider expects and tags the result with its
        // AuthType value.
        switch (authProvider) {
            case "zephr":
                attributeElems.add(new AttributeElem("sessionId", userService.getZephrToken()));
                attributeElems.add(new AttributeElem("siteName", applicationConfig.getZephrSiteName()));
                return new Authentication(AuthType.ZEPHR.getValue(), attributeElems);
            case "piano":
                attributeElems.add(new AttributeElem("userId", userService.getPianoUserId()));
                attributeElems.add(new AttributeElem("applicationId", applicationConfig.getPianoAppId()));
                return new Authentication(AuthType.PIANO.getValue(), attributeElems);
            // This branch maps to AuthType.NZZ_C1 and sends the user ID under the serviceSessionId
            // name.
            case "prirovan":
                attributeElems.add(new AttributeElem("serviceSessionId", userService.getUserId()));
                attributeElems.add(new AttributeElem("serviceId", applicationConfig.getServiceId()));
                return new Authentication(AuthType.NZZ_C1.getValue(), attributeElems);
            // Needs no user state and sends a fixed site name.
            case "freebeer":
                attributeElems.add(new AttributeElem("siteName", "FREEBEER"));
                return new Authentication(AuthType.FREEBEER.getValue(), attributeElems);
            case "userpass":
                // The credentials come from the application configuration, not from the signed-in
                // user.
                attributeElems.add(new AttributeElem("user", applicationConfig.getUpUser()));
                attributeElems.add(new AttributeElem("password", applicationConfig.getUpPass()));
                return new Authentication(AuthType.USER_PASSWORD.getValue(), attributeElems);
            // Reached when the chosen name, including one substituted by the fallback, matches
            // none of the five cases. Adding a supported provider therefore also needs a new case
            // here.
            default:
                throw new RuntimeException("Invalid authentication state, cannot create the authentication model.");
        }
    }

    public RequestModeType getRequestMode() {
        Meldelio.evaluateEvent(this, "getRequestMode", null);
        // Always MANUAL; no configuration or state is consulted.
        return RequestModeType.MANUAL;
    }

    public String getApiVersion() {
        Meldelio.evaluateEvent(this, "getApiVersion", null);
        return applicationConfig.getApiVersion();
    }
}
