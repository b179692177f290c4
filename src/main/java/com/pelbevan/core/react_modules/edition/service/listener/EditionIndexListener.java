/*
 * Connects an edition index lookup to a React Native Promise held from construction. error rejects
 * the promise with the given code, message and throwable. resultRetrieved converts the
 * EditionIndex model with EditionUtils.editionIndexMapFromEditionIndex and the extra data with
 * StoreFrontUtils.mapFromStringMap, then resolves the promise with both.
 */
package com.pelbevan.core.react_modules.edition.service.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.EditionIndex;
import com.pelbevan.core.react_modules.edition.util.EditionUtils;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class EditionIndexListener implements IEditionIndexListener {

    private Promise promise;

    public EditionIndexListener(Promise promise){
        this.promise = promise;
    }

    @Override
    public void error(String code, String message, Throwable error) {
        Meldelio.evaluateEvent(this, "error", new Object[]{code, message, error});
        // The rejection forwards the code, message and throwable unchanged.
        promise.reject(code, message, error);
    }

    @Override
    public void resultRetrieved(EditionIndex result, Map<String, String> extraData) {
        Meldelio.evaluateEvent(this, "resultRetrieved", new Object[]{result, extraData});
        //Convert the mapped EditionIndex (result) to a React readable WritableMap
        WritableMap editionIndex = EditionUtils.editionIndexMapFromEditionIndex(result);
        WritableMap rnExtraData = StoreFrontUtils.mapFromStringMap(extraData);

        WritableMap resultMap = Arguments.createMap();
        // The index goes under "editionIndex" rather than "edition", next to the same "extraData"
        // key the other listeners use.
        resultMap.putMap("editionIndex",editionIndex);
        resultMap.putMap("extraData", rnExtraData);
        promise.resolve(resultMap);

    }
}
