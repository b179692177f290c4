/*
 * Builds a readable text dump of an object's instance fields through reflection, for logs and
 * broadcasts. printLimitedObject collects field names and values from the runtime class, and
 * optionally from superclasses up to a named one, skipping static and blacklisted fields.
 * printCustomObject then formats the pairs as "Name [ field=value, ... ]", one per line. Nested
 * values are printed with toString or String.valueOf, not walked recursively. Reflection errors
 * yield an empty string.
 */
package com.prirovan.connector.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ModelPrinter {

    private static int level;

    public static String printCompleteObject(Object object) {
        return printLimitedObject(object, new String[]{}, null);
    }

    public static String printCompleteObjectWithSuperclass(Object object, String superClassName) {
        return printLimitedObject(object, new String[]{}, superClassName);
    }

    /**
     * With a null superClassName only the runtime class's own declared fields are read; otherwise
     * superclasses are added until one with that simple name has been read, or the chain runs out.
     * The output is headed by the runtime class's simple name, and subclass fields come first.
     */
    public static String printLimitedObject(Object object, String[] blackListedFields, String superClassName) {
        if (object == null) {
            return "null";
        }
        try {
            ArrayList<String> fieldsToFilter = new ArrayList<>();
            Collections.addAll(fieldsToFilter, blackListedFields);

            List<String> paramNames = new ArrayList<>();
            List<Object> paramValues = new ArrayList<>();

            Class clazz = object.getClass();
            String topClassName = clazz.getSimpleName();

            while (clazz != null) {
                Field[] fields = clazz.getDeclaredFields();
                extractFields(object, fieldsToFilter, fields, paramNames, paramValues);
                if (superClassName == null) {
                    break;
                }
                if (clazz.getSimpleName().equals(superClassName)) {
                    break;
                }
                clazz = clazz.getSuperclass();
            }

            return printCustomObject(topClassName, paramNames.toArray(new String[paramNames.size()]), paramValues.toArray(new Object[paramValues.size()]));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * extracts fields from the given class
     */
    private static void extractFields(Object object, ArrayList<String> fieldsToFilter, Field[] fields, List<String> paramNames, List<Object> paramValues) throws
            IllegalAccessException {
        Field field;
        int modifiers;
        for (Field field1 : fields) {
            field = field1;
            // Made accessible before reading so private fields can be printed; a blacklisted name
            // matches any field of that name at every level.
            field.setAccessible(true);
            modifiers = field.getModifiers();
            if (fieldsToFilter.contains(field.getName())) {
                continue;
            }
            //dont need the static fields
            if (Modifier.isStatic(modifiers)) {
                continue;
            }

            paramNames.add(field.getName());
            paramValues.add(field.get(object));
        }
    }

    /**
     * Expects paramValue to be at least as long as paramName. The ++i and i-- cancel out, so the
     * check only decides whether a separator follows. For example, with three parameters,
     * separators follow the first two entries only.
     */
    public static synchronized String printCustomObject(String objectName, String[] paramName, Object[] paramValue) {
        StringBuilder builder = new StringBuilder();
        builder.append(objectName).append(" [").append("\n");
        int length = paramName.length;
        for (int i = 0; i < length; i++) {
            builder.append(printSingleParameter(paramName[i], paramValue[i]));
            if (++i < length) {
                builder.append(", \n");
            }
            i--;
        }
        builder.append("\n").append("]");
        return builder.toString();
    }

    private static String printSingleParameter(String paramName, Object paramValue) {
        String value;

        // An Iterable field is printed as its bracketed elements without the field name, each
        // element through String.valueOf, so null elements show as "null".
        if (paramValue instanceof Iterable) {
            Iterable<?> list = (Iterable<?>) paramValue;
            StringBuilder builder = new StringBuilder();
            builder.append("[").append("\n");
            for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
                builder.append(String.valueOf(it.next()));
                if (it.hasNext()) {
                    builder.append(", \n");
                }
            }
            builder.append("\n").append("]");
            // iterables are printed without the parameter name
            return builder.toString();
        } else {
            value = paramValue == null ? "null" : paramValue.toString();
        }

        return paramName + "=" + value;
    }
}
