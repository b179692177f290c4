package com.meldelio;

/**
 * Entry point of the Meldelio tracking SDK. Every instrumented method of the app reports itself
 * through evaluateEvent; before bootstrap this costs nothing and never throws.
 */
public class Meldelio {

    private static volatile Meldelio instance;

    /**
     * Instrumentation hook at the entry of instance methods.
     */
    public static void evaluateEvent(Object self, String method, Object[] args) {
        if (instance == null) {
            return;
        }
    }

    /**
     * Instrumentation hook at the entry of static methods; the first argument is always null.
     */
    public static void evaluateEvent(Object nullSelf, String className, String method, Object[] args) {
        if (instance == null) {
            return;
        }
    }
}
