/*
 * Holds an article's asset elements directly inside the assets element, with no further wrapper.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Assets {

    public List<Asset> getAssets() {
        Meldelio.evaluateEvent(this, "getAssets", null);
        return assets;
    }

    @ElementList(inline = true, entry = "asset")
    private List<Asset> assets;
}
