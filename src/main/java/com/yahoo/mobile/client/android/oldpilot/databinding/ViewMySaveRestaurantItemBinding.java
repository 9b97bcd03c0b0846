/*
 * Binds the view_my_save_restaurant_item layout to typed fields. inflate builds the tree from that
 * layout and hands the root to bind. bind finds five required children by id and returns a binding
 * holding them and the root. Callers read the children through the public final fields and the
 * container through getRoot. Because every child is required, bind throws on the first one missing
 * instead of leaving a field null.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.yahoo.mobile.client.android.curation.bookmark.view.BookmarkButton;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMySaveRestaurantItemBinding implements ViewBinding {
  /**
   * Also the value of getRoot. The cast in bind requires the inflated or supplied view to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final BookmarkButton save;

  @NonNull
  public final TextView tvOutlink;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which calls it after all five lookups have succeeded, so no field
   * here is ever null.
   */
  private ViewMySaveRestaurantItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivThumbnail, @NonNull BookmarkButton save, @NonNull TextView tvOutlink,
      @NonNull TextView tvSummary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.save = save;
    this.tvOutlink = tvOutlink;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMySaveRestaurantItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMySaveRestaurantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is used only to build the root's layout params, because
    // attachToRoot is false. Attaching is left to the explicit addView so that bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.view_my_save_restaurant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMySaveRestaurantItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // id is reassigned before each lookup and breaking out skips the return. When a child is
    // absent, id therefore identifies it. For example, a layout lacking tvOutlink and tvSummary
    // fails at tvOutlink, the earlier of the two in this order.
    missingId: {
      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.save;
      BookmarkButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tvOutlink;
      TextView tvOutlink = ViewBindings.findChildViewById(rootView, id);
      if (tvOutlink == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewMySaveRestaurantItemBinding((ConstraintLayout) rootView, ivThumbnail, save,
          tvOutlink, tvSummary, tvTitle);
    }
    // Converts the id to its resource name so the message names the child rather than showing a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
