package com.pelbevan.core.react_modules.storefront.service.models;

/**
 * Lets extraData values turn themselves into something the React bridge accepts.
 */
public interface IReactWritable {
    /**
     *
     * @return React writable object, currently can be either a string, or a WritableArray.
     */
    Object makeWritable();

}
