/*
 * Binds the view_my_save_item layout to typed fields. inflate builds the view tree from that
 * layout and passes its root to bind. bind looks up five required children by id and, only when
 * all are present, wraps them with the root in a new binding whose fields never change. bind can
 * also be called alone on a view that was inflated elsewhere. A layout missing any child makes
 * bind throw rather than return a partial binding.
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

public final class ViewMySaveItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives, so the layout's top element must be a
   * ConstraintLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDescriptor;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final BookmarkButton save;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and it passes only children it has
   * already found to be non-null.
   */
  private ViewMySaveItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDescriptor,
      @NonNull ImageView ivThumbnail, @NonNull BookmarkButton save, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDescriptor = ivDescriptor;
    this.ivThumbnail = ivThumbnail;
    this.save = save;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMySaveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller adds the returned root wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMySaveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false lets the parent supply the root's layout params
    // without adding it. The explicit addView below then attaches the root only when asked.
    View root = inflater.inflate(R.layout.view_my_save_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMySaveItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Children are checked in field order, and id always holds the one being tried, so after a
    // break it names the failed child. For example, with both save and tvTitle absent, the loop
    // stops at save and the message reports save only.
    missingId: {
      id = R.id.ivDescriptor;
      ImageView ivDescriptor = ViewBindings.findChildViewById(rootView, id);
      if (ivDescriptor == null) {
        break missingId;
      }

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

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewMySaveItemBinding((ConstraintLayout) rootView, ivDescriptor, ivThumbnail, save,
          tvSubtitle, tvTitle);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
