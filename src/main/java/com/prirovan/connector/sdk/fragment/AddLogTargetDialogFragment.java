/*
 * Shows a non-cancelable dialog where the user picks a log type, a log level and an enabled flag,
 * then builds a C1LogTarget from them and passes it to a registered listener. onCreateView
 * inflates the layout, binds the views, wires the two buttons and then blocks back and
 * outside-touch dismissal. The listener lives only in a field, so a host must set it again after
 * the dialog is recreated.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogTarget;

public class AddLogTargetDialogFragment extends DialogFragment {

    private Switch enabledSwitch;
    private Spinner typeSpinner;
    private Spinner levelSpinner;
    private Button abortButton;
    private Button addButton;
    private OnAddC1LogTargetListener addCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be applied before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.sdk_dialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_log_target, container, false);
        bindViews(view);
        init();
        initDialogBehaviour();
        return view;
    }

    private void bindViews(View view) {
        enabledSwitch = view.findViewById(R.id.add_log_target_switch);
        typeSpinner = view.findViewById(R.id.add_log_target_type_spinner);
        levelSpinner = view.findViewById(R.id.add_log_target_level_spinner);
        abortButton = view.findViewById(R.id.add_log_target_abort);
        addButton = view.findViewById(R.id.add_log_target_add);
    }

    private void init() {
        // getDialog is only non-null when the fragment runs as a dialog, which this call relies
        // on.
        getDialog().setTitle(R.string.add_log_target_title);
        abortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button still closes the dialog, but nothing is added.
                if (null != addCallback) {
                    // valueOf needs the spinner text to equal an enum constant name exactly,
                    // otherwise it throws IllegalArgumentException.
                    C1LogTarget.C1LogType type = C1LogTarget.C1LogType.valueOf(typeSpinner.getSelectedItem().toString());
                    C1LogTarget.C1LogLevel level = C1LogTarget.C1LogLevel.valueOf(levelSpinner.getSelectedItem().toString());
                    addCallback.addC1LogTarget(new C1LogTarget(level, type, enabledSwitch.isChecked()));
                }
                dismiss();
            }
        });
    }

    public void initDialogBehaviour() {
        this.setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);
    }

    public void setOnAddC1LogTargetListener(OnAddC1LogTargetListener addCallback) {
        this.addCallback = addCallback;
    }

    public interface OnAddC1LogTargetListener {
        void addC1LogTarget(C1LogTarget target);
    }
}
