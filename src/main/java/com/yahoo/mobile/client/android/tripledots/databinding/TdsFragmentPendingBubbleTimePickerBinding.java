/*
 * Turns the pending-bubble time picker layout into a holder of thirteen typed views: a toolbar,
 * dividers, description and warning texts, a switch, several buttons, and a loading container with
 * a progress indicator and its text. inflate loads the layout and hands its root to bind, which
 * looks the views up in a fixed order and builds the holder only when each one is found, throwing
 * otherwise. Callers read the views through the public final fields and use getRoot to place the
 * whole tree.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentPendingBubbleTimePickerBinding implements ViewBinding {
  /**
   * The bind argument cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The divider fields are plain View, so any widget class in the layout with that id satisfies
   * the lookup.
   */
  @NonNull
  public final View tdsActionTopDivider;

  @NonNull
  public final MaterialButton tdsBtnFragmentPendingBubbleEndTime;

  @NonNull
  public final CircularProgressIndicator tdsLoadingProgress;

  @NonNull
  public final TextView tdsLoadingProgressText;

  /**
   * Looked up by id under the root like the other views, unlike rootView, which is the bind
   * argument itself.
   */
  @NonNull
  public final ConstraintLayout tdsLoadingViewContainer;

  @NonNull
  public final TextView tdsPendingBubbleDescription;

  @NonNull
  public final TextView tdsPendingBubbleWarning;

  @NonNull
  public final TextView tdsPendingOnOffDescription;

  @NonNull
  public final SwitchMaterial tdsPendingSwitch;

  @NonNull
  public final MaterialButton tdsSaveDraft;

  @NonNull
  public final MaterialButton tdsSubmit;

  @NonNull
  public final Toolbar tdsToolbar;

  @NonNull
  public final View tdsToolbarBottomDivider;

  private TdsFragmentPendingBubbleTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsActionTopDivider, @NonNull MaterialButton tdsBtnFragmentPendingBubbleEndTime,
      @NonNull CircularProgressIndicator tdsLoadingProgress,
      @NonNull TextView tdsLoadingProgressText,
      @NonNull ConstraintLayout tdsLoadingViewContainer,
      @NonNull TextView tdsPendingBubbleDescription, @NonNull TextView tdsPendingBubbleWarning,
      @NonNull TextView tdsPendingOnOffDescription, @NonNull SwitchMaterial tdsPendingSwitch,
      @NonNull MaterialButton tdsSaveDraft, @NonNull MaterialButton tdsSubmit,
      @NonNull Toolbar tdsToolbar, @NonNull View tdsToolbarBottomDivider) {
    this.rootView = rootView;
    this.tdsActionTopDivider = tdsActionTopDivider;
    this.tdsBtnFragmentPendingBubbleEndTime = tdsBtnFragmentPendingBubbleEndTime;
    this.tdsLoadingProgress = tdsLoadingProgress;
    this.tdsLoadingProgressText = tdsLoadingProgressText;
    this.tdsLoadingViewContainer = tdsLoadingViewContainer;
    this.tdsPendingBubbleDescription = tdsPendingBubbleDescription;
    this.tdsPendingBubbleWarning = tdsPendingBubbleWarning;
    this.tdsPendingOnOffDescription = tdsPendingOnOffDescription;
    this.tdsPendingSwitch = tdsPendingSwitch;
    this.tdsSaveDraft = tdsSaveDraft;
    this.tdsSubmit = tdsSubmit;
    this.tdsToolbar = tdsToolbar;
    this.tdsToolbarBottomDivider = tdsToolbarBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentPendingBubbleTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot to a view tree later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentPendingBubbleTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand when asked, so the parent only supplies layout params;
    // passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tds_fragment_pending_bubble_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentPendingBubbleTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Thirteen lookups share one labeled block; the first one to fail breaks out with id still
    // holding its resource id and the remaining lookups are skipped, so a layout missing several
    // views reports only the earliest in this order.
    missingId: {
      id = R.id.tds_action_top_divider;
      View tdsActionTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsActionTopDivider == null) {
        break missingId;
      }

      id = R.id.tds_btn_fragment_pending_bubble_end_time;
      // Each lookup result is cast to the declared local type on assignment, so a view with the
      // right id but a different class throws ClassCastException instead of breaking out.
      MaterialButton tdsBtnFragmentPendingBubbleEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnFragmentPendingBubbleEndTime == null) {
        break missingId;
      }

      id = R.id.tds_loading_progress;
      CircularProgressIndicator tdsLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tds_loading_progress_text;
      TextView tdsLoadingProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingProgressText == null) {
        break missingId;
      }

      id = R.id.tds_loading_view_container;
      ConstraintLayout tdsLoadingViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingViewContainer == null) {
        break missingId;
      }

      id = R.id.tds_pending_bubble_description;
      TextView tdsPendingBubbleDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingBubbleDescription == null) {
        break missingId;
      }

      id = R.id.tds_pending_bubble_warning;
      TextView tdsPendingBubbleWarning = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingBubbleWarning == null) {
        break missingId;
      }

      id = R.id.tds_pending_on_off_description;
      TextView tdsPendingOnOffDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingOnOffDescription == null) {
        break missingId;
      }

      id = R.id.tds_pending_switch;
      SwitchMaterial tdsPendingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingSwitch == null) {
        break missingId;
      }

      id = R.id.tds_save_draft;
      MaterialButton tdsSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (tdsSaveDraft == null) {
        break missingId;
      }

      id = R.id.tds_submit;
      MaterialButton tdsSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tdsSubmit == null) {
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

      // Reached only when all thirteen lookups succeed; the cast of rootView to ConstraintLayout
      // throws ClassCastException for any other root type.
      return new TdsFragmentPendingBubbleTimePickerBinding((ConstraintLayout) rootView,
          tdsActionTopDivider, tdsBtnFragmentPendingBubbleEndTime, tdsLoadingProgress,
          tdsLoadingProgressText, tdsLoadingViewContainer, tdsPendingBubbleDescription,
          tdsPendingBubbleWarning, tdsPendingOnOffDescription, tdsPendingSwitch, tdsSaveDraft,
          tdsSubmit, tdsToolbar, tdsToolbarBottomDivider);
    }
    // Resolves the failing id to its package:type/entry name; if tds_loading_progress is the first
    // missing view, the message ends in id/tds_loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the same exception type the other
    // bindings throw from bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
