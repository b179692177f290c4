/*
 * Lists the app's log files in a RecyclerView and keeps a set of selected files that the user can
 * select all, clear, share or delete. initData loads the files from FileUtil and restores the
 * selection by file name after recreation, and initAdapter feeds both to LogOverviewAdapter.
 * Adapter selection callbacks update the set and the select-all/deselect-all menu items, which are
 * tracked through the isAllSelected flag. Deletion asks for confirmation, then reloads the file
 * list and refreshes the adapter and the empty-state text.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.activity.LogActivity;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LogOverviewFragment extends Fragment {
    /**
     * Bundle keys for saving the selection across recreation; files are stored by name, not as
     * File objects.
     */
    private static final String EXTRA_SELECTED_FILES = "extra_selected_files";
    private static final String EXTRA_IS_ALL_SELECTED = "extra_is_all_selected";
    private RecyclerView recyclerView;
    private LogOverviewAdapter adapter;
    private Menu optionsMenu;
    private List<File> logFiles;
    private TextView emptyView;
    private Set<File> selectedFiles = new HashSet<>();
    /**
     * True when the deselect-all item is the visible one; saved with the instance state and
     * reapplied when the menu is built.
     */
    private boolean isAllSelected;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_overview, container, false);
        recyclerView = view.findViewById(R.id.log_overview_recycler);
        emptyView = view.findViewById(R.id.log_overview_empty_text);
        setHasOptionsMenu(true);

        // initData must run first, since initRecycler hands logFiles and selectedFiles to the
        // adapter.
        initData(savedInstanceState);
        initRecycler();

        return view;
    }

    private void initData(@Nullable Bundle savedInstanceState) {
        logFiles = new ArrayList<>();
        selectedFiles = new HashSet<>();
        File[] files = FileUtil.getLogFiles(getContext());
        // Arrays.asList gives a fixed-size list backed by the array, replacing the ArrayList made
        // above.
        logFiles = Arrays.asList(files);
        // Selection is restored only on recreation; a null Bundle, as passed after deleting,
        // leaves the set empty.
        if (null != savedInstanceState) {
            restoreSelectedFiles(savedInstanceState, files);
            isAllSelected = savedInstanceState.getBoolean(EXTRA_IS_ALL_SELECTED);
        }
    }

    private void restoreSelectedFiles(@NonNull Bundle savedInstanceState, File[] files) {
        // The list is present whenever the Bundle came from onSaveInstanceState here, which always
        // writes this key.
        List<String> filenames = savedInstanceState.getStringArrayList(EXTRA_SELECTED_FILES);
        for (File file : files) {
            // Only names still in the current file list are selected again; e.g. saved names a.log
            // and c.log with files a.log and b.log loaded select just a.log.
            if (filenames.contains(file.getName())) {
                selectedFiles.add(file);
            }
        }
    }

    private void initRecycler() {
        // The local variable shadows the field, but initAdapter also stores the same adapter in
        // the field.
        RecyclerView.Adapter adapter = initAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // The empty text is set here, based on the files found when the view was created, and again after deleting.
        emptyView.setVisibility(logFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private RecyclerView.Adapter initAdapter() {
        adapter = new LogOverviewAdapter();
        adapter.setOnLogClickListener(new LogOverviewAdapter.OnLogClickListener() {
            @Override
            public void onLogClicked(File log) {
                ((LogActivity) getActivity()).onLogClicked(log);
            }
        });
        adapter.setOnSelectionChangeListener(new LogOverviewAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(File log, boolean selected) {
                updateSelectedFiles(log, selected);
                updateSelectAllMenu();
            }
        });
        adapter.initLogFiles(logFiles);
        // Runs after initLogFiles, so the restored selection is applied to the list just set.
        adapter.selectFiles(selectedFiles);
        return adapter;
    }

    private void updateSelectedFiles(File log, boolean selected) {
        if (selected) {
            selectedFiles.add(log);
        } else if (selectedFiles.contains(log)) {
            selectedFiles.remove(log);
        }
    }

    /**
     * Switches the menu only at the extremes: with 3 files, selecting the third shows
     * deselect-all, clearing the last shows select-all, and any partial count leaves the items as
     * they were. With no files and no selection the first branch matches, since 0 equals 0.
     */
    private void updateSelectAllMenu() {
        if (selectedFiles.size() == logFiles.size()) {
            toggleSelectAllMenuItems(optionsMenu, true);
        } else if (selectedFiles.size() == 0) {
            toggleSelectAllMenuItems(optionsMenu, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.log_overview, menu);
        // Kept so selection callbacks can change the items later; until then optionsMenu is null,
        // which toggleSelectAllMenuItems ignores.
        optionsMenu = menu;
        toggleSelectAllMenuItems(menu, isAllSelected);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void toggleSelectAllMenuItems(Menu menu, boolean isAllSelected) {
        if (null == menu) {
            return;
        }
        menu.findItem(R.id.action_select_all).setVisible(!isAllSelected);
        menu.findItem(R.id.action_deselect_all).setVisible(isAllSelected);
        // Also updates the field, so the saved state follows the menu even when called from
        // updateSelectAllMenu.
        this.isAllSelected = isAllSelected;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_delete) {
            deleteSelected();
            return true;
        } else if (i == R.id.action_deselect_all) {
            toggleSelectedFiles(false);
            return true;
        } else if (i == R.id.action_select_all) {
            toggleSelectedFiles(true);
            return true;
        } else if (i == R.id.action_share) {
            shareSelected();
            return true;
        } else if (i == R.id.action_settings) {
            showLogSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareSelected() {
        ((LogActivity) getActivity()).shareLogs(selectedFiles);
    }

    private void toggleSelectedFiles(boolean selectAll) {
        // optionsMenu is used without a null check; this path is reached only from menu item
        // clicks, after the menu exists.
        optionsMenu.findItem(R.id.action_select_all).setVisible(!selectAll);
        optionsMenu.findItem(R.id.action_deselect_all).setVisible(selectAll);
        adapter.toggleSelectAll(selectAll);
        isAllSelected = selectAll;
        if (selectAll) {
            // The set, the adapter and the menu are updated together so they agree.
            selectedFiles.addAll(logFiles);
        } else {
            selectedFiles.clear();
        }
    }

    private void deleteSelected() {
        // With nothing selected only a toast is shown and no dialog opens.
        if (selectedFiles.isEmpty()) {
            toastNoLogsSelected();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The same listener handles both buttons and tells them apart by the which argument.
            builder.setMessage("Delete the selected log files?").setNegativeButton("No", getDeleteDialogListener())
                    .setPositiveButton("Yes", getDeleteDialogListener()).show();
        }
    }

    private void toastNoLogsSelected() {
        Toast.makeText(getContext(), "No log files selected!", Toast.LENGTH_LONG).show();
    }

    private DialogInterface.OnClickListener getDeleteDialogListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteSelectedFiles();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };
    }

    /**
     * Clearing the selection first resets the menu and the adapter's selection; initData(null)
     * then reloads the remaining files without restoring any selection, and the adapter and empty
     * text are refreshed to match.
     */
    private void deleteSelectedFiles() {
        for (File file : selectedFiles) {
            file.delete();
        }
        toggleSelectedFiles(false);
        initData(null);
        adapter.initLogFiles(logFiles);
        emptyView.setVisibility(logFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showLogSettings() {
        ((LogActivity) getActivity()).showLogSettings();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Names are saved because restoreSelectedFiles matches them against freshly loaded files.
        ArrayList<String> filenames = new ArrayList<>();
        for (File file : selectedFiles) {
            filenames.add(file.getName());
        }
        outState.putStringArrayList(EXTRA_SELECTED_FILES, filenames);
        outState.putBoolean(EXTRA_IS_ALL_SELECTED, isAllSelected);
        super.onSaveInstanceState(outState);
    }
}
