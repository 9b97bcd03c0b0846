/*
 * Backs the test-mode experiment list. It copies the experiments in order and keeps one selected
 * variant name per experiment, starting from each one's active variant. It builds one row per
 * experiment with a checkbox per variant. Checking a box records that variant and unchecks its
 * siblings, so each row acts like a radio group; unchecking records null. The activity reads the
 * selection map when the user confirms.
 */
package com.yahoo.android.yconfig.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.Variant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An adapter backing the list view of the test mode UI.
 */
public class ExperimentListAdapter extends BaseAdapter {
    /**
     * Copied into a list so rows can be addressed by position; later changes to the passed
     * collection do not show here.
     */
    public final ArrayList<Experiment> experiments;
    /**
     * Experiment to the variant name the user picked, or null when no box in its row is checked;
     * seeded with the active variant names.
     */
    public final HashMap<Experiment, String> selectedVariants;

    /**
     * Guard flag, true while no checkbox listener is running. A listener clears it before
     * unchecking siblings, so the callbacks fired by those setChecked(false) calls return at once,
     * then sets it back.
     */
    public boolean updating = true;

    public ExperimentListAdapter(Collection<Experiment> experiments) {
        this.experiments = new ArrayList<Experiment>(experiments);
        this.selectedVariants = new HashMap<Experiment, String>();

        for (Experiment e : experiments) {
            this.selectedVariants.put(e, e.getActiveVariantName());
        }
    }

    @Override
    public int getCount() {
        return this.experiments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.experiments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live map rather than a copy, so it reflects every checkbox change made so far.
     */
    public Map<Experiment, String> getExperimentWithSelectedBuckt() {
        return this.selectedVariants;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // A fresh row is inflated on every call and the recycled view is ignored, so checkboxes
        // added below never pile onto an old row.
        View experimentRow = inflater.inflate(R.layout.row_experiment, null);

        final Experiment e = this.experiments.get(position);

        TextView experimentName = (TextView) experimentRow.findViewById(R.id.experiment_name);
        experimentName.setText(e.getName());

        ViewGroup variantSelectionGroup =
                (ViewGroup) experimentRow.findViewById(R.id.variant_selection_group);
        for (Variant v1 : e.getVariants().values()) {
            CheckBox cb = new CheckBox(context);

            final String name = v1.getName();

            // The assigned variant gets a "(default)" suffix in its label only; the tag holds the
            // bare name.
            boolean defaultVariant = name.equals(e.getAssignedVariantName());
            String label = name;
            if (defaultVariant) {
                label = name + " (default)";
            }

            cb.setText(label);
            cb.setTag(name);

            // Checked state comes from the selection map, so a row rebuilt after scrolling shows
            // the user's latest choice. It is set before the listener is attached, so no callback
            // fires here.
            if (name.equals(this.selectedVariants.get(e))) {
                cb.setChecked(true);
            }

            cb.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (ExperimentListAdapter.this.updating) {
                                ExperimentListAdapter.this.updating = false;

                                // Example: variants A, B, C with A checked. Checking B stores B,
                                // then unchecks A and C. A's listener sees updating false and
                                // returns, so the map still holds B.
                                if (isChecked) {
                                    ExperimentListAdapter.this.selectedVariants.put(e, name);
                                    ViewGroup vg = (ViewGroup) buttonView.getParent();
                                    int numChildren = vg.getChildCount();
                                    for (int i = 0; i < numChildren; ++i) {
                                        View child = vg.getChildAt(i);
                                        if (child == buttonView) {
                                            continue;
                                        }

                                        if (child instanceof CheckBox) {
                                            CheckBox checkbox = (CheckBox) child;
                                            checkbox.setChecked(false);
                                        }
                                    }
                                } else {
                                    // Unchecking the one checked box leaves the experiment with no
                                    // selection, stored as null.
                                    ExperimentListAdapter.this.selectedVariants.put(e, null);
                                }

                                updating = true;
                            }
                        }
                    });

            variantSelectionGroup.addView(cb);
        }

        return experimentRow;
    }
}
