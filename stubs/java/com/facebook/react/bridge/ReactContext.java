/*
 * Stand-in for React Native's bridge (react-android): the real library needs native libraries built
 * only for Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 *
 * The context wraps an Android context. JS modules got with getJSModule record each call they get
 * (event name and payload, and the view tag for view events) in a list that tests and the start
 * example read with getEmittedEvents and empty with clearEmittedEvents. The host sets the current
 * activity with setCurrentActivity, as React Native does when its host activity resumes.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {

    /** One call made to a JS module. */
    public static final class EmittedEvent {
        /** Simple name of the JS module interface, e.g. RCTDeviceEventEmitter. */
        public final String module;
        public final String name;
        /** The payload as passed: a WritableMap, WritableArray, String, other value or null. */
        public final Object payload;
        /** The target view's tag for view events, else null. */
        public final Integer viewTag;

        EmittedEvent(String module, String name, Object payload, Integer viewTag) {
            this.module = module;
            this.name = name;
            this.payload = payload;
            this.viewTag = viewTag;
        }

        @Override
        public String toString() {
            return module + ":" + name + (viewTag != null ? "@" + viewTag : "") + " " + payload;
        }
    }

    private final List<EmittedEvent> emittedEvents = new ArrayList<>();
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * Returns an object for the JS module interface that records each call. emit(name, payload) and
     * receiveEvent(viewTag, name, payload) are recorded with their parts; any other method under
     * its own name with its arguments as payload.
     */
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        final String module = jsInterface.getSimpleName();
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "JSModule " + module;
                }
            }
            if (method.getName().equals("emit") && args != null && args.length == 2) {
                record(new EmittedEvent(module, (String) args[0], args[1], null));
            } else if (method.getName().equals("receiveEvent") && args != null && args.length == 3) {
                record(new EmittedEvent(module, (String) args[1], args[2], (Integer) args[0]));
            } else {
                record(new EmittedEvent(module, method.getName(), args, null));
            }
            return null;
        };
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, handler);
    }

    void record(EmittedEvent event) {
        synchronized (emittedEvents) {
            emittedEvents.add(event);
        }
    }

    /** A copy of the calls recorded so far, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        synchronized (emittedEvents) {
            return new ArrayList<>(emittedEvents);
        }
    }

    public void clearEmittedEvents() {
        synchronized (emittedEvents) {
            emittedEvents.clear();
        }
    }
}
