/*
 * Provides typed access to the watch-challenge layout: a ConstraintLayout root with two
 * guidelines, a barrier, an image view, three text views and a progress bar. The inflate overloads
 * build the view tree and pass its root to bind. bind resolves all eight children by id in a fixed
 * order and constructs the holder only if every lookup succeeds. A missing child stops the
 * sequence at that point and raises a NullPointerException carrying the child's resource name, so
 * the children after it are never checked.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for view entity_view_video_watch_challenge.xml.
 */
public final class EntityViewVideoWatchChallengeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting the view it receives to ConstraintLayout, so
     * any other root type throws ClassCastException after the lookups.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Guidelines and the barrier are ConstraintLayout helper views. They are bound like ordinary
     * children and must be present for bind to succeed.
     */
    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final ImageView kimochi;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView name;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Barrier tailBarrier;

    @NonNull
    public final TextView taskButton;

    @NonNull
    public static EntityViewVideoWatchChallengeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and layout attributes that depend on a
        // parent are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewVideoWatchChallengeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the new root, not the parent, is returned and passed to bind;
        // when attachToParent is true it is added to the parent afterward.
        View root = inflater.inflate(R.layout.entity_view_video_watch_challenge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private EntityViewVideoWatchChallengeBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop,
            @NonNull ImageView kimochi, @NonNull TextView message, @NonNull TextView name,
            @NonNull ProgressBar progress, @NonNull Barrier tailBarrier,
            @NonNull TextView taskButton) {
        this.rootView = rootView;
        this.guidelineBottom = guidelineBottom;
        this.guidelineTop = guidelineTop;
        this.kimochi = kimochi;
        this.message = message;
        this.name = name;
        this.progress = progress;
        this.tailBarrier = tailBarrier;
        this.taskButton = taskButton;
    }

    @NonNull
    public static EntityViewVideoWatchChallengeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching and breaks out on null, so the last stored id
        // identifies the absent child. For example, if message is missing, both guidelines and
        // kimochi are found, the fourth lookup fails, and the error names id/message.
        missingId: {
            id = R.id.guideline_bottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
            if (guidelineTop == null) {
                break missingId;
            }

            id = R.id.kimochi;
            ImageView kimochi = ViewBindings.findChildViewById(rootView, id);
            if (kimochi == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The barrier is required as well; its absence aborts binding just as a missing text
            // view would.
            id = R.id.tail_barrier;
            Barrier tailBarrier = ViewBindings.findChildViewById(rootView, id);
            if (tailBarrier == null) {
                break missingId;
            }

            id = R.id.taskButton;
            TextView taskButton = ViewBindings.findChildViewById(rootView, id);
            if (taskButton == null) {
                break missingId;
            }

            // Reached only after all eight lookups have returned non-null views.
            return new EntityViewVideoWatchChallengeBinding((ConstraintLayout) rootView,
                    guidelineBottom, guidelineTop, kimochi, message, name, progress, tailBarrier,
                    taskButton);
        }
        // Translates the failed id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
