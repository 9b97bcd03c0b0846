/*
 * Binds the three views of fragment_quiz_campaign_result: two ComposeView hosts and a RecyclerView
 * under a ConstraintLayout root. inflate builds the layout and hands it to bind. bind looks up
 * each view by id, stops at the first one that is absent and throws with its resource name, or
 * else returns a binding that holds all three.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentQuizCampaignResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as the host view; nothing in this class sets the Compose content shown in it, so
   * callers must supply it through setContent.
   */
  @NonNull
  public final ComposeView quizCampaignResultCover;

  @NonNull
  public final RecyclerView quizCampaignResultRecycleView;

  @NonNull
  public final ComposeView quizCampaignResultToolbar;

  private FragmentQuizCampaignResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView quizCampaignResultCover,
      @NonNull RecyclerView quizCampaignResultRecycleView,
      @NonNull ComposeView quizCampaignResultToolbar) {
    this.rootView = rootView;
    this.quizCampaignResultCover = quizCampaignResultCover;
    this.quizCampaignResultRecycleView = quizCampaignResultRecycleView;
    this.quizCampaignResultToolbar = quizCampaignResultToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizCampaignResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizCampaignResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false gives the root layout parameters suited to parent without adding it.
    // The manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quiz_campaign_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizCampaignResultBinding bind(@NonNull View rootView) {
    // Holds the id being searched for, so the message after the block reports the exact view that
    // was missing.
    int id;
    missingId: {
      id = R.id.quiz_campaign_result_cover;
      ComposeView quizCampaignResultCover = ViewBindings.findChildViewById(rootView, id);
      if (quizCampaignResultCover == null) {
        break missingId;
      }

      id = R.id.quiz_campaign_result_recycle_view;
      RecyclerView quizCampaignResultRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (quizCampaignResultRecycleView == null) {
        break missingId;
      }

      // The last lookup: if it fails, the cover and list already found are thrown away and nothing
      // is returned.
      id = R.id.quiz_campaign_result_toolbar;
      ComposeView quizCampaignResultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (quizCampaignResultToolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException rather than the
      // missing-view error.
      return new FragmentQuizCampaignResultBinding((ConstraintLayout) rootView,
          quizCampaignResultCover, quizCampaignResultRecycleView, quizCampaignResultToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
