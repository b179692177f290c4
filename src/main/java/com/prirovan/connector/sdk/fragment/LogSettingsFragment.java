/*
 * Shows the C1LogSettings taken from C1ConnectorSettingsReference in a RecyclerView driven by
 * LogSettingsAdapter. Edits to settings and targets go through listener classes given the same
 * settings object and adapter, and the add-target button opens AddLogTargetDialogFragment. A new
 * target is added to the settings and the adapter is reinitialized; the dialog's listener is
 * reattached whenever this view is created, because the dialog does not keep it across recreation.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;

public class LogSettingsFragment extends Fragment {
    private RecyclerView logTargetsRecycler;
    private LogSettingsAdapter adapter;
    private C1LogSettings logSettings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation; every listener and the adapter work on this same
        // instance.
        logSettings = C1ConnectorSettingsReference.getC1ConnectorSettings().getC1LogSettings();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is the RecyclerView itself, hence the cast.
        logTargetsRecycler = (RecyclerView) inflater.inflate(R.layout.fragment_log_settings, container, false);

        RecyclerView.Adapter adapter = initAdapter();
        initRecycler(adapter);

        // Looks up the dialog by the same simple-name tag used in showDialogFragment, so a dialog
        // recreated with the activity gets its listener back.
        Fragment dialog = getActivity().getSupportFragmentManager().findFragmentByTag(AddLogTargetDialogFragment.class.getSimpleName());
        if (dialog instanceof AddLogTargetDialogFragment) {
            attachAddTargetListener((AddLogTargetDialogFragment) dialog);
        }

        return logTargetsRecycler;
    }

    private RecyclerView.Adapter initAdapter() {
        adapter = new LogSettingsAdapter(logSettings);
        adapter.setLogSettingsInteractionListener(new MyLogSettingsInteractionListener(getContext(), logSettings, adapter));
        adapter.setLogTargetInteractionListener(new MyLogTargetInteractionListener(getContext(), logSettings, adapter));
        adapter.setAddTargetClickListener(new LogSettingsAdapter.OnAddTargetClickListener() {
            @Override
            public void onAddTargetClicked() {
                showDialogFragment(getActivity().getSupportFragmentManager(), new AddLogTargetDialogFragment());
            }
        });

        adapter.init(logSettings);
        return adapter;
    }

    /**
     * The listener is attached before the transaction; commitAllowingStateLoss lets the dialog
     * open even after the activity saved its state, at the cost of that transaction being lost if
     * state is restored.
     */
    private void showDialogFragment(FragmentManager fragmentManager, AddLogTargetDialogFragment fragment) {
        attachAddTargetListener(fragment);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    private void attachAddTargetListener(AddLogTargetDialogFragment fragment) {
        // The listener is set in code and not saved, so it is set again on a recreated dialog
        // when this view is created.
        fragment.setOnAddC1LogTargetListener(new AddLogTargetDialogFragment.OnAddC1LogTargetListener() {
            @Override
            public void addC1LogTarget(C1LogTarget target) {
                logSettings.addTarget(target);
                // Reinitializing the adapter from the settings makes the new target show in the
                // list.
                adapter.init(logSettings);
            }
        });
    }

    private void initRecycler(RecyclerView.Adapter adapter) {
        logTargetsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        logTargetsRecycler.setAdapter(adapter);
    }
}
