/*
 * Callback given an edition map and extra values that each turn themselves into React-writable
 * form.
 */
package com.pelbevan.core.react_modules.storefront.service.listener;

import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;

import java.util.Map;

public interface IEditionOpenListener {
    void open(Map<String, Object> edition, Map<String, IReactWritable> extraData);
}
