package com.pelbevan.core.react_modules.edition_management.util;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.edition_management.enums.DateField;
import com.pelbevan.core.react_modules.edition_management.enums.DownloadedEditionField;
import com.pelbevan.core.react_modules.edition_management.enums.ImageField;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.util.AppDateUtils;
import com.pelbevan.core.util.models.DateModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditionManagementUtils {

    /**
     * Every entry must contain all five keys; the long casts unbox the stored values and throw on
     * null or on any type other than Long, and the image and date entries must be maps.
     */
    public static WritableArray getWritableEditionsArray(List<Map<String, Object>> downloadedEditions) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
                "getWritableEditionsArray", new Object[]{downloadedEditions});
        WritableArray writableArray = Arguments.createArray();

        for (Map<String, Object> downloadedEdition : downloadedEditions) {
            WritableMap writableMap = Arguments.createMap();
            // The long is widened to double when stored; for example, an id of 3456 is sent as
            // 3456.0.
            writableMap.putDouble(
                    DownloadedEditionField.downloadTimestamp.toString(),
                    (long) downloadedEdition.get(DownloadedEditionField.downloadTimestamp.toString())
            );
            writableMap.putDouble(
                    DownloadedEditionField.editionId.toString(),
                    (long) downloadedEdition.get(DownloadedEditionField.editionId.toString())
            );
            writableMap.putDouble(
                    DownloadedEditionField.editionDefId.toString(),
                    (long) downloadedEdition.get(DownloadedEditionField.editionDefId.toString())
            );
            // The nested image and date maps are converted by the private helpers below, which
            // apply their own casts.
            writableMap.putMap(
                    DownloadedEditionField.image.toString(),
                    getWritableImageMap((Map<String, Object>) downloadedEdition.get(DownloadedEditionField.image.toString()))
            );
            writableMap.putMap(
                    DownloadedEditionField.date.toString(),
                    getWritableDateMap((Map<String, Object>) downloadedEdition.get(DownloadedEditionField.date.toString()))
            );
            writableArray.pushMap(writableMap);
        }
        return writableArray;
    }

    /**
     * Reads day, month and year as Integer; a missing key makes the unboxing for putInt throw.
     */
    private static WritableMap getWritableDateMap(Map<String, Object> map) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
                "getWritableDateMap", new Object[]{map});
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt(DateField.day.toString(), (Integer) map.get(DateField.day.toString()));
        writableMap.putInt(DateField.month.toString(), (Integer) map.get(DateField.month.toString()));
        writableMap.putInt(DateField.year.toString(), (Integer) map.get(DateField.year.toString()));
        return writableMap;
    }

    /**
     * Copies src as a String and width and height as Integers, which matches the types
     * imageMapFromThumbnailObject must store.
     */
    private static WritableMap getWritableImageMap(Map<String, Object> map) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
                "getWritableImageMap", new Object[]{map});
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString(ImageField.src.toString(), (String) map.get(ImageField.src.toString()));
        writableMap.putInt(ImageField.width.toString(), (Integer) map.get(ImageField.width.toString()));
        writableMap.putInt(ImageField.height.toString(), (Integer) map.get(ImageField.height.toString()));
        return writableMap;
    }

    public static List<Map<String, Object>> toDownloadedEditions(List<RealmEdition> downloadedEditions) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
                "toDownloadedEditions", new Object[]{downloadedEditions});
        List<Map<String, Object>> editionsAsMaps = new ArrayList<>();

        // Output order follows the input list order.
        for (RealmEdition recievedEdition : downloadedEditions) {
            Map<String, Object> edition = new HashMap<>();
            edition.put(DownloadedEditionField.downloadTimestamp.toString(), recievedEdition.getTimeStamp());
            edition.put(DownloadedEditionField.editionId.toString(), recievedEdition.getEditionId());
            edition.put(DownloadedEditionField.editionDefId.toString(), recievedEdition.getEditionDefId());

            RealmThumbnail realmThumbnail = recievedEdition.getRealmThumbnail();

            // An edition without a thumbnail is left out entirely, even though its id fields were
            // already put into the discarded map; for five editions with one lacking a thumbnail,
            // four maps come back.
            if (realmThumbnail == null) {
                continue;
            }

            edition.put(
                    DownloadedEditionField.image.toString(),
                    imageMapFromThumbnailObject(realmThumbnail)
            );
            // The publication date is parsed only for editions that passed the thumbnail check.
            edition.put(
                    DownloadedEditionField.date.toString(),
                    dateMapFromDateString(recievedEdition.getPublicationDate())
            );

            editionsAsMaps.add(edition);
        }

        return editionsAsMaps;
    }

    private static Map<String, Object> imageMapFromThumbnailObject(RealmThumbnail realmThumbnail) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
                "imageMapFromThumbnailObject", new Object[]{realmThumbnail});
        // The width and height put here must box to Integer, or the casts in getWritableImageMap
        // fail.
        Map<String, Object> imageMap = new HashMap<>();
        imageMap.put(ImageField.src.toString(), realmThumbnail.getDownloadedLocationPath());
        imageMap.put(ImageField.width.toString(), realmThumbnail.getWidth());
        imageMap.put(ImageField.height.toString(), realmThumbnail.getHeight());
        return imageMap;
    }

    private static Map<String, Object> dateMapFromDateString(String editionDate) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
                "dateMapFromDateString", new Object[]{editionDate});
        Map<String, Object> dateMap = new HashMap<>();
        // Parsing is delegated to AppDateUtils, and the day, month and year it yields must box to
        // Integer for the casts in getWritableDateMap to succeed.
        DateModel dateModel = AppDateUtils.getDateModelForDate(editionDate);
        dateMap.put(DateField.day.toString(), dateModel.getDay());
        dateMap.put(DateField.month.toString(), dateModel.getMonth());
        dateMap.put(DateField.year.toString(), dateModel.getYear());
        return dateMap;
    }

}
