/*
 * Stand-in for Realm Java's io.realm.annotations.Required. Realm runs only with its native
 * library built for Android devices; the in-memory store of this stand-in reads this annotation
 * at run time and refuses to store null in such a field.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that may not hold null once the object is written to a Realm.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
