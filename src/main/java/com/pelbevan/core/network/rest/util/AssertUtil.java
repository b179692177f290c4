/*
 * Static argument checks that throw IllegalArgumentException on bad input and return normally
 * otherwise; each first reports its call to Meldelio, and idTypeElements applies idType per
 * element.
 */
package com.pelbevan.core.network.rest.util;

import com.meldelio.Meldelio;

import java.util.List;

public final class AssertUtil {

    private AssertUtil() {
    }

    public static void nonEmptyString(String value) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.util.AssertUtil", "nonEmptyString", new Object[]{value});
        // Null and "" are rejected, but " " has length 1 and passes.
        if (value == null || value.length() < 1) {
            throw new IllegalArgumentException("The value cannot be empty (nonEmptyString)");
        }
    }

    public static void idType(long value) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.util.AssertUtil", "idType", new Object[]{new Long(value)});
        // Zero and negatives fail: idType(0) throws, idType(1) passes.
        if (value < 1) {
            throw new IllegalArgumentException("The value cannot be smaller than 0 (idType)");
        }
    }

    public static void idTypeElements(List<Long> values) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.util.AssertUtil", "idTypeElements", new Object[]{values});
        // Stops at the first element below 1; a null list, or a null element when it is unboxed
        // for idType, throws NullPointerException.
        for(Long temp : values) {
            idType(temp);
        }
    }

    public static <T> void maxLength(int maxLength, List<T> param) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.util.AssertUtil", "maxLength", new Object[]{new Integer(maxLength), param});
        // Equal size passes: maxLength(3, list of 3) returns and a list of 4 throws.
        if (param.size() > maxLength) {
            throw new IllegalArgumentException("The list exceeds the max number of occurrence (" + maxLength + ")");
        }
    }

    public static void maxHitType(int value) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.util.AssertUtil", "maxHitType", new Object[]{new Integer(value)});
        // Bounds are inclusive: 1 and 1000 pass, 0 and 1001 throw.
        if (value < 1 || value > 1000) {
            throw new IllegalArgumentException("The value cannot be smaller than 1 or greater than 1000 (maxHitType)");
        }
    }

}
