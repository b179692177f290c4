package com.meldelio;

/**
 * Provides the advertising id of the device.
 */
public interface AdvertisingIdProvider {

    /**
     * @return The advertising id, or null when none is available.
     */
    String getAdvertisingId();

    /**
     * @return The kind of the advertising id, or null when none is available.
     */
    String getAdvertisingIdType();
}
