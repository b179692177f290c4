/*
 * Connects the log settings view to one shared C1LogSettings object. The enable switch and the
 * file count and age changes are written straight into that object. A reset first asks for
 * confirmation in a dialog; on yes, it resets the model and rebuilds the adapter from it. The
 * model and adapter are held by reference, so anyone else holding them sees these changes.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.view.LogSettingsView;

class MyLogSettingsInteractionListener implements LogSettingsView.OnLogSettingsInteractionListener {

    private C1LogSettings logSettings;
    private Context context;
    private LogSettingsAdapter adapter;

    public MyLogSettingsInteractionListener(Context context, C1LogSettings config, LogSettingsAdapter adapter) {
        this.context = context;
        this.logSettings = config;
        this.adapter = adapter;
    }

    @Override
    public void onResetLogSettingsClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.log_settings_reset_title)
                .setMessage(R.string.log_settings_reset_text)
                .setNegativeButton(R.string.no, getResetSettingsDialogListener())
                .setPositiveButton(R.string.yes, getResetSettingsDialogListener())
                .show();
    }

    /**
     * Each dialog button gets its own instance of this listener. The instance acts on the which
     * code, so the same logic serves both yes and no.
     */
    private DialogInterface.OnClickListener getResetSettingsDialogListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        logSettings.reset();
                        // Runs after reset, so the adapter is rebuilt from the reset values rather
                        // than the old ones.
                        adapter.init(logSettings);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                    default:
                        // No implementation - default state
                }
            }
        };
    }

    @Override
    public void onLogSettingsEnabledChanged(boolean enabled) {
         logSettings.setEnabled(enabled);
    }

    @Override
    public void onLogFilesCountChanged(int filesCount) {
        // Values are stored as received, and no range check happens here.
        logSettings.setMaximumLogFileCount(filesCount);
    }

    @Override
    public void onLogFilesAgeDaysChanged(int days) {
        logSettings.setMaximumLogFileAgeDays(days);
    }
}
