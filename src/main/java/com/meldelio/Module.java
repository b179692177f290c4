package com.meldelio;

/**
 * A part of the SDK that is set up by bootstrap. Declared in this package, so the SDK's classes
 * extend it and not java.lang.Module.
 */
public abstract class Module {

    /**
     * Initializes the module.
     */
    public abstract void initialize();
}
