package com.pelbevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.pspdfkit.PSPDFKitTestHook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: plays the React Native JavaScript host's part. It starts the local server,
 * builds MainActivity (so MainApplication.onCreate has run), takes the packages from the
 * application's ReactNativeHost, creates the modules and view managers as React Native would, then
 * runs a file of JSON lines (-Dcalls=FILE), one call each, and prints one JSON line per call:
 * <pre>
 * {"call":"EPPStoreFrontModule.getAllEditionDefs","args":["token",true]}
 * {"call":"EPPStoreFrontModule.downloadEdition","args":[...],"waitFor":"downloadFinished"}
 * {"constants":"EPPEnvironmentConfig"}
 * {"view":"EPPPdfView","props":{"pageIndex":0,"pageLocations":["..."]},"png":"target/pdf.png"}
 * {"start":"com.prirovan.connector.sdk.activity.LogActivity","png":"target/log.png"}
 * {"menu":"action_select_all"}  {"click":"log_file_name","index":0}  {"click":"android:id/button1"}
 * {"enter":"log_settings_file_count_number","text":"5"}  (on the activity last started, or its open dialog)
 * {"tap":"page1.pdf"} {"swipe":"page1.pdf"} a finger on a view (id name or text), lifted there or drawn to the left
 * "qualifiers":"+land" in any line sets the device first (here: turned to landscape); "online":false
 * takes its network away, "online":true gives it back.
 * A "$FILES" in a line stands for the app's files folder, where downloaded editions are kept.
 * {"file":"remote_config.json","content":{"forceRestart":true},"waitFor":"epConfig.remoteConfigDidUpdate"}
 *   writes a file in the app's files dir (a server played by a file, as the Remote Config stand-in)
 * {"call":...,"as":"login"} keeps that output; a later string "$login.resolved.serviceSessionId" stands for a value of it.
 * A string "$today" or "$today-N" (N days ago) stands for that date, yyyy-MM-dd.
 * {"wait":21000} lets that many ms pass, idling the main looper (e.g. until a token has expired).
 * </pre>
 * Run: mvn -q test -Dtest=StartExample -Dcalls=examples/start.jsonl
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private static final long TIMEOUT_MS = 60_000;

    private final Map<String, NativeModule> modules = new HashMap<>();
    private final Map<String, ViewManager> viewManagers = new HashMap<>();
    private ReactApplicationContext reactContext;
    private Activity mainActivity;
    private Activity current;
    private final Map<String, JSONObject> saved = new HashMap<>();
    private int nextTag = 1;
    private View shownView;
    private ViewManager shownManager;
    private NetworkInfo network;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null) {
            throw new IllegalArgumentException("Name the calls file: -Dcalls=FILE");
        }
        start();
        // "$FILES" in a line stands for the app's files folder (downloaded editions live there).
        String files = reactContext.getExternalFilesDir(null).getAbsolutePath();
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("//")) {
                continue;
            }
            System.out.println(runLine(new JSONObject(line.replace("$FILES", files))));
        }
    }

    /**
     * Starts the app as the JS host finds it, and creates every module and view manager. The PDF
     * SDK's licence can't be had here: the start begins behind it, through the tests' hook.
     */
    public void start() {
        PSPDFKitTestHook.setLicensed(true);
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication application = (MainApplication) mainActivity.getApplication();
        // The device's storage: 1 GiB free where the app keeps its files (Robolectric reports none).
        ShadowStatFs.registerStats(application.getExternalFilesDir(null), 262144, 262144, 262144);
        reactContext = new ReactApplicationContext(application);
        reactContext.setCurrentActivity(mainActivity);
        // React Native creates them off the main thread (its "create_react_context" thread) while the
        // main looper runs on: a module may wait for work done there (RemoteConfigLoader.init waits
        // for a task listener, which runs on the main thread).
        Throwable[] failed = new Throwable[1];
        Thread creator = new Thread(() -> createModules(application), "create_react_context");
        creator.setUncaughtExceptionHandler((thread, e) -> failed[0] = e);
        creator.start();
        while (creator.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        if (failed[0] != null) {
            throw new IllegalStateException("Creating the modules failed", failed[0]);
        }
    }

    private void createModules(MainApplication application) {
        for (ReactPackage reactPackage : application.getReactNativeHost().getReactPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
            for (Object manager : reactPackage.createViewManagers(reactContext)) {
                viewManagers.put(((ViewManager) manager).getName(), (ViewManager) manager);
            }
        }
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    /** Runs one JSON line and returns the JSON line that tells what came back. */
    public JSONObject runLine(JSONObject line) throws Exception {
        reactContext.clearEmittedEvents();
        line = (JSONObject) withSaved(line);
        JSONObject out = new JSONObject();
        if (line.has("qualifiers")) {
            // The device as the line says, e.g. "+land": turned to landscape.
            RuntimeEnvironment.setQualifiers(line.getString("qualifiers"));
            // The window takes the device's new size, as a device turned round resizes it.
            ((ShadowViewRootImpl) Shadow.extract(mainActivity.getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
        }
        if (line.has("online")) {
            // The device's network as the line says: false takes it away, true gives it back.
            ConnectivityManager manager = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            network = network != null ? network : manager.getActiveNetworkInfo();
            shadowOf(manager).setActiveNetworkInfo(line.getBoolean("online") ? network : null);
            out.put("online", line.getBoolean("online"));
        }
        try {
            if (line.has("call")) {
                out.put("call", line.getString("call"));
                call(line, out);
            } else if (line.has("constants")) {
                out.put("constants", line.getString("constants"));
                out.put("value", toJson(((ReactContextBaseJavaModule) module(line.getString("constants"))).getConstants()));
            } else if (line.has("view")) {
                out.put("view", line.getString("view"));
                showView(line, out);
            } else if (line.has("start")) {
                out.put("start", line.getString("start"));
                startActivity(line, out);
            } else if (line.has("file")) {
                out.put("file", line.getString("file"));
                writeFile(line);
            } else if (line.has("menu") || line.has("click") || line.has("enter") || line.has("tap") || line.has("swipe")) {
                act(line, out);
            } else if (line.has("wait")) {
                out.put("wait", line.getLong("wait"));
                for (long end = System.currentTimeMillis() + line.getLong("wait"); System.currentTimeMillis() < end; Thread.sleep(20)) {
                    idle();
                }
            }
        } catch (InvocationTargetException e) {
            out.put("thrown", String.valueOf(e.getCause()));
        } catch (RuntimeException | IOException e) {
            out.put("thrown", String.valueOf(e));
        }
        JSONArray events = new JSONArray();
        for (ReactContext.EmittedEvent event : reactContext.getEmittedEvents()) {
            events.put(new JSONObject().put("name", event.name).put("payload", toJson(event.payload)));
        }
        out.put("events", events);
        if (line.has("as")) {
            saved.put(line.getString("as"), out);
        }
        return out;
    }

    private void call(JSONObject line, JSONObject out) throws Exception {
        String[] names = line.getString("call").split("\\.", 2);
        NativeModule module = module(names[0]);
        JSONArray args = line.optJSONArray("args");
        int given = args == null ? 0 : args.length();
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(names[1]) && m.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                boolean withPromise = types.length > 0 && types[types.length - 1] == Promise.class;
                if (types.length == given || (withPromise && types.length == given + 1)) {
                    method = m;
                }
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("No @ReactMethod " + line.getString("call") + " with " + given + " arguments");
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        RecordingPromise promise = null;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class && i == given) {
                promise = new RecordingPromise();
                values[i] = promise;
            } else {
                values[i] = fromJson(args.isNull(i) ? null : args.get(i), types[i]);
            }
        }
        Object returned = method.invoke(module, values);
        if (returned != null) {
            out.put("returned", toJson(returned));
        }
        String waitFor = line.optString("waitFor", null);
        long end = System.currentTimeMillis() + line.optLong("timeoutMs", TIMEOUT_MS);
        JSONArray started = new JSONArray();
        while (System.currentTimeMillis() < end) {
            idle();
            launchStartedActivities(started);
            boolean settled = promise == null || promise.settled;
            if (settled && (waitFor == null || emitted(waitFor))) {
                break;
            }
            Thread.sleep(20);
        }
        idle();
        if (started.length() > 0) {
            out.put("startedActivities", started);
        }
        if (promise != null) {
            if (!promise.settled) {
                out.put("pending", true);
            } else if (promise.rejected) {
                out.put("rejected", new JSONObject().put("code", promise.code).put("message", promise.message));
            } else {
                out.put("resolved", toJson(promise.value));
            }
        }
    }

    /** Writes the file (a JSON value as its text) in the app's files dir, then waits for the event "waitFor". */
    private void writeFile(JSONObject line) throws Exception {
        Files.write(new java.io.File(mainActivity.getFilesDir(), line.getString("file")).toPath(),
                String.valueOf(line.get("content")).getBytes(StandardCharsets.UTF_8));
        long end = System.currentTimeMillis() + line.optLong("timeoutMs", TIMEOUT_MS);
        while (System.currentTimeMillis() < end && line.has("waitFor") && !emitted(line.getString("waitFor"))) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Android would start the activities a call asks for: this does it, as the host's part. */
    private void launchStartedActivities(JSONArray started) throws Exception {
        Intent intent;
        while ((intent = shadowOf(mainActivity.getApplication()).getNextStartedActivity()) != null) {
            started.put(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
            if (intent.getComponent() != null) {
                current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
        }
    }

    private NativeModule module(String name) {
        NativeModule module = modules.get(name);
        if (module == null) {
            throw new IllegalArgumentException("No module " + name + "; modules: " + modules.keySet());
        }
        return module;
    }

    private boolean emitted(String name) {
        for (ReactContext.EmittedEvent event : reactContext.getEmittedEvents()) {
            if (event.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void showView(JSONObject line, JSONObject out) throws Exception {
        ViewManager manager = viewManagers.get(line.getString("view"));
        if (manager == null) {
            throw new IllegalArgumentException("No view manager " + line.getString("view") + "; managers: " + viewManagers.keySet());
        }
        if (shownView != null) {
            // As React Native does when a view leaves the screen.
            shownManager.onDropViewInstance(shownView);
        }
        // A view may post a frame callback on every frame; Robolectric's unpaused Choreographer runs
        // such frames for ever within one idle(), so from here frames come as the clock moves on.
        ShadowChoreographer.setPaused(true);
        View view = manager.createView(nextTag++, new ThemedReactContext(reactContext, mainActivity));
        shownView = view;
        shownManager = manager;
        current = mainActivity;
        mainActivity.setContentView(view);
        manager.updateProperties(view, (ReadableMap) fromJson(line.optJSONObject("props"), ReadableMap.class));
        settleAndShow(view, line, out);
    }

    private void startActivity(JSONObject line, JSONObject out) throws Exception {
        Class<? extends Activity> type = Class.forName(line.getString("start")).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, new Intent(mainActivity, type)).setup().get();
        settleAndShow(current.getWindow().getDecorView(), line, out);
    }

    /**
     * Acts as the user on the activity last started, or on its open dialog: picks a menu item, taps a
     * view by id name or shown text (the tap reaches the first clickable view from it up), or enters
     * text or a list choice.
     */
    private void act(JSONObject line, JSONObject out) throws Exception {
        if (line.has("menu")) {
            out.put("menu", line.getString("menu"));
            out.put("handled", shadowOf(current).clickMenuItem(id(line.getString("menu"))));
        } else {
            String kind = line.has("click") ? "click" : line.has("tap") ? "tap" : line.has("swipe") ? "swipe" : "enter";
            String name = line.getString(kind);
            out.put(kind, name);
            List<View> found = new ArrayList<>();
            find(screen(), id(name), name, found);
            for (int scrolls = 0; found.size() <= line.optInt("index", 0) && scrolls < 10 && scrollDown(screen()); scrolls++) {
                idle();
                found.clear();
                find(screen(), id(name), name, found);
            }
            View view = found.get(line.optInt("index", 0));
            if (line.has("tap") || line.has("swipe")) {
                // A finger on the middle of the view: lifted there (tap) or drawn to the left (swipe).
                touch(view, line.has("swipe") ? 0.9f : 0.5f, line.has("swipe") ? 0.1f : 0.5f);
            } else if (line.has("click")) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                for (int i = 0; i < list.getCount(); i++) {
                    if (String.valueOf(list.getItemAtPosition(i)).equals(line.getString("text"))) {
                        list.setSelection(i);
                    }
                }
            } else {
                ((TextView) view).setText(line.getString("text"));
            }
        }
        idle();
        JSONArray started = new JSONArray();
        launchStartedActivities(started);
        if (started.length() > 0) {
            out.put("startedActivities", started);
        }
        settleAndShow(screen(), line, out);
    }

    /** Touches the view at mid height through its window, from fromX to toX (fractions of its width). */
    private static void touch(View view, float fromX, float toX) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long start = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * fromX, y, 0));
        for (int i = 1; fromX != toX && i <= 10; i++) {
            float x = at[0] + view.getWidth() * (fromX + (toX - fromX) * i / 10);
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, at[0] + view.getWidth() * toX, y, 0));
    }

    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : current.getWindow()).getDecorView();
    }

    private int id(String name) {
        int id = name.contains(":") ? current.getResources().getIdentifier(name, null, null)
                : current.getResources().getIdentifier(name, "id", current.getPackageName());
        return id;
    }

    /** Scrolls each list or scroll view down by a page, as the user does to find a view; false if none could. */
    private static boolean scrollDown(View view) {
        boolean scrolled = view.canScrollVertically(1);
        if (scrolled) {
            view.scrollBy(0, view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrolled |= scrollDown(((ViewGroup) view).getChildAt(i));
        }
        return scrolled;
    }

    /** The visible views with this id, or (no such id) showing this text, in tree order. */
    private static void find(View view, int id, String text, List<View> found) {
        if (id != 0 ? view.getId() == id : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                find(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /** Replaces each "$name.key..." string with the value at that path of the output kept with "as":"name". */
    private Object withSaved(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (java.util.Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                String key = it.next();
                copy.put(key, withSaved(((JSONObject) value).get(key)));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                copy.put(withSaved(((JSONArray) value).get(i)));
            }
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith("$") && saved.containsKey(((String) value).substring(1).split("\\.")[0])) {
            String[] path = ((String) value).substring(1).split("\\.");
            Object found = saved.get(path[0]);
            for (int i = 1; found != null && i < path.length; i++) {
                found = found instanceof JSONObject ? ((JSONObject) found).opt(path[i]) : null;
            }
            return found != null ? found : JSONObject.NULL;
        }
        if (value instanceof String && ((String) value).matches("\\$today(-\\d+)?")) {
            // The local server dates its data back from today: "$today-2" is two days ago, yyyy-MM-dd.
            String[] days = ((String) value).split("-");
            return java.time.LocalDate.now().minusDays(days.length > 1 ? Long.parseLong(days[1]) : 0).toString();
        }
        return value;
    }

    private void settleAndShow(View view, JSONObject line, JSONObject out) throws Exception {
        long end = System.currentTimeMillis() + line.optLong("settleMs", 500);
        Bitmap screen = null;
        while (System.currentTimeMillis() < end) {
            idle();
            if (view.getWidth() > 0) {
                // Drawn as a screen draws each frame: what moves on when drawn (a pager settling on
                // its page) moves on.
                screen = screen != null ? screen : Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(screen));
            }
            Thread.sleep(20);
        }
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        out.put("shows", describe(view));
        if (line.has("png")) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(line.getString("png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            out.put("png", line.getString("png"));
        }
    }

    /** The visible view tree: class, id name, text, and children. */
    private static JSONObject describe(View view) throws JSONException {
        JSONObject node = new JSONObject().put("type", view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                node.put("id", view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException notAResource) {
                node.put("id", view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            node.put("text", ((TextView) view).getText().toString());
        }
        if (view.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            node.put("background", String.format("#%06X", 0xFFFFFF & ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor()));
        }
        if (view instanceof Checkable) {
            node.put("checked", ((Checkable) view).isChecked());
        }
        if (view instanceof ViewGroup) {
            JSONArray children = new JSONArray();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    children.put(describe(child));
                }
            }
            if (children.length() > 0) {
                node.put("children", children);
            }
        }
        return node;
    }

    private static void idle() {
        // The clock moves on as the host waits, so delayed work comes due (a download retried 500 ms
        // later; the frames, once they come as the clock moves on: see showView).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Converts a JSON argument as the bridge converts a JS value for a parameter of this type. */
    static Object fromJson(Object value, Class<?> type) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            WritableNativeMap map = new WritableNativeMap();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = json.get(key);
                if (v == JSONObject.NULL) {
                    map.putNull(key);
                } else if (v instanceof Boolean) {
                    map.putBoolean(key, (Boolean) v);
                } else if (v instanceof Number) {
                    map.putDouble(key, ((Number) v).doubleValue());
                } else if (v instanceof String) {
                    map.putString(key, (String) v);
                } else if (v instanceof JSONObject) {
                    map.putMap(key, (ReadableMap) fromJson(v, ReadableMap.class));
                } else {
                    map.putArray(key, (ReadableArray) fromJson(v, ReadableArray.class));
                }
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            WritableNativeArray array = new WritableNativeArray();
            for (int i = 0; i < json.length(); i++) {
                Object v = json.get(i);
                if (v == JSONObject.NULL) {
                    array.pushNull();
                } else if (v instanceof Boolean) {
                    array.pushBoolean((Boolean) v);
                } else if (v instanceof Number) {
                    array.pushDouble(((Number) v).doubleValue());
                } else if (v instanceof String) {
                    array.pushString((String) v);
                } else if (v instanceof JSONObject) {
                    array.pushMap((ReadableMap) fromJson(v, ReadableMap.class));
                } else {
                    array.pushArray((ReadableArray) fromJson(v, ReadableArray.class));
                }
            }
            return array;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            } else if (type == long.class || type == Long.class) {
                return n.longValue();
            }
            return n.doubleValue();
        }
        return value;
    }

    /** Bridge values (maps, arrays, plain values) as JSON. */
    static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof ReadableMap) {
            JSONObject json = new JSONObject();
            ReadableMap map = (ReadableMap) value;
            ReadableMapKeySetIterator it = map.keySetIterator();
            while (it.hasNextKey()) {
                String key = it.nextKey();
                json.put(key, toJson(map.toHashMap().get(key)));
            }
            return json;
        }
        if (value instanceof ReadableArray) {
            return toJson(((ReadableArray) value).toArrayList());
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray json = new JSONArray();
            for (Object element : (List<?>) value) {
                json.put(toJson(element));
            }
            return json;
        }
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Object[]) value) {
                list.add(element);
            }
            return toJson(list);
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return String.valueOf(value);
    }

    /** A JS promise: keeps what the module settled it with. */
    static final class RecordingPromise implements Promise {
        volatile boolean settled;
        boolean rejected;
        Object value;
        String code;
        String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String message) {
            reject(null, message, null);
        }

        @Override
        public void reject(Throwable throwable) {
            reject(null, null, throwable);
        }

        @Override
        public void reject(String code, String message) {
            reject(code, message, null);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, null, throwable);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            this.code = code;
            this.message = message != null ? message : throwable != null ? String.valueOf(throwable.getMessage()) : null;
            this.rejected = true;
            this.settled = true;
        }
    }
}
