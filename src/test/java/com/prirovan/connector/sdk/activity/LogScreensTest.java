package com.prirovan.connector.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The log viewer on the connector's log files and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogScreensTest {

    @Test
    public void overviewListsLogsAndSettingsAddATarget() throws Exception {
        File log = new File(FileUtil.createLogDirectory(RuntimeEnvironment.getApplication()),
                "C1Connector_240101_10-00-00.000_verbose.log");
        assertTrue(log.createNewFile());
        C1ConnectorSettings settings = new C1ConnectorSettings();
        C1ConnectorSettingsReference.setC1ConnectorSettings(settings);
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        RecyclerView files = activity.findViewById(R.id.log_overview_recycler);
        assertEquals(1, files.getAdapter().getItemCount());
        activity.shareLog(log);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.pelbevan.c1.fileprovider/c1_logs/" + log.getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.showLogSettings();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView targets = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("LogSettingsFragment").getView();
        // the settings header, the console and file targets, and the add row
        assertEquals(4, targets.getAdapter().getItemCount());
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 1920);
        targets.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddLogTargetDialogFragment");
        ((Spinner) dialog.getView().findViewById(R.id.add_log_target_type_spinner)).setSelection(1);
        ((Spinner) dialog.getView().findViewById(R.id.add_log_target_level_spinner)).setSelection(3);
        dialog.getView().findViewById(R.id.add_log_target_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getC1LogSettings().getTargets().contains(
                new C1LogTarget(C1LogTarget.C1LogLevel.ERROR, C1LogTarget.C1LogType.FILE, true)));
        assertEquals(5, targets.getAdapter().getItemCount());
    }
}
