/*
 * Reads the names of the supported authentication providers from the auth section of the JSON
 * configuration when the object is constructed. The entry is a string holding JSON array text,
 * which is parsed into an ArrayList of strings and kept for the getter.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.types.AuthType;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class AuthenticationConfig {

    private static final String TAG = "AuthenticationConfig";
    private static final String SUPPORTED_PROVIDERS = "supportedProviders";

    private AuthType type;
    private ArrayList<String> supportedProviders;

    @Inject
    public AuthenticationConfig(JsonConfigLoader jsonConfigLoader) {
        loadFromProperties(JsonConfig.with(jsonConfigLoader));
    }

    public AuthType getType() {
        Meldelio.evaluateEvent(this, "getType", null);
        return type;
    }

    /**
     * Returns the stored list itself, raw-typed, so a caller that modifies it changes the config's
     * state; the list is never null after construction.
     */
    public ArrayList getSupportedProviders() {
        Meldelio.evaluateEvent(this, "getSupportedProviders", null);
        return supportedProviders;
    }

    private void loadFromProperties(final JsonConfig baseJsonConfig) {
        Meldelio.evaluateEvent(this, "loadFromProperties", new Object[]{baseJsonConfig});
        JsonConfig authentication = baseJsonConfig.of("auth");
        // When the key is absent, getOrDefault returns "[]", which parses to an empty list. For
        // example, the text ["piano","zephr"] gives a list of those two names in file order.
        String supportedProviders = authentication.getOrDefault(SUPPORTED_PROVIDERS, "[]");
        // On a JSONException the stack trace is printed and supportedProviders is set to an
        // empty list, as for a missing entry. Each name that is read is also printed to
        // standard output.
        try {
            JSONArray jsonArray = new JSONArray(supportedProviders);
            ArrayList<String> providers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String line = jsonArray.getString(i);
                System.out.println(line);
                providers.add(line);
            }
            this.supportedProviders = providers;
        } catch (JSONException e) {
            e.printStackTrace();
            this.supportedProviders = new ArrayList<>();
        }
    }
}
