/*
 * Shows editable log settings and forwards every user change to an optional listener. The settings
 * are an enabled switch, a maximum file count, a maximum file age in days and a reset button, all
 * inflated from a layout. setLogSettings pushes a model's values into the widgets. The widget
 * listeners, wired once in bindView, report edits back as ints or booleans. The view does no
 * validation of its own: it relays whatever the fields contain, with empty text turned into 0.
 */
package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogSettings;

public class LogSettingsView extends FrameLayout {

    // region Members
    //========================================================================================================================

    private OnLogSettingsInteractionListener interactionListener;

    private C1LogSettings logSettings;

    private Button resetButton;
    private Switch enabledSwitch;
    private EditText maxLogCount;
    private EditText maxLogAge;

    // endregion

    public LogSettingsView(Context context) {
        super(context);
        init(context);
    }

    public LogSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LogSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes this FrameLayout the parent of the layout's views, so
     * the returned root is this view and the lookups in bindView search inside it.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_log_settings, this, true);
        bindView(root);
    }

    private void bindView(View root) {
        resetButton = root.findViewById(R.id.log_settings_reset);
        enabledSwitch = root.findViewById(R.id.log_settings_switch);
        maxLogCount = root.findViewById(R.id.log_settings_file_count_number);
        maxLogAge = root.findViewById(R.id.log_settings_file_age_number);

        // Each listener checks interactionListener at the moment of the event, so events that
        // happen before setInteractionListener, or after it was passed null, are silently dropped.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onResetLogSettingsClicked();
                }
            }
        });
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (interactionListener != null) {
                    interactionListener.onLogSettingsEnabledChanged(isChecked);
                }
            }
        });
        // afterTextChanged fires on every edit, both each keystroke and any programmatic setText.
        // While the user types 30, the listener sees 3 and then 30.
        maxLogCount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                if (interactionListener != null) {
                    interactionListener.onLogFilesCountChanged(convertToPositiveInt(editable));
                }
            }
        });
        maxLogAge.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                if (interactionListener != null) {
                    interactionListener.onLogFilesAgeDaysChanged(convertToPositiveInt(editable));
                }
            }
        });
    }

    /**
     * Empty text maps to 0; otherwise the text is parsed as it stands, so "30" gives 30.
     * Integer.parseInt throws NumberFormatException for text that is not a decimal int, such as a
     * value above 2147483647.
     */
    private int convertToPositiveInt(Editable editable) {
        return TextUtils.isEmpty(editable) ? 0 : Integer.parseInt(editable.toString());
    }

    // region Setters, getters
    //========================================================================================================================

    public void setInteractionListener(OnLogSettingsInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * setChecked notifies the switch listener only when the checked state actually changes, while
     * each setText triggers the text watchers. A listener already attached therefore receives
     * these values back as change callbacks. logSettings must be non-null.
     */
    public void setLogSettings(C1LogSettings logSettings) {
        this.logSettings = logSettings;

        enabledSwitch.setChecked(logSettings.isEnabled());
        maxLogCount.setText(String.valueOf(logSettings.getMaximumLogFileCount()));
        maxLogAge.setText(String.valueOf(logSettings.getMaximumLogFileAgeDays()));
    }

    // endregion

    // region Interfaces
    //========================================================================================================================

    public interface OnLogSettingsInteractionListener {

        void onResetLogSettingsClicked();

        void onLogSettingsEnabledChanged(boolean enabled);

        /**
         * count and age are the field text parsed by convertToPositiveInt, so they are 0 when the
         * field is empty.
         */
        void onLogFilesCountChanged(int count);

        void onLogFilesAgeDaysChanged(int age);

    }

    // endregion

    // region Utils
    //========================================================================================================================

    private class SimpleTextWatcher implements TextWatcher {

        /**
         * The empty callbacks let subclasses override only afterTextChanged, so the
         * super.afterTextChanged calls in bindView do nothing.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {}

    }

    // endregion

}
