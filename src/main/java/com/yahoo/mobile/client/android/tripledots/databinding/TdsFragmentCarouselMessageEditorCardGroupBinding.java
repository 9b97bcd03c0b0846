/*
 * Binds the carousel editor card group layout, a ConstraintLayout root with ten typed children: a
 * carousel view, a step progress view, two constraint Groups, a scroll view, a card view, three
 * text views and a button. inflate inflates the layout resource and passes the root to bind. bind
 * looks the children up by ID in declaration order and returns a binding only when all ten are
 * present; otherwise it throws with the first missing ID.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessageCarouselView;
import com.yahoo.mobile.client.android.tripledots.ui.StepProgressView;

public final class TdsFragmentCarouselMessageEditorCardGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnNextStep;

  @NonNull
  public final CardView tdsCardviewImage;

  /**
   * A constraint Group draws nothing itself; its visibility and elevation are applied to the views
   * it references, so toggling this field shows or hides a set of siblings at once.
   */
  @NonNull
  public final Group tdsGroupDefault;

  @NonNull
  public final Group tdsGroupMultiBroadcastShow;

  @NonNull
  public final MessageCarouselView tdsMessageCarouselView;

  @NonNull
  public final ScrollView tdsScrollView;

  @NonNull
  public final StepProgressView tdsStepProgressView;

  @NonNull
  public final TextView tdsTvMultiBroadcastExplain;

  @NonNull
  public final TextView tdsTvSubtitle;

  @NonNull
  public final TextView tdsTvTitle;

  private TdsFragmentCarouselMessageEditorCardGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnNextStep, @NonNull CardView tdsCardviewImage,
      @NonNull Group tdsGroupDefault, @NonNull Group tdsGroupMultiBroadcastShow,
      @NonNull MessageCarouselView tdsMessageCarouselView, @NonNull ScrollView tdsScrollView,
      @NonNull StepProgressView tdsStepProgressView, @NonNull TextView tdsTvMultiBroadcastExplain,
      @NonNull TextView tdsTvSubtitle, @NonNull TextView tdsTvTitle) {
    this.rootView = rootView;
    this.tdsBtnNextStep = tdsBtnNextStep;
    this.tdsCardviewImage = tdsCardviewImage;
    this.tdsGroupDefault = tdsGroupDefault;
    this.tdsGroupMultiBroadcastShow = tdsGroupMultiBroadcastShow;
    this.tdsMessageCarouselView = tdsMessageCarouselView;
    this.tdsScrollView = tdsScrollView;
    this.tdsStepProgressView = tdsStepProgressView;
    this.tdsTvMultiBroadcastExplain = tdsTvMultiBroadcastExplain;
    this.tdsTvSubtitle = tdsTvSubtitle;
    this.tdsTvTitle = tdsTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorCardGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the inflater does not apply the root element's layout_ attributes; the
    // caller supplies layout parameters when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorCardGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the explicit addView below attaches the root
    // and throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.tds_fragment_carousel_message_editor_card_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorCardGroupBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.tds_btn_next_step;
      // findChildViewById searches the descendants of rootView, not rootView itself, so none of
      // these IDs can be matched by the root.
      MaterialButton tdsBtnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnNextStep == null) {
        break missingId;
      }

      id = R.id.tds_cardview_image;
      CardView tdsCardviewImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsCardviewImage == null) {
        break missingId;
      }

      id = R.id.tds_group_default;
      // A view with this ID but of another type fails with ClassCastException at this assignment,
      // not with the missing-view error.
      Group tdsGroupDefault = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupDefault == null) {
        break missingId;
      }

      id = R.id.tds_group_multi_broadcast_show;
      Group tdsGroupMultiBroadcastShow = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupMultiBroadcastShow == null) {
        break missingId;
      }

      id = R.id.tds_message_carousel_view;
      MessageCarouselView tdsMessageCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageCarouselView == null) {
        break missingId;
      }

      id = R.id.tds_scroll_view;
      ScrollView tdsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsScrollView == null) {
        break missingId;
      }

      id = R.id.tds_step_progress_view;
      StepProgressView tdsStepProgressView = ViewBindings.findChildViewById(rootView, id);
      if (tdsStepProgressView == null) {
        break missingId;
      }

      id = R.id.tds_tv_multi_broadcast_explain;
      TextView tdsTvMultiBroadcastExplain = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMultiBroadcastExplain == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle;
      TextView tdsTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      // The root cast comes last; a root other than ConstraintLayout fails with ClassCastException
      // even though all children were found.
      return new TdsFragmentCarouselMessageEditorCardGroupBinding((ConstraintLayout) rootView,
          tdsBtnNextStep, tdsCardviewImage, tdsGroupDefault, tdsGroupMultiBroadcastShow,
          tdsMessageCarouselView, tdsScrollView, tdsStepProgressView, tdsTvMultiBroadcastExplain,
          tdsTvSubtitle, tdsTvTitle);
    }
    // Runs only after a break; for example a missing subtitle leaves id at R.id.tds_tv_subtitle,
    // since every earlier lookup succeeded and the later ones never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
