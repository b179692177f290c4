package com.prirovan.connector.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.StartExample;
import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log viewer on the connector's log files and settings, acted on as a user through the start example. */
@RunWith(RobolectricTestRunner.class)
public class LogScreensTest {
    private static final String START = "{'start':'com.prirovan.connector.sdk.activity.LogActivity'}";
    private final StartExample host = new StartExample();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** The connector, set up as JS does, writes its log file and hands its settings to the log screens. */
    @Before
    public void bootstrap() throws Exception {
        host.start();
        run("{'call':'EPPHydraModule.bootstrapC1','args':[{'serviceId':'pelbevan','clientKey':'local-client',"
                + "'clientSecret':'local-secret','serverURI':'http://127.0.0.1:18080/c1/','storeID':'local-store'}]}");
    }

    @Test
    public void overviewOpensSelectsSharesAndDeletesTheConnectorsLog() throws Exception {
        File log = FileUtil.getLogFiles(RuntimeEnvironment.getApplication())[0];
        assertTrue(log.getName(), log.getName().matches("C1Connector_\\d{6}_\\d\\d-\\d\\d-\\d\\d\\.\\d{3}_verbose\\.log"));
        assertEquals(log.getName(), views(run(START), "log_file_name").get(0).getString("text"));

        String detail = views(run("{'click':'log_file_name'}"), "log_detail_text").get(0).getString("text");
        assertTrue(detail, detail.startsWith("[\n  {\n    \"timestamp\": "));
        assertEquals("VERBOSE", new JSONArray(detail).getJSONObject(0).getString("level"));
        assertEquals("[\"android.intent.action.CHOOSER\"]", run("{'menu':'action_share'}").get("startedActivities").toString());

        run(START);
        assertEquals(true, views(run("{'menu':'action_select_all'}"), "log_file_checked").get(0).get("checked"));
        assertEquals(false, views(run("{'menu':'action_deselect_all'}"), "log_file_checked").get(0).get("checked"));
        assertEquals(true, views(run("{'click':'log_file_checked'}"), "log_file_checked").get(0).get("checked"));
        assertEquals("[\"android.intent.action.CHOOSER\"]", run("{'menu':'action_share'}").get("startedActivities").toString());
        assertEquals("Delete the selected log files?", views(run("{'menu':'action_delete'}"), "message").get(0).getString("text"));
        run("{'click':'No'}");
        assertTrue(log.exists());
        run("{'menu':'action_delete'}");
        assertTrue(views(run("{'click':'Yes'}"), "log_file_name").isEmpty());
        assertFalse(log.exists());
    }

    @Test
    public void aRowScrolledAwayAndReusedShowsTheCheckOfItsNewFile() throws Exception {
        File log = FileUtil.getLogFiles(RuntimeEnvironment.getApplication())[0];
        for (int i = 0; i < 40; i++) {
            assertTrue(new File(log.getParentFile(), "C1Connector_" + i + ".log").createNewFile());
        }
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.log_overview_recycler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.getChildAt(0).findViewById(R.id.log_file_checked).performClick();
        list.scrollToPosition(40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.log_file_checked)).isChecked());
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.log_file_checked)).isChecked());
    }

    @Test
    public void settingsScreenEditsTheConnectorsLogSettings() throws Exception {
        C1LogSettings settings = C1ConnectorSettingsReference.getC1ConnectorSettings().getC1LogSettings();
        run(START);
        run("{'menu':'action_settings'}");
        run("{'click':'log_settings_switch'}");
        run("{'enter':'log_settings_file_count_number','text':'5'}");
        run("{'enter':'log_settings_file_age_number','text':'7'}");
        assertFalse(settings.isEnabled());
        assertEquals(5, settings.getMaximumLogFileCount());
        assertEquals(7, settings.getMaximumLogFileAgeDays());

        run("{'click':'log_target_delete','index':0}");
        run("{'click':'Yes'}");
        assertEquals(1, settings.getTargets().size());
        run("{'click':'log_target_switch'}");
        assertFalse(settings.getTargets().get(0).isEnabled());
        run("{'click':'Add log target'}");
        run("{'enter':'add_log_target_type_spinner','text':'FILE'}");
        run("{'enter':'add_log_target_level_spinner','text':'ERROR'}");
        assertEquals(2, views(run("{'click':'add_log_target_add'}"), "log_target_name").size());
        assertTrue(settings.getTargets().contains(new C1LogTarget(C1LogTarget.C1LogLevel.ERROR, C1LogTarget.C1LogType.FILE, true)));

        run("{'click':'log_settings_reset'}");
        assertTrue(views(run("{'click':'Yes'}"), "log_target_name").isEmpty());
        assertTrue(settings.getTargets().isEmpty());
        assertEquals(20, settings.getMaximumLogFileCount());
    }

    private JSONObject run(String line) throws Exception {
        JSONObject out = host.runLine(new JSONObject(line));
        assertFalse(out.toString(), out.has("thrown"));
        return out;
    }

    /** The shown views with this id name. */
    private static List<JSONObject> views(JSONObject out, String id) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> open = new ArrayList<>();
        open.add(out.getJSONObject("shows"));
        while (!open.isEmpty()) {
            JSONObject node = open.remove(0);
            if (id.equals(node.optString("id"))) {
                found.add(node);
            }
            JSONArray children = node.optJSONArray("children");
            for (int i = 0; children != null && i < children.length(); i++) {
                open.add(children.getJSONObject(i));
            }
        }
        return found;
    }
}
