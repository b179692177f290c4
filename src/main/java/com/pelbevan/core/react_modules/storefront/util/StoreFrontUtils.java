/*
 * Converts store-front edition definitions and editions, held as Java maps keyed by the enum field
 * names, into React Native WritableMap and WritableArray values for the JavaScript side, and also
 * builds date strings, sorts editions and creates download-finished listeners.
 * editionDefMapFromEditionDef and editionMapFromEdition share createImageWritableMapFromImageMap,
 * which checks an image map before copying it. editionMapFromEdition also walks the nested file
 * paths, date and supplements. The listener from createEditionFinishedListener wraps an edition
 * and its extra messages through mapFromEditionAndMessages and sends them under event names that
 * carry the edition and definition ids. The only state is the constant log tag, and each method
 * first passes its name and arguments to an evaluateEvent call.
 */
package com.pelbevan.core.react_modules.storefront.util;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.storefront.enums.DateField;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.enums.ImageField;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadFinishedListener;
import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class StoreFrontUtils {

    /**
     * The fully qualified class name is used as the tag for every Log.w and Log.e call in this
     * class.
     */
    private final static String TAG = StoreFrontUtils.class.getName();

    /**
     * The private constructor stops instantiation, so callers use only the static methods.
     */
    private StoreFrontUtils() {}

    /**
     * Copies the definition's fields one by one into a new WritableMap. The id, name and
     * publicationInterval casts accept null. The four boolean fields are unboxed by their casts,
     * so each must be present as a Boolean, or a NullPointerException or ClassCastException is
     * thrown. Only sort is optional, and the image may be missing.
     */
    public static WritableMap editionDefMapFromEditionDef(Map<String, Object> editionDef) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "editionDefMapFromEditionDef", new Object[]{editionDef});
        WritableMap editionDefMap = Arguments.createMap();
        // ID
        editionDefMap.putString(EditionDefField.id.toString(),
                (String) editionDef.get(EditionDefField.id.toString()));

        // name
        editionDefMap.putString(EditionDefField.name.toString(),
                (String) editionDef.get(EditionDefField.name.toString()));

        // publication interval
        editionDefMap.putString(EditionDefField.publicationInterval.toString(),
                (String) editionDef.get(EditionDefField.publicationInterval.toString()));

        // virtual edition
        editionDefMap.putBoolean(EditionDefField.virtualEdition.toString(),
                (boolean) editionDef.get(EditionDefField.virtualEdition.toString()));

        // is trial
        editionDefMap.putBoolean(EditionDefField.isTrialEditionDef.toString(),
                (boolean) editionDef.get(EditionDefField.isTrialEditionDef.toString()));

        // highlighted
        editionDefMap.putBoolean(EditionDefField.highlighted.toString(),
                (boolean) editionDef.get(EditionDefField.highlighted.toString()));

        // is subscribed
        editionDefMap.putBoolean(EditionDefField.isSubscribed.toString(),
                (boolean) editionDef.get(EditionDefField.isSubscribed.toString()));

        // sort - sort field may be absent
        if (editionDef.containsKey(EditionDefField.sort.toString())) {
            // The cast unboxes the value, so when the sort key is present its value must be an
            // Integer; a present null would throw.
            editionDefMap.putInt(EditionDefField.sort.toString(),
                    (int) editionDef.get(EditionDefField.sort.toString()));
        }

        // image
        Map<String, Object> editionDefImage =
                (Map<String, Object>) editionDef.get(EditionDefField.image.toString());
        // A missing or incomplete image still yields a nested map, so the JavaScript side always
        // finds source, width and height.
        editionDefMap.putMap(EditionDefField.image.toString(),
                createImageWritableMapFromImageMap(editionDefImage));

        return editionDefMap;
    }

    /**
     * Builds the image map for both the definition and edition converters. It copies the three
     * fields only when isValidImageMap passes. Otherwise it writes the empty fallback, so one bad
     * field discards the whole image. For example, a source of spaces with width 100 and height 50
     * becomes source "", width 0 and height 0.
     */
    private static WritableMap createImageWritableMapFromImageMap(Map<String, Object> imageMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "createImageWritableMapFromImageMap", new Object[]{imageMap});
        WritableMap editionDefImage = Arguments.createMap();
        if (isValidImageMap(imageMap)) {
            editionDefImage.putString(ImageField.source.toString(),
                    (String) imageMap.get(ImageField.source.toString()));

            editionDefImage.putInt(ImageField.width.toString(),
                    (int) imageMap.get(ImageField.width.toString()));

            editionDefImage.putInt(ImageField.height.toString(),
                    (int) imageMap.get(ImageField.height.toString()));
        } else {
            // set only empty image source if image is not available
            // dimensions are set to 0, but in any case shouldn't be used in this case
            editionDefImage.putString(ImageField.source.toString(), "");

            editionDefImage.putInt(ImageField.width.toString(), 0);
            editionDefImage.putInt(ImageField.height.toString(), 0);
        }

        return editionDefImage;
    }

    /**
     * A null map fails first, which keeps the helper checks from dereferencing it. Source must be
     * a non-blank String, and width and height must be Integers, so a width stored as a Double
     * makes the whole image invalid.
     */
    private static boolean isValidImageMap(Map<String, Object> imageMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "isValidImageMap", new Object[]{imageMap});
        return imageMap != null
                && isValidString(imageMap, ImageField.source.toString())
                && isValidInteger(imageMap, ImageField.width.toString())
                && isValidInteger(imageMap, ImageField.height.toString());
    }

    /**
     * The containsKey and null checks only short-circuit, because instanceof is already false for
     * null.
     */
    private static boolean isValidInteger(Map<String, Object> imageMap, String key) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "isValidInteger", new Object[]{imageMap, key});
        return imageMap.containsKey(key)
                && imageMap.get(key) != null
                && imageMap.get(key) instanceof Integer;
    }

    private static boolean isValidString(Map<String, Object> imageMap, String key) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "isValidString", new Object[]{imageMap, key});
        // StringUtils.isNotBlank rejects empty and whitespace-only strings, so "   " counts as
        // invalid.
        return imageMap.containsKey(key)
                && imageMap.get(key) != null
                && imageMap.get(key) instanceof String
                && StringUtils.isNotBlank((String) imageMap.get(key));
    }

    /**
     * Copies each key and value unchanged. A null map throws when its entrySet is read, and an
     * empty map yields an empty WritableMap.
     */
    public static WritableMap mapFromStringMap(Map<String, String> messages) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "mapFromStringMap", new Object[]{messages});
        WritableMap transformedMap = Arguments.createMap();
        for (Map.Entry<String, String> entry : messages.entrySet()) {
            transformedMap.putString(entry.getKey(), entry.getValue());
        }
        return transformedMap;
    }

    /**
     * Calls makeWritable on each value and stores the result with the put method that matches its
     * runtime type. Every value in the map must be non-null, because makeWritable is called before
     * any check. A null result is stored as an explicit null.
     */
    public static WritableMap mapFromObjectMap(Map<String, IReactWritable> messages) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "mapFromObjectMap", new Object[]{messages});
        WritableMap transformedMap = Arguments.createMap();
        for (Map.Entry<String, IReactWritable> entry : messages.entrySet()) {
            Object writable = entry.getValue().makeWritable();
            if (writable == null) {
                transformedMap.putNull(entry.getKey());
            } else if (writable instanceof WritableMap) {
                transformedMap.putMap(entry.getKey(), (WritableMap) writable);
            } else if (writable instanceof WritableArray) {
                transformedMap.putArray(entry.getKey(), (WritableArray) writable);
            } else if (writable instanceof WritableArray) {
                transformedMap.putArray(entry.getKey(), (WritableArray) writable);
            } else if (writable instanceof Boolean) {
                transformedMap.putBoolean(entry.getKey(), (Boolean) writable);
            } else if (writable instanceof Double) {
                transformedMap.putDouble(entry.getKey(), (Double) writable);
            } else if (writable instanceof Integer) {
                // The branches run in order, and a result of any type not tested here, such as
                // Long or Float, matches none of them, so its key is left out of the output.
                transformedMap.putInt(entry.getKey(), (Integer) writable);
            } else if (writable instanceof  String) {
                transformedMap.putString(entry.getKey(), (String) writable);
            }
        }
        return transformedMap;
    }

    /**
     * Converts one edition and, by recursion, each of its supplements. The file paths map, its
     * articlePaths and pagePaths entries, and the date map must all be present, because each is
     * iterated or dereferenced without a null check. getEmptyFilePathsMap builds a file paths
     * value that meets the first three of these. downloadProgress and the two booleans are
     * unboxed, and originalHeight and originalWidth must be boxed Doubles, because an Integer
     * there throws ClassCastException.
     */
    public static WritableMap editionMapFromEdition(Map<String, Object> edition) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "editionMapFromEdition", new Object[]{edition});
        WritableMap editionMap = Arguments.createMap();
        // add simple values
        editionMap.putString(EditionField.id.toString(),
                (String) edition.get(EditionField.id.toString()));

        editionMap.putString(EditionField.editionDefId.toString(),
                (String) edition.get(EditionField.editionDefId.toString()));

        editionMap.putString(EditionField.downloadStatus.toString(),
                (String) edition.get(EditionField.downloadStatus.toString()));

        editionMap.putInt(EditionField.downloadProgress.toString(),
                (int) edition.get(EditionField.downloadProgress.toString()));

        editionMap.putBoolean(EditionField.isSubscribed.toString(),
                (boolean) edition.get(EditionField.isSubscribed.toString()));

        editionMap.putBoolean(EditionField.updateIsAvailable.toString(),
                (boolean) edition.get(EditionField.updateIsAvailable.toString()));

        editionMap.putDouble(EditionField.originalHeight.toString(),
                (double) edition.get(EditionField.originalHeight.toString()));

        editionMap.putDouble(EditionField.originalWidth.toString(),
                (double) edition.get(EditionField.originalWidth.toString()));

        // add filePaths

        Map<String, Object> filePaths =
                (HashMap<String, Object>)
                        edition.get(EditionField.filePaths.toString());

        // The casts to HashMap and ArrayList below need those concrete classes, so another Map or
        // List type here throws ClassCastException.
        HashMap<String, String> articlePaths =
                (HashMap<String, String>)
                        filePaths.get(FilePathField.articlePaths.toString());

        String streamViewPath =
                (String)
                        filePaths.get(FilePathField.streamViewPath.toString());

        WritableMap filePathMap = Arguments.createMap();

        WritableMap articlePathMap = Arguments.createMap();

        for (Map.Entry<String, String> entry: articlePaths.entrySet()) {
            articlePathMap.putString(entry.getKey(), entry.getValue());
        }

        ArrayList<String> pagePaths =
                (ArrayList<String>) filePaths.get((FilePathField.pagePaths.toString()));

        WritableArray pagePathArray = Arguments.createArray();
        for (String page : pagePaths) {
            pagePathArray.pushString(page);
        }

        // streamViewPath may be null, in which case an explicit null is written under its key.
        filePathMap.putString(FilePathField.streamViewPath.toString(), streamViewPath);
        filePathMap.putArray(FilePathField.pagePaths.toString(), pagePathArray);
        filePathMap.putMap(FilePathField.articlePaths.toString(), articlePathMap);

        editionMap.putMap(EditionField.filePaths.toString(), filePathMap);

        // add date
        Map<String, Integer> editionDate =
                (Map<String, Integer>) edition.get(EditionField.date.toString());

        WritableMap editionDateMap = Arguments.createMap();
        // Each date entry is unboxed by putInt, so a null day, month or year value throws here.
        for (Map.Entry<String, Integer> entry: editionDate.entrySet()) {
            editionDateMap.putInt(entry.getKey(), entry.getValue());
        }

        editionMap.putMap(EditionField.date.toString(), editionDateMap);

        // add image
        Map<String, Object> editionImage =
                (Map<String, Object>) edition.get(EditionField.image.toString());

        editionMap.putMap(EditionField.image.toString(),
                createImageWritableMapFromImageMap(editionImage));

        // add supplements

        ArrayList<HashMap<String, Object>> supplements =
                (ArrayList<HashMap<String, Object>>) edition.get(EditionField.supplements.toString());

        WritableArray supplementsArray = Arguments.createArray();

        // A null or empty list still leads to an empty array being stored, so the JavaScript side
        // always receives a supplements array.
        if (supplements != null && supplements.size() > 0) {
            for (HashMap<String, Object> supplement : supplements) {
                // Each supplement must carry the same required fields as a main edition, and its
                // own supplements are converted by the same recursion.
                supplementsArray.pushMap(editionMapFromEdition(supplement));
            }
        }

        editionMap.putArray(EditionField.supplements.toString(), supplementsArray);

        return editionMap;
    }

    /**
     * Wraps the converted edition under "edition" and the converted messages under "extraData".
     * This is the payload that both download-finished events send.
     */
    public static WritableMap mapFromEditionAndMessages(Map<String, Object> edition, Map<String, IReactWritable> messages) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "mapFromEditionAndMessages", new Object[]{edition, messages});
        WritableMap transformedMap = Arguments.createMap();
        transformedMap.putMap("edition", editionMapFromEdition(edition));
        transformedMap.putMap("extraData", mapFromObjectMap(messages));
        return transformedMap;
    }

    /**
     * Builds a year-month-day string and pads only month and day to two digits. For example, month
     * 3 becomes "03" while month 11 stays "11", and the year is written as is. The date map must
     * be a HashMap with all three keys, or the cast or unboxing throws.
     */
    public static String getDateFromEditionMap(Map<String, Object> edition) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "getDateFromEditionMap", new Object[]{edition});
        Map<String, Integer> editionDate =
                (HashMap<String, Integer>) edition.get(EditionField.date.toString());
        int year = editionDate.get(DateField.year.toString());
        int month = editionDate.get(DateField.month.toString());
        int day = editionDate.get(DateField.day.toString());

        return Integer.toString(year) + "-"
                +
                ((month < 10) ? "0" + month : Integer.toString(month)) + "-"
                +
                ((day < 10) ? "0" + day : Integer.toString(day));
    }

    /**
     * Sorts the list in place in ascending date order, comparing year, then month, then day.
     */
    public static void sortStoreFrontEditionsByDate(ArrayList<Map<String, Object>> storeFrontEditions) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "sortStoreFrontEditionsByDate", new Object[]{storeFrontEditions});
        Collections.sort(storeFrontEditions, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> left, Map<String, Object> right) {
                // Unlike the static methods, the comparator passes itself rather than the class
                // name to evaluateEvent.
                Meldelio.evaluateEvent(this, "compare", new Object[]{left, right});
                Map<String, Object> editionDateLeft =
                        (Map<String, Object>) left.get(EditionField.date.toString());

                Map<String, Object> editionDateRight =
                        (Map<String, Object>) right.get(EditionField.date.toString());

                if (editionDateLeft != null && editionDateRight != null) {
                    // get the year, month and day values for the edition
                    int yearLeft = getDateValue(editionDateLeft, DateField.year.toString());
                    int monthLeft = getDateValue(editionDateLeft, DateField.month.toString());
                    int dayLeft = getDateValue(editionDateLeft, DateField.day.toString());

                    int yearRight = getDateValue(editionDateRight, DateField.year.toString());
                    int monthRight = getDateValue(editionDateRight, DateField.month.toString());
                    int dayRight = getDateValue(editionDateRight, DateField.day.toString());


                    // A positive result places left after right. For equal years, month 2 against
                    // month 10 returns -1, so the month 2 edition comes first.
                    if (yearLeft > yearRight) {
                        return 1;
                    } else if (yearLeft < yearRight) {
                        return -1;
                    } else if (monthLeft > monthRight) {
                        return 1;
                    } else if (monthLeft < monthRight) {
                        return -1;
                    } else {
                        // compare the days
                        return Integer.compare(dayLeft, dayRight);
                    }
                } else {
                    // could not sort the maps because one of them (or both) is/are null
                    Log.w(TAG, "got null date maps while sorting the editions");
                    // Returning 0 makes an edition without a date compare as equal to its
                    // neighbour, so Collections.sort neither fails nor moves it because of that
                    // pair.
                    return 0;
                }
            }
        });
    }

    /**
     * Returns the date part as an int, or -1 when it cannot be read. A value that is not an
     * Integer raises ClassCastException. A missing key gives null, and unboxing it throws
     * NullPointerException, which the general catch handles. In the ordering, -1 sorts before any
     * non-negative value.
     */
    private static int getDateValue(Map<String, Object> edition, String key) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "getDateValue", new Object[]{edition, key});
        try {
            Integer result = (Integer) edition.get(key);
            return result;
        } catch (ClassCastException e) {
            Log.e(TAG, "getEditionYear: could not be cast to int", e);
        } catch (Exception e) {
            Log.e(TAG, "getEditionYear: general error (should not happen)", e);
        }

        return -1;
    }

    /**
     * Event names get a suffix built from both ids. For example, ids "a" and "b" give
     * "downloadFinished_a_b" and "supplementDownloadFinished_a_b", so JavaScript listens per
     * edition.
     */
    public static IDownloadFinishedListener createEditionFinishedListener(final String editionId, final String editionDefId, final ReactContext reactContext) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "createEditionFinishedListener", new Object[]{editionId, editionDefId, reactContext});
        String suffix = "_" + editionId + "_" + editionDefId;
        final String downloadFinishedEvent = "downloadFinished" + suffix;
        final String downloadSupplementFinishedEvent = "supplementDownloadFinished" + suffix;

        return new IDownloadFinishedListener() {
            @Override
            public void finished(Map<String, Object> editionMap, Map<String, IReactWritable> messages) {
                Meldelio.evaluateEvent(this, "finished", new Object[]{editionMap, messages});
                // Both flags are unboxed, so the finished callback needs isSupplement and isMain
                // present as Booleans, or it throws.
                boolean isSupplement = (boolean) editionMap.get(EditionField.isSupplement.toString());
                boolean isMain = (boolean) editionMap.get(EditionField.isMain.toString());

                // The checks are independent, so an edition flagged as both main and supplement
                // sends both events, each with its own freshly built payload. An edition flagged
                // as neither sends nothing.
                if (isMain) {
                    ReactModulesUtils.sendEvent(reactContext, downloadFinishedEvent,
                            StoreFrontUtils.mapFromEditionAndMessages(editionMap, messages));
                }

                if (isSupplement) {
                    ReactModulesUtils.sendEvent(reactContext, downloadSupplementFinishedEvent,
                            StoreFrontUtils.mapFromEditionAndMessages(editionMap, messages));
                }
            }
        };
    }

    /**
     * Emits a named event to JavaScript through the device event emitter. It returns quietly when
     * the context or the emitter module is null.
     */
    private static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "sendEvent", new Object[]{context, eventName, params});
        if (context == null) {
            return;
        }

        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (jsModule != null) {
            jsModule.emit(eventName, params);
        }
    }

    /**
     * Builds a file paths value with an empty stream view path, an empty page list and an empty
     * article map. These are the exact HashMap and ArrayList types that editionMapFromEdition
     * casts to, so an edition holding this value converts to empty paths without throwing.
     */
    public static Map<String, Object> getEmptyFilePathsMap() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils",
                "getEmptyFilePathsMap", null);
        Map<String, Object> filePaths = new HashMap<>();
        filePaths.put(FilePathField.streamViewPath.toString(), "");
        filePaths.put(FilePathField.pagePaths.toString(), new ArrayList<String>());
        filePaths.put(FilePathField.articlePaths.toString(), new HashMap<String, String>());

        return filePaths;
    }
}
