/*
 * Base for edition searches. Its package-private constructor passes each criteria list to
 * AssertUtil.maxLength with 100 and leaves storing the list to the subclass.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import java.util.List;

public abstract class FindEditions {

    FindEditions(List<?> objects) {
        AssertUtil.maxLength(100, objects);
    }
}
