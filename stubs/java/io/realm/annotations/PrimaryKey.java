/*
 * Stand-in for Realm Java's io.realm.annotations.PrimaryKey. Realm runs only with its native
 * library built for Android devices; the in-memory store of this stand-in reads this annotation
 * at run time to keep one object per key value.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value identifies an object of its class: the store holds at most one
 * object per value, and the "or update" writes replace the stored object that has the same value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
