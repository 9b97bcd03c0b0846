/*
 * Gives typed access to the five views of the fragment_problem_report_drawer layout. inflate
 * builds that layout and passes its root to bind, and bind can also be used on a tree inflated
 * elsewhere. bind searches the ids in the order the fields are declared and either returns an
 * instance holding all five views or throws, naming the first id it missed.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Only bind creates instances, because the constructor is private, and it does so only after all
 * five lookups succeed.
 */
public final class FragmentProblemReportDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView problemReportDrawerClose;

  @NonNull
  public final View problemReportDrawerDivider;

  /**
   * Typed as RadioGroup so callers can use its selection methods, such as getCheckedRadioButtonId,
   * without casting.
   */
  @NonNull
  public final RadioGroup problemReportDrawerOptions;

  @NonNull
  public final TextView problemReportDrawerTitle;

  @NonNull
  public final TextView reportDrawerOptionSubmit;

  private FragmentProblemReportDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView problemReportDrawerClose, @NonNull View problemReportDrawerDivider,
      @NonNull RadioGroup problemReportDrawerOptions, @NonNull TextView problemReportDrawerTitle,
      @NonNull TextView reportDrawerOptionSubmit) {
    this.rootView = rootView;
    this.problemReportDrawerClose = problemReportDrawerClose;
    this.problemReportDrawerDivider = problemReportDrawerDivider;
    this.problemReportDrawerOptions = problemReportDrawerOptions;
    this.problemReportDrawerTitle = problemReportDrawerTitle;
    this.reportDrawerOptionSubmit = reportDrawerOptionSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProblemReportDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout parameters, and attaching is
    // impossible without one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProblemReportDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters here; the view is added to it by hand below,
    // and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_problem_report_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProblemReportDrawerBinding bind(@NonNull View rootView) {
    // Stays set to the id of the last lookup tried, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.problem_report_drawer_close;
      ImageView problemReportDrawerClose = ViewBindings.findChildViewById(rootView, id);
      if (problemReportDrawerClose == null) {
        break missingId;
      }

      id = R.id.problem_report_drawer_divider;
      View problemReportDrawerDivider = ViewBindings.findChildViewById(rootView, id);
      if (problemReportDrawerDivider == null) {
        break missingId;
      }

      id = R.id.problem_report_drawer_options;
      RadioGroup problemReportDrawerOptions = ViewBindings.findChildViewById(rootView, id);
      if (problemReportDrawerOptions == null) {
        break missingId;
      }

      id = R.id.problem_report_drawer_title;
      TextView problemReportDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (problemReportDrawerTitle == null) {
        break missingId;
      }

      // For example, if only the submit view is absent, the four earlier lookups succeed, id stays
      // report_drawer_option_submit, and the exception names that id.
      id = R.id.report_drawer_option_submit;
      TextView reportDrawerOptionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (reportDrawerOptionSubmit == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentProblemReportDrawerBinding((ConstraintLayout) rootView,
          problemReportDrawerClose, problemReportDrawerDivider, problemReportDrawerOptions,
          problemReportDrawerTitle, reportDrawerOptionSubmit);
    }
    // Runs only after a break, and turns the failing id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
