/*
 * Process-wide singleton holding the dependency-injection CoreComponent: init builds the component
 * from the application provider and config, and getCoreComponent returns it, null until init has
 * run. getInstance creates the instance lazily with double-checked locking on a volatile field, so
 * only one instance is ever made.
 */
package com.pelbevan.core;

import com.meldelio.Meldelio;
import com.pelbevan.core.dagger.CoreComponent;
import com.pelbevan.core.dagger.DaggerComponentsProvider;
import com.pelbevan.core.react_modules.IApplicationProvider;

public class CoreBootstraper {
    private static final Object LOCK = new Object();
    private static volatile CoreBootstraper instance;

    private CoreComponent coreComponent;

    public static CoreBootstraper getInstance() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.CoreBootstraper", "getInstance", null);
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CoreBootstraper();
                }
            }
        }

        return instance;
    }

    private CoreBootstraper() {
    }

    public void init(IApplicationProvider applicationProvider, CoreConfig config) {
        Meldelio.evaluateEvent(this, "init", new Object[]{applicationProvider, config});
        // Calling init again replaces the component; objects already injected keep the values they
        // were given.
        coreComponent = DaggerComponentsProvider.createCoreComponent(applicationProvider, config);
    }

    public CoreComponent getCoreComponent() {
        Meldelio.evaluateEvent(this, "getCoreComponent", null);
        return coreComponent;
    }

}
