/*
 * View binding for the activity_quiz_campaign layout, whose FrameLayout root doubles as
 * quizCampaignMainContainer. bind resolves the error layout, main content, empty view and progress
 * bar in that order, and throws on the first one missing. inflate feeds freshly inflated views
 * into bind.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityQuizCampaignBinding implements ViewBinding {
    @NonNull
    public final LinearLayout quizCampaignError;
    /**
     * Same object as rootView: bind passes the cast root for both arguments instead of looking
     * this id up.
     */
    @NonNull
    public final FrameLayout quizCampaignMainContainer;
    @NonNull
    public final FrameLayout quizCampaignMainContent;
    /**
     * The child with this id is cast to ErrorEmptyView from the abu common view package, so it
     * must be of that class.
     */
    @NonNull
    public final ErrorEmptyView quizCampaignMainEmptyview;
    @NonNull
    public final ProgressBar quizCampaignMainProgress;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public static ActivityQuizCampaignBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityQuizCampaignBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_quiz_campaign, viewGroup, false);
        // Explicit attach when z is true, because inflation itself never attaches.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ActivityQuizCampaignBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3, @NonNull ErrorEmptyView errorEmptyView, @NonNull ProgressBar progressBar) {
        this.rootView = frameLayout;
        this.quizCampaignError = linearLayout;
        this.quizCampaignMainContainer = frameLayout2;
        this.quizCampaignMainContent = frameLayout3;
        this.quizCampaignMainEmptyview = errorEmptyView;
        this.quizCampaignMainProgress = progressBar;
    }

    @NonNull
    public static ActivityQuizCampaignBinding bind(@NonNull View view) {
        // i tracks the id being resolved, so the exception names the first missing view.
        int i = R.id.quiz_campaign_error;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.quiz_campaign_error);
        if (linearLayout != null) {
            // The root is cast only after quiz_campaign_error is found. If that view is missing,
            // the NullPointerException comes first. Otherwise a non-FrameLayout root throws
            // ClassCastException here.
            FrameLayout frameLayout = (FrameLayout) view;
            // i jumps straight to main_content; no lookup is made for the container id, because
            // that view is the root.
            i = R.id.quiz_campaign_main_content;
            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.quiz_campaign_main_content);
            if (frameLayout2 != null) {
                i = R.id.quiz_campaign_main_emptyview;
                ErrorEmptyView errorEmptyView = (ErrorEmptyView) ViewBindings.findChildViewById(view, R.id.quiz_campaign_main_emptyview);
                if (errorEmptyView != null) {
                    i = R.id.quiz_campaign_main_progress;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.quiz_campaign_main_progress);
                    if (progressBar != null) {
                        // frameLayout appears twice, filling both rootView and
                        // quizCampaignMainContainer.
                        return new ActivityQuizCampaignBinding(frameLayout, linearLayout, frameLayout, frameLayout2, errorEmptyView, progressBar);
                    }
                }
            }
        }
        // getResourceName turns the tracked id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
