package com.prirovan.connector.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.fragment.LogDetailFragment;
import com.prirovan.connector.sdk.fragment.LogOverviewFragment;
import com.prirovan.connector.sdk.fragment.LogSettingsFragment;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.util.C1FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Screen that lists log files, opens one in detail, edits log settings and shares logs; it
 * receives clicks from the overview list as its OnLogClickListener.
 */
public class LogActivity extends AppCompatActivity implements
        LogOverviewAdapter.OnLogClickListener {

    /**
     * Appended to the application package name to form the provider authority, so it must match
     * the authority the file provider is declared with.
     */
    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".c1.fileprovider";

    private Toolbar toolbar;

    /**
     * Creates an intent for the {@link LogActivity}.
     *
     * @param context the regular application context.
     * @return the Intent to start the Activity.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, LogActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);
        toolbar = findViewById(R.id.log_toolbar);
        // getSupportActionBar() is non-null only after setSupportActionBar, so the up arrow is
        // enabled after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragments itself; adding the
        // overview again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }

        // The first screen is kept off the back stack, so pressing back from the overview finishes
        // the activity instead of leaving an empty container.
        replaceFragment(new LogOverviewFragment(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void replaceFragment(@NonNull final Fragment fragment) {
        replaceFragment(fragment, true);
    }

    /**
     * Fragments are tagged by simple class name. Each call with addToBackStack true adds one entry
     * that back pops.
     */
    public void replaceFragment(@NonNull final Fragment fragment,
                                final boolean addToBackStack) {
        final FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.log_content,
                fragment,
                fragment.getClass().getSimpleName());

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    @Override
    public void onLogClicked(@NonNull final File log) {
        // The detail fragment gets the file through its arguments, so the file survives fragment
        // recreation. It goes on the back stack, so back returns to the overview.
        final Fragment fragment = new LogDetailFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(LogDetailFragment.ARG_LOG_FILE, log);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    public void shareLog(@NonNull final File log) {
        shareLogs(Collections.singletonList(log));
    }

    /**
     * Shares the given log files as JSON streams through a chooser.
     *
     * @param logs to share.
     */
    public void shareLogs(@NonNull final Collection<File> logs) {
        // All URIs are built before the intent. Each file goes through the same provider authority
        // and is sent as one stream of a single share.
        final List<Uri> uris = new ArrayList<>();

        for (final File log : logs) {
            uris.add(C1FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX,
                    log));
        }

        final ShareCompat.IntentBuilder shareLogIntent = ShareCompat.IntentBuilder.from(this)
                .setType("application/json")
                .setSubject(getString(R.string.share_log_files_subject));

        for (final Uri uri : uris) {
            shareLogIntent.addStream(uri);
        }

        Intent intent = shareLogIntent.getIntent();
        // Without this flag the receiving app cannot open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, ""));
    }

    public void showLogSettings(){
        // Settings must be set before the settings screen opens; this fails fast here instead of
        // inside the fragment.
        if(C1ConnectorSettingsReference.getC1ConnectorSettings() == null)
            throw new NullPointerException(
                    "C1ConnectorSettingsReference.getC1ConnectorSettings() == null! Ensure C1ConnectorSettingsReference is initialized in your Application.");

        replaceFragment(new LogSettingsFragment());
    }
}
