/*
 * Lets a user pick one variant per experiment. onCreate wires the buttons, shows a progress dialog
 * and starts loader 0. ExperimentsLoader fetches all experiments off the main thread.
 * onLoadFinished then dismisses the dialog and fills the list through an ExperimentListAdapter. OK
 * applies each stored choice through the config manager's selectVariant, while Cancel finishes the
 * activity.
 */
package com.yahoo.android.yconfig.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.Experiment;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.util.Collection;
import java.util.Map;

/**
 * A simple activity for loading available experiments and buckets and accepting user input to
 * select buckets.
 */
public class OptInActivity extends FragmentActivity
        implements LoaderManager.LoaderCallbacks<Collection<Experiment>> {
    public static final String EXTRA_KEY_TEST_MODE = "optinactivity_test_mode";

    public ListView listView;
    /**
     * Set only in onLoadFinished, so it stays null until the experiments have loaded.
     */
    public ExperimentListAdapter adapter;
    /**
     * Kept so onLoadFinished and onDestroy can dismiss it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; this enables the title-bar
        // spinner toggled below.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.optin);

        this.listView = (ListView) findViewById(R.id.experiment_list);

        Button okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnClickBytecodeEntrypoint.onClick(v);
                        // Sends every experiment in the map, including unchanged ones and ones
                        // left null after all boxes were unchecked. It relies on getInstance
                        // returning a ConfigManagerImpl, since the cast throws otherwise. The
                        // activity stays open afterwards.
                        for (Map.Entry<Experiment, String> entry :
                                OptInActivity.this.adapter.getExperimentWithSelectedBuckt().entrySet()) {
                            ((ConfigManagerImpl) ConfigManager.getInstance(getApplicationContext()))
                                    .selectVariant(entry.getKey().getName(), entry.getValue());
                        }
                    }
                });

        Button cancel = (Button) findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnClickBytecodeEntrypoint.onClick(v);
                        OptInActivity.this.finish();
                    }
                });

        setProgressBarIndeterminateVisibility(true);

        this.progressDialog = ProgressDialog.show(this, "Loading", "Loading possible experiments and buckets...");

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // On a configuration change, initLoader reuses the existing loader with id 0 instead of
        // creating another, and any result it already holds is delivered again.
        loaderManager.initLoader(0, null, this);
    }

    @Override
    public Loader<Collection<Experiment>> onCreateLoader(int id, Bundle args) {
        ExperimentsLoader loader = new ExperimentsLoader(this);
        // The loader keeps only the application context, which loadInBackground uses for the
        // config manager.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Collection<Experiment>> loader, Collection<Experiment> data) {
        // Hides both loading indicators, then replaces any previous adapter with one built from
        // the new data.
        setProgressBarIndeterminateVisibility(false);
        this.progressDialog.dismiss();

        this.adapter = new ExperimentListAdapter(data);

        this.listView.setAdapter(this.adapter);
    }

    /**
     * Nothing to release here, because the adapter works on its own copy of the experiments.
     */
    @Override
    public void onLoaderReset(Loader<Collection<Experiment>> loader) {}

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity is destroyed before loading ends, so
        // its window is not left attached.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Used to load all available experiments from Config Manager. */
    public static final class ExperimentsLoader extends AsyncTaskLoader<Collection<Experiment>> {
        @Override
        public void onStartLoading() {
            super.onStartLoading();
            forceLoad();
        }

        @Override
        public Collection<Experiment> loadInBackground() {
            ConfigManagerImpl configManager =
                    (ConfigManagerImpl) ConfigManager.getInstance(getContext());

            configManager.loadAllExperimentsAndVariants();
            return configManager.getExperiments().values();
        }

        public ExperimentsLoader(Context context) {
            super(context);
        }
    }
}
