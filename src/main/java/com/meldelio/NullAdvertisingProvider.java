package com.meldelio;

/**
 * An implementation of the advertising id provider that provides no advertising id.
 */
public class NullAdvertisingProvider implements AdvertisingIdProvider {

    @Override
    public String getAdvertisingId() {

        // Always null, so callers must handle a missing advertising id.
        return null;
    }

    @Override
    public String getAdvertisingIdType() {
        return null;
    }
}
