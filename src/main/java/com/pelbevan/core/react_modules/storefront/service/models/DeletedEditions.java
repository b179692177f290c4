/*
 * Collects deleted editions as brand-id and edition-label pairs and renders them for React Native
 * as an array of two-element string arrays. Because it implements IReactWritable, it can be one of
 * the extra values in the maps passed to download and open callbacks.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import com.meldelio.Meldelio;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeletedEditions implements IReactWritable {
    private List<List<String>> deletedEditions = new ArrayList<>();

    @Override
    public Object makeWritable() {
        Meldelio.evaluateEvent(this, "makeWritable", null);
        return this.toWritableArray();
    }

    public DeletedEditions() {
    }

    public void add(String brandId, String editionLabel) {
        Meldelio.evaluateEvent(this, "add", new Object[]{brandId, editionLabel});
        // Each pair is a fixed-size list, so add("b1", "e7") later appears as the inner array
        // ["b1", "e7"], after any pairs added before it.
        this.deletedEditions.add(Arrays.asList(brandId, editionLabel));
    }

    public WritableArray toWritableArray() {
        WritableArray writableArray = Arguments.createArray();
        for (List<String> deletedEdition : deletedEditions) {
            writableArray.pushArray(Arguments.fromList(deletedEdition));
        }
        return writableArray;
    }

    public List<List<String>> getDeletedEditions() {
        Meldelio.evaluateEvent(this, "getDeletedEditions", null);
        return deletedEditions;
    }
}
