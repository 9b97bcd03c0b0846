/*
 * Holds typed references to the views of the scheduled bubble editor layout, rooted in a
 * ConstraintLayout. The inflate methods build the tree and pass its root to bind. bind checks
 * eight ids in a fixed order and stops at the first one it cannot find, reporting that id's
 * resource name in a NullPointerException. Only a fully resolved set of views reaches the private
 * constructor, so every field of a returned instance is set.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentScheduledBubbleEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View tdsActionBackground;

  @NonNull
  public final View tdsActionTopDivider;

  @NonNull
  public final MaterialButton tdsCancelScheduledBubble;

  /**
   * Refers to the stub itself. ViewStub.inflate replaces the stub in its parent, so after
   * inflation this field no longer points to a view in the tree.
   */
  @NonNull
  public final ViewStub tdsLoadingViewStub;

  @NonNull
  public final TextView tdsScheduleTime;

  @NonNull
  public final RecyclerView tdsScheduledBubbles;

  @NonNull
  public final Toolbar tdsToolbar;

  @NonNull
  public final View tdsToolbarBottomDivider;

  private TdsFragmentScheduledBubbleEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsActionBackground, @NonNull View tdsActionTopDivider,
      @NonNull MaterialButton tdsCancelScheduledBubble, @NonNull ViewStub tdsLoadingViewStub,
      @NonNull TextView tdsScheduleTime, @NonNull RecyclerView tdsScheduledBubbles,
      @NonNull Toolbar tdsToolbar, @NonNull View tdsToolbarBottomDivider) {
    this.rootView = rootView;
    this.tdsActionBackground = tdsActionBackground;
    this.tdsActionTopDivider = tdsActionTopDivider;
    this.tdsCancelScheduledBubble = tdsCancelScheduledBubble;
    this.tdsLoadingViewStub = tdsLoadingViewStub;
    this.tdsScheduleTime = tdsScheduleTime;
    this.tdsScheduledBubbles = tdsScheduledBubbles;
    this.tdsToolbar = tdsToolbar;
    this.tdsToolbarBottomDivider = tdsToolbarBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentScheduledBubbleEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentScheduledBubbleEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the layout root, not the parent, is returned and bound; attaching
    // happens only through addView.
    View root = inflater.inflate(R.layout.tds_fragment_scheduled_bubble_editor, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentScheduledBubbleEditorBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tds_action_background;
      View tdsActionBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsActionBackground == null) {
        break missingId;
      }

      id = R.id.tds_action_top_divider;
      View tdsActionTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsActionTopDivider == null) {
        break missingId;
      }

      id = R.id.tds_cancel_scheduled_bubble;
      MaterialButton tdsCancelScheduledBubble = ViewBindings.findChildViewById(rootView, id);
      if (tdsCancelScheduledBubble == null) {
        break missingId;
      }

      id = R.id.tds_loading_view_stub;
      // A ViewStub takes part in the hierarchy until it is inflated, so bind must run before the
      // stub is replaced, or this lookup finds nothing and bind throws.
      ViewStub tdsLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_schedule_time;
      TextView tdsScheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (tdsScheduleTime == null) {
        break missingId;
      }

      id = R.id.tds_scheduled_bubbles;
      // findChildViewById searches below the root, so the list may be nested inside other
      // containers of the layout.
      RecyclerView tdsScheduledBubbles = ViewBindings.findChildViewById(rootView, id);
      if (tdsScheduledBubbles == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      id = R.id.tds_toolbar_bottom_divider;
      View tdsToolbarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbarBottomDivider == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new TdsFragmentScheduledBubbleEditorBinding((ConstraintLayout) rootView,
          tdsActionBackground, tdsActionTopDivider, tdsCancelScheduledBubble, tdsLoadingViewStub,
          tdsScheduleTime, tdsScheduledBubbles, tdsToolbar, tdsToolbarBottomDivider);
    }
    // Gives the name of the first id in the checked order that was missing, for example
    // tds_toolbar if the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
