/*
 * Carries the sixteen device values of one request as private string fields, filled once by the
 * constructor and read only through toString here. Nothing is checked or converted: a null
 * argument stays null, and numbers such as the screen width must already be strings when passed
 * in.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Request body of the device registration and update calls. Every value is sent as a string.
 */
public class DeviceParameterInfo {

    /**
     * One declaration holds all sixteen fields; their order matches the constructor parameters, so
     * an added field belongs in the same place in both.
     */
    private String service_id, app_id, google_client_id, device_id, device_type, os, name,
            display_name, device_version, platform, os_version, screen_width, screen_height,
            screen_dpi_x, screen_dpi_y, origin;

    /**
     * Sixteen adjacent String parameters: callers must keep this exact order.
     */
    public DeviceParameterInfo(String service_id, String app_id, String google_client_id,
                               String device_id, String device_type, String os, String name,
                               String display_name, String device_version, String platform,
                               String os_version, String screen_width, String screen_height,
                               String screen_dpi_x, String screen_dpi_y, String origin) {
        // Plain assignments with no validation; a swapped pair such as screen_width and
        // screen_height still compiles and is stored unnoticed, because every parameter is a
        // String.
        this.service_id = service_id;
        this.app_id = app_id;
        this.google_client_id = google_client_id;
        this.device_id = device_id;
        this.device_type = device_type;
        this.os = os;
        this.name = name;
        this.display_name = display_name;
        this.device_version = device_version;
        this.platform = platform;
        this.os_version = os_version;
        this.screen_width = screen_width;
        this.screen_height = screen_height;
        this.screen_dpi_x = screen_dpi_x;
        this.screen_dpi_y = screen_dpi_y;
        this.origin = origin;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
