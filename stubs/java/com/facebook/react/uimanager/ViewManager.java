/*
 * Stand-in for React Native (react-android): the real library needs native libraries built only for
 * Android devices, so it cannot run on the JVM here. Written from the project's calls only.
 *
 * Makes and updates the native views of one JS component. createView and updateProperties are what
 * React Native's UI manager does for a view: the start example and tests call them. Props go to the
 * manager's @ReactProp setters, converted to the setter's parameter type as React Native converts
 * them (a missing or null value gives 0/false to a primitive parameter and null to any other).
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {

    /** The JS component name. */
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Called when JS drops the view. */
    public void onDropViewInstance(T view) {
    }

    /** Bubbling event names mapped to their JS registration names; null when none. */
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    /** Makes a view for the given React tag; the tag becomes the view's id. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /** Hands each prop to the @ReactProp setter of its name; a prop with no setter is ignored. */
    public void updateProperties(T view, ReadableMap props) {
        ReadableMapKeySetIterator it = props.keySetIterator();
        while (it.hasNextKey()) {
            String name = it.nextKey();
            Method setter = findSetter(name);
            if (setter == null) {
                continue;
            }
            Object value = convert(props, name, setter.getParameterTypes()[1]);
            try {
                setter.invoke(this, view, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException("Error setting prop " + name, cause);
            }
        }
    }

    private Method findSetter(String propName) {
        for (Method m : getClass().getMethods()) {
            ReactProp prop = m.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName) && m.getParameterTypes().length == 2) {
                return m;
            }
        }
        return null;
    }

    private static Object convert(ReadableMap props, String name, Class<?> type) {
        boolean isNull = props.isNull(name);
        if (type == int.class) {
            return isNull ? 0 : props.getInt(name);
        } else if (type == boolean.class) {
            return !isNull && props.getBoolean(name);
        } else if (type == float.class) {
            return isNull ? 0f : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? 0d : props.getDouble(name);
        } else if (isNull) {
            return null;
        } else if (type == Integer.class) {
            return props.getInt(name);
        } else if (type == Boolean.class) {
            return props.getBoolean(name);
        } else if (type == Float.class) {
            return (float) props.getDouble(name);
        } else if (type == Double.class) {
            return props.getDouble(name);
        } else if (type == String.class) {
            return props.getString(name);
        } else if (type == ReadableArray.class) {
            return props.getArray(name);
        } else if (type == ReadableMap.class) {
            return props.getMap(name);
        }
        throw new IllegalArgumentException("Unsupported prop type " + type.getName() + " for " + name);
    }
}
