/*
 * Serves fixed, in-memory store-front data through the IStoreFrontService callbacks. Edition
 * definitions are eight id/name maps picked by position. Editions are thirty dated maps per
 * definition, built on first request and cached in allEditions. Downloads are simulated with
 * delayed Handler callbacks that change those cached maps. findEdition, downloadEdition and
 * cancelDownload all work on the same cached maps, so getEditions must run for a definition before
 * a download or cancel of its editions has any effect, and later getEditions calls show the
 * changed status and progress.
 */
package com.pelbevan.core.react_modules.storefront.service;

import android.os.Handler;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.storefront.enums.DateField;
import com.pelbevan.core.react_modules.storefront.enums.DownloadStatus;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.enums.ImageField;
import com.pelbevan.core.react_modules.storefront.service.listener.IDeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MockStoreFrontService implements IStoreFrontService {

    /**
     * Positions 0 to 7 in insertion order are what the index lists below refer to, and
     * editionDefsWithIndexes hands out these same map objects, not copies.
     */
    ArrayList<Map<String, Object>> allPublications = new ArrayList<>();
    /**
     * Keyed by edition definition id. The lists stored here are returned to listeners and searched
     * by findEdition, so changes to their maps persist across calls.
     */
    Map<Long, ArrayList<Map<String, Object>>> allEditions = new HashMap<>();

    public MockStoreFrontService() {
        super();

        allPublications.add(getPublicationMap("editionDef1", "Probeausgabe Neue Züricher Zeitung"));
        allPublications.add(getPublicationMap("editionDef2", "Probeausgabe NZZ am Sontag"));
        allPublications.add(getPublicationMap("editionDef3", "Neue Züricher Zeitung"));
        allPublications.add(getPublicationMap("editionDef4", "NZZ am Sontag"));
        allPublications.add(getPublicationMap("editionDef5", "NZZ Folio"));
        allPublications.add(getPublicationMap("editionDef6", "Z"));
        allPublications.add(getPublicationMap("editionDef7", "Gesellschaft"));
        allPublications.add(getPublicationMap("editionDef8", "Stil"));

    }

    public void getSubscribedEditionDefs(String searchQuery, boolean reset, IEditionDefListener listener) {
        Meldelio.evaluateEvent(this, "getSubscribedEditionDefs", new Object[]{searchQuery, reset, listener});
        ArrayList<Map<String, Object>> publications;

        // Any non-empty query gives positions 2 and 3 whatever its text, and a null or empty query
        // gives 0 and 1. reset is not read, and the second listener argument is always an empty
        // map.
        if (searchQuery != null && searchQuery.length() != 0) {
            publications = editionDefsWithIndexes(new Integer[]{2, 3});
        } else {
            publications = editionDefsWithIndexes(new Integer[]{0, 1});
        }

        listener.editionDefsRetrieved(publications, new HashMap<>());
    }

    public void getNotSubscribedEditionDefs(String searchQuery, boolean reset, IEditionDefListener listener) {
        Meldelio.evaluateEvent(this, "getNotSubscribedEditionDefs", new Object[]{searchQuery, reset, listener});
        ArrayList<Map<String, Object>> publications;

        // With a query, positions 4 to 7 come back; without one, 2 to 7.
        if (searchQuery != null && searchQuery.length() != 0) {
            publications = editionDefsWithIndexes(new Integer[]{4, 5, 6, 7});
        } else {
            publications = editionDefsWithIndexes(new Integer[]{2, 3, 4, 5, 6, 7});
        }

        listener.editionDefsRetrieved(publications, new HashMap<>());
    }

    public void getAllEditionDefs(String searchQuery, boolean reset, IEditionDefListener listener) {
        Meldelio.evaluateEvent(this, "getAllEditionDefs", new Object[]{searchQuery, reset, listener});
        // searchQuery and reset are ignored, so all eight entries return on every call.
        ArrayList<Map<String, Object>> publications = editionDefsWithIndexes(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7});

        listener.editionDefsRetrieved(publications, new HashMap<>());
    }

    public void getEditions(String searchQuery, long editionDefId, boolean reset, IEditionListener listener) {
        Meldelio.evaluateEvent(this, "getEditions", new Object[]{searchQuery, editionDefId, reset, listener});
        // The first call for a definition id builds its thirty editions. Later calls return that
        // same cached list, live maps included, ignoring searchQuery and reset.
        ArrayList<Map<String, Object>> editions = getEditionsForPublication(editionDefId);
        listener.editionsRetrieved(editions, new HashMap<>());
    }
    private static Map<String, Object> getPublicationMap(String id, String name) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.storefront.service.MockStoreFrontService", "getPublicationMap", new Object[]{id, name});
        Map<String, Object> publication = new HashMap<>();
        publication.put(EditionDefField.id.toString(), id);
        publication.put(EditionDefField.name.toString(), name);
        return publication;
    }

    private ArrayList<Map<String, Object>> getEditionsForPublication(long editionDefId) {
        Meldelio.evaluateEvent(this, "getEditionsForPublication", new Object[]{editionDefId});
        ArrayList<Map<String, Object>> editions = new ArrayList<>();

        if (allEditions.containsKey(editionDefId)) {
            return allEditions.get(editionDefId);
        }

        // One mock edition per day for the last 30 days
        for (int i = 0; i < 30; i++) {
            // Each pass sets a fresh Calendar back i days, so i 0 is today and i 29 is twenty-nine
            // days ago. Month gets +1 because Calendar.MONTH counts from zero, so March is stored
            // as 3.
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_YEAR, -i);

            Map<String, Object> dateMap = new HashMap<>();
            dateMap.put(DateField.year.toString(), date.get(Calendar.YEAR));
            dateMap.put(DateField.month.toString(), date.get(Calendar.MONTH) + 1);
            dateMap.put(DateField.day.toString(), date.get(Calendar.DAY_OF_MONTH));

            // One image map serves as the cover and as all three supplements of this edition, so a
            // change through any of those references shows in all four.
            Map<String, Object> imageMap = new HashMap<>();
            imageMap.put(ImageField.source.toString(), "https://images.example/editions/sample_cover.jpg");
            imageMap.put(ImageField.width.toString(), 550);
            imageMap.put(ImageField.height.toString(), 817);

            ArrayList<Map<String, Object>> supplements = new ArrayList<>();
            supplements.add(imageMap);
            supplements.add(imageMap);
            supplements.add(imageMap);

            Map<String, Object> edition = new HashMap<>();
            // Ids take the form definitionId-dayOffset, so definition 7 with i 3 gives 7-3.
            // findEdition rebuilds exactly this string to look an edition up.
            edition.put(EditionField.id.toString(), editionDefId + "-" + i);
            edition.put(EditionField.editionDefId.toString(), editionDefId);
            edition.put(EditionField.date.toString(), dateMap);

            edition.put(EditionField.image.toString(), imageMap);
            edition.put(EditionField.supplements.toString(), supplements);
            edition.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());
            Map<String, Object> filePaths = new HashMap<>();
            filePaths.put(FilePathField.pagePaths.toString(), new ArrayList<Object>());
            filePaths.put(FilePathField.articlePaths.toString(), new HashMap<String, Object>());
            filePaths.put(FilePathField.streamViewPath.toString(), "path to stream view");
            edition.put(EditionField.filePaths.toString(), filePaths);
            edition.put(EditionField.downloadProgress.toString(), 0d);

            editions.add(new HashMap(edition));
        }

        allEditions.put(editionDefId, editions);

        return editions;

    }

    /**
     * Each index must be 0 to 7; any other value makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<Map<String, Object>> editionDefsWithIndexes(Integer[] indexes) {
        Meldelio.evaluateEvent(this, "editionDefsWithIndexes", new Object[]{indexes});
        ArrayList<Map<String, Object>> result = new ArrayList<>();
        for (Integer i : indexes) {
            result.add(allPublications.get(i));
        }
        return result;
    }

    public void getEdition(long editionDefId, long editionId, IEditionListener listener) {
        Meldelio.evaluateEvent(this, "getEdition", new Object[]{editionDefId, editionId, listener});
    }

    /**
     * Created on the first download and reused afterwards. The no-argument Handler constructor
     * binds to the current thread's Looper, so the first downloadEdition call must come from a
     * thread that has one, and every simulated callback then runs on that thread.
     */
    Handler handler;

    public void downloadEdition(long editionId, long editionDefId, String baseUrl, boolean downloadArticleTexts, IDownloadListener downloadListener) {
        Meldelio.evaluateEvent(this, "downloadEdition", new Object[]{editionId, editionDefId, baseUrl, downloadArticleTexts, downloadListener});
        // Returns with no callback when getEditions has not yet loaded this definition or when no
        // edition matches.
        Map<String, Object> edition = findEdition(editionId, editionDefId);
        if (edition == null) {
            return;
        }
        edition.put(EditionField.downloadStatus.toString(), DownloadStatus.inProgress.toString());

        downloadListener.started(edition, new HashMap<>());

        // Simulate progress: 200 steps of 0.5%, one every 200 ms
        for (int i = 1; i <= 200; i++) {
            final int step = i;
            // Step i fires 200*i ms after this call with progress 0.5*i, so step 1 gives 0.5 at
            // 200 ms and step 200 gives 100.0 at 40000 ms. Multiples of 0.5 are exact in binary,
            // which lets the final callback compare against 100 exactly.
            Integer delay = 200 * i;
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    Meldelio.evaluateEvent(this, "run", null);
                    // The edition is looked up again when the callback runs, and the step stops if
                    // the status is no longer inProgress. This is how cancelDownload silences
                    // steps that are still queued.
                    Map<String, Object> edition = findEdition(editionId, editionDefId);
                    if (!((String) edition.get(EditionField.downloadStatus.toString())).equals(DownloadStatus.inProgress.toString())) {
                        return;
                    }
                    Double progress = 0.5 * step;
                    Double delta = progress - (Double) edition.get(EditionField.downloadProgress.toString());
                    // A step applies only if it is at most 0.5 ahead of the stored progress and
                    // not behind it. With 10.0 stored, step 21 (10.5) applies, while step 22
                    // (11.0) and step 19 (9.5) are skipped, so progress never jumps even when
                    // steps from an earlier run are still queued.
                    if (delta > 0.5 || delta < 0) {
                        return;
                    }
                    edition.put(EditionField.downloadProgress.toString(), progress);
                    downloadListener.progressUpdated(edition, new HashMap<>());
                }
            }, delay);
        }
        // Posted at 200*201 = 40200 ms, one slot after step 200 of this call.
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                Meldelio.evaluateEvent(this, "run", null);
                Map<String, Object> edition = findEdition(editionId, editionDefId);
                if (!((String) edition.get(EditionField.downloadStatus.toString())).equals(DownloadStatus.inProgress.toString())) {
                    return;
                }
                Double progress = (Double) edition.get(EditionField.downloadProgress.toString());
                // Finishing needs progress of exactly 100.0, compared numerically after unboxing.
                // If any step was skipped, the edition stays inProgress and this callback leaves
                // it unchanged.
                if (progress != 100) {
                    return;
                }

                // The five page paths replace the empty list set at creation, and the status
                // becomes completed before finished is called, so the listener sees the final
                // state.
                ArrayList<String> pagePaths = new ArrayList<>();
                pagePaths.add("path to " + editionId + " page 1");
                pagePaths.add("path to " + editionId + " page 2");
                pagePaths.add("path to " + editionId + " page 3");
                pagePaths.add("path to " + editionId + " page 4");
                pagePaths.add("path to " + editionId + " page 5");
                HashMap filePaths = new HashMap();
                filePaths.put(FilePathField.pagePaths.toString(), pagePaths);
                filePaths.put(FilePathField.articlePaths.toString(), new HashMap());
                filePaths.put(FilePathField.streamViewPath.toString(), "path to stream view");
                edition.put(EditionField.filePaths.toString(), filePaths);
                edition.put(EditionField.downloadStatus.toString(), DownloadStatus.completed.toString());

                downloadListener.finished(edition, new HashMap<>());
            }
        }, 200 * 201);
    }

    public void updateEdition(long editionId, long editionDefId, String baseUrl, IDownloadListener downloadListener) {
        Meldelio.evaluateEvent(this, "updateEdition", new Object[]{editionId, editionDefId, baseUrl, downloadListener});
    }
    public void cancelDownload(long editionId, long editionDefId, String baseUrl, IDownloadCancelledListener downloadCancelledListener) {
        Meldelio.evaluateEvent(this, "cancelDownload", new Object[]{editionId, editionDefId, baseUrl, downloadCancelledListener});
        // A missing edition means no change and no callback.
        Map<String, Object> edition = findEdition(editionId, editionDefId);
        if (edition == null) {
            return;
        }
        // Resetting status and progress makes every queued step and the final callback return
        // early, and lets a new downloadEdition start again from 0.
        edition.put(EditionField.downloadStatus.toString(), DownloadStatus.notStarted.toString());
        edition.put(EditionField.downloadProgress.toString(), 0d);

        downloadCancelledListener.cancelled(edition, new HashMap<>());
    }

    public void deleteAllUserData(IDeleteUserDataListener deleteUserDataListener) {
        Meldelio.evaluateEvent(this, "deleteAllUserData", new Object[]{deleteUserDataListener});
    }

    public void setReactContext(ReactContext reactContext) {
        Meldelio.evaluateEvent(this, "setReactContext", new Object[]{reactContext});
    }

    private Map<String, Object> findEdition(long editionId, long editionDefId) {
        Meldelio.evaluateEvent(this, "findEdition", new Object[]{editionId, editionDefId});
        // Returns null when getEditions never ran for this definition. editionId is the day offset
        // in the generated id, so definition 3 with editionId 5 looks for 3-5, and only 0 to 29
        // can match.
        if (!allEditions.containsKey(editionDefId)) {
            return null;
        }

        ArrayList<Map<String,Object>> editions = allEditions.get(editionDefId);
        Map<String, Object> edition = null;
        for (Map<String, Object> e: editions) {
            String id = (String)e.get(EditionField.id.toString());
            if (id != null && id.equals(editionDefId + "-" + editionId)) {
                edition = e;
                break;
            }
        }

        return edition;
    }
}
