package com.prirovan.connector.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.view.LogSettingsView;
import com.prirovan.connector.sdk.view.LogTargetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is always the settings header; log target i sits at position i + OFFSET_LOG_SETTINGS.
 */
public class LogSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type values only need to differ from one another; onCreateViewHolder rejects any other
     * value.
     */
    private static final int OFFSET_LOG_SETTINGS = 1,
            TYPE_LOG_SETTINGS = 68763,
            TYPE_LOG_TARGET = 754132,
            TYPE_ADD_TARGET = 859234;

    @NonNull
    private C1LogSettings logSettings;

    @Nullable
    private LogSettingsView.OnLogSettingsInteractionListener logSettingsInteractionListener;

    @Nullable
    private LogTargetView.OnLogTargetInteractionListener logTargetInteractionListener;

    @Nullable
    private OnAddTargetClickListener addTargetClickListener;

    @NonNull
    private List<C1LogTarget> logTargets = new ArrayList<>();

    /**
     * @param logSettings to display.
     */
    public LogSettingsAdapter(@NonNull final C1LogSettings logSettings) {
        // Until init is called the target list is empty and only the header is shown (item count
        // 1).
        this.logSettings = logSettings;
    }

    public void setLogSettingsInteractionListener(
            @Nullable final LogSettingsView.OnLogSettingsInteractionListener
                    interactionListener) {
        this.logSettingsInteractionListener = interactionListener;
    }

    public void setLogTargetInteractionListener(
            @Nullable final LogTargetView.OnLogTargetInteractionListener
                    interactionListener) {
        this.logTargetInteractionListener = interactionListener;
    }

    public void setAddTargetClickListener(
            @Nullable final OnAddTargetClickListener logTargetListener) {
        this.addTargetClickListener = logTargetListener;
    }

    public void init(@NonNull final C1LogSettings logSettings) {
        this.logSettings = logSettings;
        // The adapter keeps its own copy, so removeTarget never changes the list passed in with
        // logSettings.
        this.logTargets = new ArrayList<>(logSettings.getTargets());
        notifyDataSetChanged();
    }

    public void removeTarget(@NonNull final C1LogTarget removeLogTarget) {
        // Found by equals; a target not in the list is ignored.
        final int indexOfLogTarget = logTargets.indexOf(removeLogTarget);

        if (indexOfLogTarget < 0) {
            return;
        }

        logTargets.remove(indexOfLogTarget);
        // Shifted past the header, e.g. removing the target at index 2 updates adapter position 3.
        notifyItemRemoved(indexOfLogTarget + OFFSET_LOG_SETTINGS);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                      final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case TYPE_ADD_TARGET:
                return new AddTargetViewHolder(
                        inflater.inflate(R.layout.item_log_target_add, parent, false));
            case TYPE_LOG_TARGET:
                final LogTargetView logTargetView = new LogTargetView(context);
                logTargetView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new LogTargetViewHolder(logTargetView);
            case TYPE_LOG_SETTINGS:
                final LogSettingsView logSettingsView = new LogSettingsView(context);
                return new LogSettingsViewHolder(logSettingsView);
            default:
                throw new IllegalArgumentException("Unsupported ViewHolder type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        switch (getItemViewType(position)) {
            case TYPE_LOG_SETTINGS:
                ((LogSettingsViewHolder) holder).getLogSettingsView()
                        .setLogSettings(logSettings);
                break;
            case TYPE_LOG_TARGET:
                // the log settings header occupies the first position
                final C1LogTarget logTarget = logTargets.get(position - OFFSET_LOG_SETTINGS);
                ((LogTargetViewHolder) holder).getLogTargetView().setLogTarget(logTarget);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 targets give 5 items: the header, one per target and the add row.
        return logTargets.size() + OFFSET_LOG_SETTINGS + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_LOG_SETTINGS;
        } else if (position == getItemCount() - 1) {
            return TYPE_ADD_TARGET;
        }
        return TYPE_LOG_TARGET;
    }

    public interface OnAddTargetClickListener {
        void onAddTargetClicked();
    }

    class LogSettingsViewHolder extends RecyclerView.ViewHolder {

        LogSettingsViewHolder(@NonNull final LogSettingsView logSettingsView) {
            super(logSettingsView);
            // The listener is read once, when the holder is created, so it must be set before the
            // list is laid out; later changes reach only new holders.
            logSettingsView.setInteractionListener(logSettingsInteractionListener);
        }

        LogSettingsView getLogSettingsView() {
            return (LogSettingsView) itemView;
        }
    }

    class LogTargetViewHolder extends RecyclerView.ViewHolder {

        LogTargetViewHolder(@NonNull final LogTargetView logTargetView) {
            super(logTargetView);
            logTargetView.setInteractionListener(logTargetInteractionListener);
        }

        LogTargetView getLogTargetView() {
            return (LogTargetView) itemView;
        }
    }

    class AddTargetViewHolder extends RecyclerView.ViewHolder {

        AddTargetViewHolder(@NonNull final View item) {
            super(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so a listener set after creation still applies.
                    if (addTargetClickListener != null) {
                        addTargetClickListener.onAddTargetClicked();
                    }
                }
            });
        }
    }
}
