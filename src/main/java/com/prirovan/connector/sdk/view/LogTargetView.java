/*
 * Card that displays one log target (its file name, enabled state, type and level) and reports
 * delete clicks and enable toggles to an optional listener. setLogTarget stores the target and
 * fills the widgets. The click and switch listeners wired in bindView hand that stored target back
 * with each event, so the listener can tell which card fired.
 */
package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogTarget;

public class LogTargetView extends CardView {

    // region Members
    //========================================================================================================================

    private OnLogTargetInteractionListener interactionListener;

    private C1LogTarget logTarget;

    private ImageButton deleteButton;
    private TextView name;
    private Switch enabledSwitch;
    private TextView type;
    private TextView level;

    // endregion

    public LogTargetView(Context context) {
        super(context);
        init(context);
    }

    public LogTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LogTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true adds the layout's views to this card, so bindView
        // searches the returned root, which is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.view_log_target, this, true);

        // Setting 'useCompatPadding' so the card keeps padding for its elevation shadow
        setUseCompatPadding(true);

        bindView(root);
    }

    private void bindView(View root) {
        deleteButton = root.findViewById(R.id.log_target_delete);
        name = root.findViewById(R.id.log_target_name);
        enabledSwitch = root.findViewById(R.id.log_target_switch);
        type = root.findViewById(R.id.log_target_type_value);
        level = root.findViewById(R.id.log_target_level_value);

        // Both callbacks pass the target that is current when the event happens, which is null
        // until setLogTarget has been called, and they are dropped while no listener is set.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interactionListener != null) {
                    interactionListener.onLogTargetDeleteClicked(logTarget);
                }
            }
        });
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(interactionListener != null) {
                    interactionListener.onLogTargetEnabledChanged(logTarget, isChecked);
                }
            }
        });
    }

    // region Setters
    //========================================================================================================================

    public void setInteractionListener(OnLogTargetInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * The field is assigned before setChecked, so if the checked state changes here the switch
     * listener fires with the new target rather than the previous one. The getStringRes results go
     * to TextView.setText(int), so they must be string resource ids.
     */
    public void setLogTarget(C1LogTarget logTarget) {
        this.logTarget = logTarget;

        name.setText(logTarget.getFileName());
        enabledSwitch.setChecked(logTarget.isEnabled());
        type.setText(logTarget.getType().getStringRes());
        level.setText(logTarget.getLevel().getStringRes());
    }

    // endregion

    // region Interfaces
    //========================================================================================================================

    public interface OnLogTargetInteractionListener {

        /**
         * enabled is the switch's new checked state, including changes made by setLogTarget itself
         * when it loads a target.
         */
        void onLogTargetEnabledChanged(C1LogTarget target, boolean enabled);

        void onLogTargetDeleteClicked(C1LogTarget target);

    }

    // endregion

}
