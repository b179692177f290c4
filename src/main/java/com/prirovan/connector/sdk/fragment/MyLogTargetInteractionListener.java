/*
 * Handles per-target actions from the log target view on the shared C1LogSettings. Toggling
 * enabled updates the matching target in the settings list. Delete asks for confirmation, then
 * removes the target from the settings list first and the adapter second.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.view.LogTargetView;

class MyLogTargetInteractionListener implements LogTargetView.OnLogTargetInteractionListener {

    private C1LogSettings logSettings;
    private LogSettingsAdapter adapter;
    private Context context;

    public MyLogTargetInteractionListener(Context context, C1LogSettings logSettings, LogSettingsAdapter adapter) {
        this.context = context;
        this.logSettings = logSettings;
        this.adapter = adapter;
    }

    @Override
    public void onLogTargetEnabledChanged(C1LogTarget logTarget, boolean enabled) {
        // indexOf matches by C1LogTarget.equals, so the entry updated is the first list element
        // equal to the given target, which may be a different object.
        int i = logSettings.getTargets().indexOf(logTarget);
        // A target that is not in the list gives index -1 and is ignored.
        if (i < 0) {
            return;
        }
        logSettings.getTargets().get(i).setEnabled(enabled);
    }

    @Override
    public void onLogTargetDeleteClicked(C1LogTarget logTarget) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.log_settings_delete_target)
                .setNegativeButton(R.string.no, getDeleteTargetDialogListener(logTarget))
                .setPositiveButton(R.string.yes, getDeleteTargetDialogListener(logTarget))
                .show();
    }

    /**
     * Captures logTarget, so each dialog removes the target it was opened for.
     */
    private DialogInterface.OnClickListener getDeleteTargetDialogListener(C1LogTarget logTarget) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // List remove(Object) drops only the first equal element. The adapter is
                        // then told to remove the same target so the view matches the model.
                        logSettings.getTargets().remove(logTarget);
                        adapter.removeTarget(logTarget);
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
}
