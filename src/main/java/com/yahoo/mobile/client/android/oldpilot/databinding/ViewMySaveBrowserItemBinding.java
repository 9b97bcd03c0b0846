/*
 * Holds typed references to the view_my_save_browser_item layout: two ImageViews, a
 * BrowserBookmarkButton and two TextViews under a ConstraintLayout root. The inflate overloads
 * create the layout detached, optionally add it to a parent, and pass its root to bind. bind
 * resolves the five children by ID in a fixed order and builds the holder, or throws naming the
 * first missing ID.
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

import com.yahoo.mobile.client.android.abuwebbrowser.view.BrowserBookmarkButton;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMySaveBrowserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDescriptor;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final BrowserBookmarkButton save;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public static ViewMySaveBrowserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMySaveBrowserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which is what bind needs.
    // The root is then added by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_my_save_browser_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ViewMySaveBrowserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDescriptor, @NonNull ImageView ivThumbnail,
      @NonNull BrowserBookmarkButton save, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDescriptor = ivDescriptor;
    this.ivThumbnail = ivThumbnail;
    this.save = save;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewMySaveBrowserItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run descriptor, thumbnail, save, subtitle, title, and id is updated before each one
    // so a break reports the first absent view. For example, a layout lacking both tvSubtitle and
    // tvTitle reports tvSubtitle.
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
      // findChildViewById is generic and returns the found view as BrowserBookmarkButton for this
      // assignment, so a view of another class under R.id.save throws ClassCastException here
      // rather than breaking to the error path.
      BrowserBookmarkButton save = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ViewMySaveBrowserItemBinding((ConstraintLayout) rootView, ivDescriptor,
          ivThumbnail, save, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
