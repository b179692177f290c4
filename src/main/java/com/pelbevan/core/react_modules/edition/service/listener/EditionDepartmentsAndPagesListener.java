/*
 * Connects the departments-and-pages lookup to a React Native Promise held from construction.
 * error rejects the promise with the given code, message and throwable. resultRetrieved turns the
 * list of department maps into a WritableArray with EditionUtils.departmentsArrayFromSections and
 * the extra data into a map, then resolves the promise with one map holding both.
 */
package com.pelbevan.core.react_modules.edition.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.edition.util.EditionUtils;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Map;

public class EditionDepartmentsAndPagesListener implements IEditionDepartmentListener {

    private Promise promise;

    public EditionDepartmentsAndPagesListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable error) {
        Meldelio.evaluateEvent(this, "error", new Object[]{code, message, error});
        // The rejection forwards the code, message and throwable unchanged.
        promise.reject(code, message, error);
    }

    @Override
    public void resultRetrieved(ArrayList<Map<String, Object>> results, Map<String, String> extraResultData) {
        Meldelio.evaluateEvent(this, "resultRetrieved", new Object[]{results, extraResultData});

        WritableArray departments = EditionUtils.departmentsArrayFromSections(results);
        WritableMap rnExtraData = StoreFrontUtils.mapFromStringMap(extraResultData);

        WritableMap result = Arguments.createMap();
        // The result here is an array, so it is stored with putArray under "departmentsAndPages"
        // rather than under "edition".
        result.putArray("departmentsAndPages", departments);
        result.putMap("extraData", rnExtraData);
        promise.resolve(result);
    }
}
