/*
 * Declares getId for types that expose a string identifier.
 */
package com.meldelio;

public interface Identifiable {

    String getId();
}
