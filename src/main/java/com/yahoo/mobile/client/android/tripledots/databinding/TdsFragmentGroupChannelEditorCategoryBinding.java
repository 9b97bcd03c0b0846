/*
 * Gives typed access to the four views of the tds_fragment_group_channel_editor_category layout.
 * inflate inflates that layout and passes the root to bind, which looks up each view by ID and
 * builds the binding only when all four are present; otherwise it throws a NullPointerException
 * naming the first missing ID. These four IDs are the same ones the group channel editor binding
 * uses for its category views.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentGroupChannelEditorCategoryBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to ConstraintLayout, and it is what getRoot
   * returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup tdsGroupChannelEditorCategoryChipGroup;

  @NonNull
  public final View tdsGroupChannelEditorCategoryHeaderDivider;

  @NonNull
  public final ImageView tdsIvGroupChannelEditorCategoryBack;

  @NonNull
  public final TextView tdsTvGroupChannelEditorCategoryTitle;

  /**
   * Only bind calls this, passing non-null views in its lookup order, so keep the arguments in
   * step with that call.
   */
  private TdsFragmentGroupChannelEditorCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup tdsGroupChannelEditorCategoryChipGroup,
      @NonNull View tdsGroupChannelEditorCategoryHeaderDivider,
      @NonNull ImageView tdsIvGroupChannelEditorCategoryBack,
      @NonNull TextView tdsTvGroupChannelEditorCategoryTitle) {
    this.rootView = rootView;
    this.tdsGroupChannelEditorCategoryChipGroup = tdsGroupChannelEditorCategoryChipGroup;
    this.tdsGroupChannelEditorCategoryHeaderDivider = tdsGroupChannelEditorCategoryHeaderDivider;
    this.tdsIvGroupChannelEditorCategoryBack = tdsIvGroupChannelEditorCategoryBack;
    this.tdsTvGroupChannelEditorCategoryTitle = tdsTvGroupChannelEditorCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called directly.
   * Inflation always uses attachToRoot false, so root is the layout itself.
   */
  @NonNull
  public static TdsFragmentGroupChannelEditorCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_group_channel_editor_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and the block is left at the first null. The chip group,
    // divider, back button and title are checked in that order. For a root that has the chip group
    // but no divider, the exception names tds_group_channel_editor_category_header_divider.
    missingId: {
      id = R.id.tds_group_channel_editor_category_chip_group;
      ChipGroup tdsGroupChannelEditorCategoryChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorCategoryChipGroup == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_category_header_divider;
      View tdsGroupChannelEditorCategoryHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorCategoryHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_iv_group_channel_editor_category_back;
      ImageView tdsIvGroupChannelEditorCategoryBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvGroupChannelEditorCategoryBack == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_category_title;
      TextView tdsTvGroupChannelEditorCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorCategoryTitle == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeed. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new TdsFragmentGroupChannelEditorCategoryBinding((ConstraintLayout) rootView,
          tdsGroupChannelEditorCategoryChipGroup, tdsGroupChannelEditorCategoryHeaderDivider,
          tdsIvGroupChannelEditorCategoryBack, tdsTvGroupChannelEditorCategoryTitle);
    }
    // getResourceName turns the failing numeric ID into its qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
