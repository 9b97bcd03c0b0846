/*
 * Binds the view_two_row_imaged_cell layout by inflating it directly into a caller-supplied parent
 * and then binding that parent, which becomes the root. bind requires five descendants, two
 * ConstraintLayout guidelines, an ImageView and two TextViews, and throws a NullPointerException
 * naming the first one missing. Fields are final and set once in the private constructor.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewTwoRowImagedCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Guidelines are bound like any other view, so removing either from the layout makes bind throw
   * even though a guideline draws nothing.
   */
  @NonNull
  public final Guideline viewTwoRowImagedCellGuidelineBottom;

  @NonNull
  public final Guideline viewTwoRowImagedCellGuidelineTop;

  @NonNull
  public final ImageView viewTwoRowImagedCellIcon;

  @NonNull
  public final TextView viewTwoRowImagedCellSubtitle;

  @NonNull
  public final TextView viewTwoRowImagedCellTitle;

  private ViewTwoRowImagedCellBinding(@NonNull View rootView,
      @NonNull Guideline viewTwoRowImagedCellGuidelineBottom,
      @NonNull Guideline viewTwoRowImagedCellGuidelineTop,
      @NonNull ImageView viewTwoRowImagedCellIcon,
      @NonNull TextView viewTwoRowImagedCellSubtitle,
      @NonNull TextView viewTwoRowImagedCellTitle) {
    this.rootView = rootView;
    this.viewTwoRowImagedCellGuidelineBottom = viewTwoRowImagedCellGuidelineBottom;
    this.viewTwoRowImagedCellGuidelineTop = viewTwoRowImagedCellGuidelineTop;
    this.viewTwoRowImagedCellIcon = viewTwoRowImagedCellIcon;
    this.viewTwoRowImagedCellSubtitle = viewTwoRowImagedCellSubtitle;
    this.viewTwoRowImagedCellTitle = viewTwoRowImagedCellTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTwoRowImagedCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_two_row_imaged_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTwoRowImagedCellBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    missingId: {
      // The bottom guideline is looked up first, so if both guidelines were missing only
      // view_two_row_imaged_cell_guidelineBottom is reported.
      id = R.id.view_two_row_imaged_cell_guidelineBottom;
      Guideline viewTwoRowImagedCellGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoRowImagedCellGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.view_two_row_imaged_cell_guidelineTop;
      Guideline viewTwoRowImagedCellGuidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoRowImagedCellGuidelineTop == null) {
        break missingId;
      }

      id = R.id.view_two_row_imaged_cell_icon;
      ImageView viewTwoRowImagedCellIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoRowImagedCellIcon == null) {
        break missingId;
      }

      id = R.id.view_two_row_imaged_cell_subtitle;
      TextView viewTwoRowImagedCellSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoRowImagedCellSubtitle == null) {
        break missingId;
      }

      id = R.id.view_two_row_imaged_cell_title;
      TextView viewTwoRowImagedCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoRowImagedCellTitle == null) {
        break missingId;
      }

      // rootView is passed uncast, so the root may be any View type.
      return new ViewTwoRowImagedCellBinding(rootView, viewTwoRowImagedCellGuidelineBottom,
          viewTwoRowImagedCellGuidelineTop, viewTwoRowImagedCellIcon, viewTwoRowImagedCellSubtitle,
          viewTwoRowImagedCellTitle);
    }
    // id names the lookup that failed. getResourceName turns it into a package:type/entry string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
