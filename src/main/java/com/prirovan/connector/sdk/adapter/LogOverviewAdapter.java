package com.prirovan.connector.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists log files newest first. Clicks and checkbox changes are reported by file, and the adapter
 * holds the check states by file name.
 */
public class LogOverviewAdapter
        extends RecyclerView.Adapter<LogOverviewAdapter.LogFileViewHolder> {

    @Nullable
    private LogOverviewAdapter.OnLogClickListener onLogClickListener;

    @Nullable
    private OnSelectionChangeListener onSelectionChangeListener;

    @NonNull
    private List<File> logFiles = new ArrayList<>();

    /**
     * Check states keyed by file name, set by selectFiles and by the checkboxes; a file without
     * an entry shows unchecked.
     */
    private Map<String, Boolean> toggleSelectionMap = new HashMap<>();

    public void setOnLogClickListener(@NonNull final LogOverviewAdapter.OnLogClickListener
                                                  onLogClickListener) {
        this.onLogClickListener = onLogClickListener;
    }

    public void setOnSelectionChangeListener(
            @NonNull final OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    public void initLogFiles(@NonNull final List<File> files) {
        // Works on a copy, so the caller's list is not reordered and the old list stays intact
        // while the diff runs.
        final List<File> newFiles = new ArrayList<>(files);
        // sort the newest (greatest) files to the top
        Collections.sort(newFiles, Collections.reverseOrder());

        // Items match by file name only, so a file whose content changed but kept its name is not
        // rebound. Moves are not detected (false), so a reorder shows as removes and inserts.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return logFiles.size();
            }

            @Override
            public int getNewListSize() {
                return newFiles.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return logFiles.get(oldItemPosition).getName()
                            .equals(newFiles.get(newItemPosition).getName());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return logFiles.get(oldItemPosition).getName()
                            .equals(newFiles.get(newItemPosition).getName());
            }
        }, false);

        // Swapped only after the diff is calculated, because the callback reads the old list
        // through this field.
        logFiles = newFiles;

        diffResult.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public LogFileViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Attached to the parent only later by RecyclerView; the explicit params make each row
        // full width whatever the layout declares.
        final View root = inflater.inflate(R.layout.item_log_file,
                parent,
                false);

        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new LogFileViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final LogFileViewHolder holder,
                                 final int position) {
        final File file = logFiles.get(position);
        holder.name.setText(file.getName());

        final String name = file.getName();

        // setChecked fires the checkbox listener when the state changes, so a pending selection is
        // also reported to onSelectionChangeListener. A recycled row shows this file's own state,
        // which the listener keeps up to date, not that of the file it showed before.
        holder.checkBox.setChecked(Boolean.TRUE.equals(toggleSelectionMap.get(name)));

    }

    @Override
    public int getItemCount() {
        return logFiles.size();
    }

    public void selectFiles(final Set<File> files) {
        selectFiles(files, true);
    }

    public void toggleSelectAll(boolean checked){ selectFiles(logFiles, checked); }

    /**
     * Replaces any earlier check states instead of merging them, then rebinds all rows so
     * visible rows take the new states.
     */
    private void selectFiles(final Collection<File> files, boolean checked) {
        toggleSelectionMap = new HashMap<>();
        for(File file : files) {
            toggleSelectionMap.put(file.getName(), checked);
        }
        notifyDataSetChanged();
    }

    public interface OnLogClickListener {
        void onLogClicked(@NonNull File logFile);
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(@NonNull File selectedLogFile, boolean selected);
    }

    class LogFileViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CheckBox checkBox;

        public LogFileViewHolder(@NonNull final View item) {
            super(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file is looked up at click time by adapter position, so it follows list
                    // updates made after the holder was created.
                    final int position = getAdapterPosition();
                    if(onLogClickListener != null && position != RecyclerView.NO_POSITION) {
                        onLogClickListener.onLogClicked(
                                logFiles.get(position));
                    }
                }
            });

            name = item.findViewById(R.id.log_file_name);

            checkBox = item.findViewById(R.id.log_file_checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggleSelectionMap.put(logFiles.get(position).getName(), isChecked);
                    }
                    if (onSelectionChangeListener != null && position != RecyclerView.NO_POSITION){
                        onSelectionChangeListener.onSelectionChanged(logFiles.get(position), isChecked);
                    }
                }
            });
        }
    }
}
