/*
 * Adds the episode selector layout's views directly into a caller-supplied parent and exposes
 * typed references to its two labels, two guidelines, barrier and recycler view. Unlike detached
 * inflation, the binding's root is the parent itself, so getRoot returns the container the caller
 * passed in. bind requires all six children and only constructs the holder once each lookup
 * succeeds; the private constructor keeps bind the only way to get an instance.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewEpisodeSelectorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final DrawableTextView episodeSelectorEndLabel;

    /**
     * Guidelines and the barrier are ConstraintLayout helper views, yet bind treats them as
     * required like the visible ones, so removing any of them from the layout makes bind throw.
     */
    @NonNull
    public final Guideline episodeSelectorGuidelineEnd;

    @NonNull
    public final Guideline episodeSelectorGuidelineStart;

    @NonNull
    public final Barrier episodeSelectorLabelsBottom;

    @NonNull
    public final RecyclerView episodeSelectorRecyclerview;

    @NonNull
    public final DrawableTextView episodeSelectorStartLabel;

    private EntityViewEpisodeSelectorBinding(@NonNull View rootView,
            @NonNull DrawableTextView episodeSelectorEndLabel, @NonNull Guideline episodeSelectorGuidelineEnd,
            @NonNull Guideline episodeSelectorGuidelineStart, @NonNull Barrier episodeSelectorLabelsBottom,
            @NonNull RecyclerView episodeSelectorRecyclerview,
            @NonNull DrawableTextView episodeSelectorStartLabel) {
        this.rootView = rootView;
        this.episodeSelectorEndLabel = episodeSelectorEndLabel;
        this.episodeSelectorGuidelineEnd = episodeSelectorGuidelineEnd;
        this.episodeSelectorGuidelineStart = episodeSelectorGuidelineStart;
        this.episodeSelectorLabelsBottom = episodeSelectorLabelsBottom;
        this.episodeSelectorRecyclerview = episodeSelectorRecyclerview;
        this.episodeSelectorStartLabel = episodeSelectorStartLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EntityViewEpisodeSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Annotations are not enforced at runtime, so a null parent is rejected here with the
        // argument name as the message instead of failing inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent, so the children end up
        // inside parent and bind searches there.
        inflater.inflate(R.layout.entity_view_episode_selector, parent);
        return bind(parent);
    }

    @NonNull
    public static EntityViewEpisodeSelectorBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Lookups run in field order, so when several views are missing the error names the first
        // one: if the end label is present but both guidelines are absent, the message reports
        // episode_selector_guideline_end.
        missingId: {
            DrawableTextView episodeSelectorEndLabel = ViewBindings.findChildViewById(rootView, R.id.episode_selector_end_label);
            if (episodeSelectorEndLabel == null) {
                id = R.id.episode_selector_end_label;
                break missingId;
            }
            Guideline episodeSelectorGuidelineEnd = ViewBindings.findChildViewById(rootView, R.id.episode_selector_guideline_end);
            if (episodeSelectorGuidelineEnd == null) {
                id = R.id.episode_selector_guideline_end;
                break missingId;
            }
            Guideline episodeSelectorGuidelineStart = ViewBindings.findChildViewById(rootView, R.id.episode_selector_guideline_start);
            if (episodeSelectorGuidelineStart == null) {
                id = R.id.episode_selector_guideline_start;
                break missingId;
            }
            Barrier episodeSelectorLabelsBottom = ViewBindings.findChildViewById(rootView, R.id.episode_selector_labels_bottom);
            if (episodeSelectorLabelsBottom == null) {
                id = R.id.episode_selector_labels_bottom;
                break missingId;
            }
            RecyclerView episodeSelectorRecyclerview = ViewBindings.findChildViewById(rootView, R.id.episode_selector_recyclerview);
            if (episodeSelectorRecyclerview == null) {
                id = R.id.episode_selector_recyclerview;
                break missingId;
            }
            DrawableTextView episodeSelectorStartLabel = ViewBindings.findChildViewById(rootView, R.id.episode_selector_start_label);
            if (episodeSelectorStartLabel == null) {
                id = R.id.episode_selector_start_label;
                break missingId;
            }
            return new EntityViewEpisodeSelectorBinding(rootView, episodeSelectorEndLabel, episodeSelectorGuidelineEnd, episodeSelectorGuidelineStart, episodeSelectorLabelsBottom, episodeSelectorRecyclerview, episodeSelectorStartLabel);
        }
        // getResourceName yields the full package:type/entry name, so the message identifies the
        // exact id that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
