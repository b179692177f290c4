/*
 * Displays one log file passed in through the fragment arguments: its name and its contents,
 * formatted by FileUtil with a two-space indent. The options menu offers deleting the file, which
 * then navigates back, and sharing it through the hosting LogActivity.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.activity.LogActivity;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;

public class LogDetailFragment extends Fragment {
    private static int INDENT_SPACES = 2;
    public static String ARG_LOG_FILE = "arg_log_file";
    private TextView fileName;
    private TextView text;
    private File file;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding a File under ARG_LOG_FILE; without a Bundle, getArguments
        // returns null and this throws.
        file = (File) getArguments().getSerializable(ARG_LOG_FILE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_detail, container, false);
        // show the log to the user

        fileName = view.findViewById(R.id.log_file_name);
        fileName.setText(file.getName());
        text = view.findViewById(R.id.log_detail_text);
        text.setText(FileUtil.getFormattedLogFromFile(file, INDENT_SPACES));

        // Asks the host to call onCreateOptionsMenu so the delete and share actions appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.log_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_delete) {
            deleteLog();
            return true;
        } else if (i == R.id.action_share) {
            shareLog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteLog() {
        file.delete();
        // Back navigation follows the delete call whatever its result.
        getActivity().onBackPressed();
    }

    /**
     * The cast requires the fragment to be hosted by LogActivity, or a ClassCastException is
     * thrown.
     */
    private void shareLog() {
        ((LogActivity) getActivity()).shareLog(file);
    }
}
