package com.pelbevan.core.react_modules.consent_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EPPConsentManagementModule with the choices of stubs/resources/consentmanager/choices.json. */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagementModuleTest {
    private final ConsentManagementModule module =
            new ConsentManagementModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

    @Test
    public void consentFollowsTheStoredChoices() {
        Kept beforeInit = new Kept();
        module.getConsentForVendor("s26", beforeInit);
        assertTrue(beforeInit.rejected);

        WritableNativeMap config = new WritableNativeMap();
        config.putString("appID", "a1b2c3");
        config.putString("domain", "cmp.example.test");
        Kept init = new Kept();
        module.initCmp(config, init);
        assertTrue(init.resolved);

        assertTrue(consent("s26"));
        assertFalse(consent("755"));
        Kept string = new Kept();
        module.getConsentString(string);
        Kept url = new Kept();
        module.getConsentURLString(url);
        String consentString = ((ReadableMap) string.value).getString("consentString");
        assertFalse(consentString.isEmpty());
        assertEquals("#cmpimport=" + consentString, ((ReadableMap) url.value).getString("consentURLString"));
    }

    private boolean consent(String vendor) {
        Kept kept = new Kept();
        module.getConsentForVendor(vendor, kept);
        return ((ReadableMap) kept.value).getBoolean("hasConsent");
    }

    private static final class Kept implements Promise {
        boolean resolved;
        boolean rejected;
        Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
            resolved = true;
        }

        @Override
        public void reject(String message) {
            rejected = true;
        }

        @Override
        public void reject(Throwable throwable) {
            rejected = true;
        }

        @Override
        public void reject(String code, String message) {
            rejected = true;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            rejected = true;
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            rejected = true;
        }
    }
}
