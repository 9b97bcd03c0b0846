/*
 * Binds the tds_fragment_bubble_type_picker layout: a root ConstraintLayout with a FunctionPanel
 * and a title TextView. The inflate methods end in bind, which checks the panel first and then the
 * title. It constructs the object only when both exist; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.FunctionPanel;

public final class TdsFragmentBubbleTypePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A project FunctionPanel class. bind's assignment requires the view under
   * R.id.tds_function_panel to be that type or a subclass.
   */
  @NonNull
  public final FunctionPanel tdsFunctionPanel;

  @NonNull
  public final TextView tdsTvTitle;

  private TdsFragmentBubbleTypePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FunctionPanel tdsFunctionPanel, @NonNull TextView tdsTvTitle) {
    this.rootView = rootView;
    this.tdsFunctionPanel = tdsFunctionPanel;
    this.tdsTvTitle = tdsTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentBubbleTypePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBubbleTypePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false, so layout parameters come from it without attaching. The
    // branch below adds the root only when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.tds_fragment_bubble_type_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBubbleTypePickerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      // Checked before the title, so when both views are absent the exception reports
      // tds_function_panel.
      id = R.id.tds_function_panel;
      FunctionPanel tdsFunctionPanel = ViewBindings.findChildViewById(rootView, id);
      if (tdsFunctionPanel == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root throws ClassCastException only
      // after both children were found.
      return new TdsFragmentBubbleTypePickerBinding((ConstraintLayout) rootView, tdsFunctionPanel,
          tdsTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
