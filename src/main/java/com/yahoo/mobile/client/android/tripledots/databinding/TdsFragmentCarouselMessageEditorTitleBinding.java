/*
 * Binds the title step of the carousel message editor: inflate turns
 * R.layout.tds_fragment_carousel_message_editor_title into a view tree, and bind resolves seven
 * child views into final fields. These are the next-step button, the title field, the step
 * progress view, two labels, a count label and an underline. All lookups run in bind in a fixed
 * order, and the first absent ID stops construction with a NullPointerException naming that
 * resource. A binding object therefore exists only when every field is non-null.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.StepProgressView;

public final class TdsFragmentCarouselMessageEditorTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnNextStep;

  @NonNull
  public final EditText tdsEtEditorTitle;

  @NonNull
  public final StepProgressView tdsStepProgressView;

  @NonNull
  public final TextView tdsSubtitle;

  @NonNull
  public final TextView tdsTitle;

  @NonNull
  public final TextView tdsTvCount;

  @NonNull
  public final View viewUnderline;

  private TdsFragmentCarouselMessageEditorTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnNextStep, @NonNull EditText tdsEtEditorTitle,
      @NonNull StepProgressView tdsStepProgressView, @NonNull TextView tdsSubtitle,
      @NonNull TextView tdsTitle, @NonNull TextView tdsTvCount, @NonNull View viewUnderline) {
    this.rootView = rootView;
    this.tdsBtnNextStep = tdsBtnNextStep;
    this.tdsEtEditorTitle = tdsEtEditorTitle;
    this.tdsStepProgressView = tdsStepProgressView;
    this.tdsSubtitle = tdsSubtitle;
    this.tdsTitle = tdsTitle;
    this.tdsTvCount = tdsTvCount;
    this.viewUnderline = viewUnderline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach=false returns the layout root itself instead of the parent, which is
    // what bind expects. addView below performs the attach, and with attachToParent true a null
    // parent would fail there.
    View root = inflater.inflate(R.layout.tds_fragment_carousel_message_editor_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorTitleBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and falls through to the error path, with id
    // holding the ID whose lookup just failed. Example: if tds_title is absent, the button, edit
    // text, progress view and subtitle are found first, the block exits at the tds_title check,
    // and the message reports that name.
    missingId: {
      id = R.id.tds_btn_next_step;
      MaterialButton tdsBtnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnNextStep == null) {
        break missingId;
      }

      id = R.id.tds_et_editor_title;
      EditText tdsEtEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsEtEditorTitle == null) {
        break missingId;
      }

      id = R.id.tds_step_progress_view;
      StepProgressView tdsStepProgressView = ViewBindings.findChildViewById(rootView, id);
      if (tdsStepProgressView == null) {
        break missingId;
      }

      id = R.id.tds_subtitle;
      TextView tdsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_title;
      TextView tdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_count;
      TextView tdsTvCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCount == null) {
        break missingId;
      }

      id = R.id.view_underline;
      View viewUnderline = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderline == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new TdsFragmentCarouselMessageEditorTitleBinding((ConstraintLayout) rootView,
          tdsBtnNextStep, tdsEtEditorTitle, tdsStepProgressView, tdsSubtitle, tdsTitle, tdsTvCount,
          viewUnderline);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
