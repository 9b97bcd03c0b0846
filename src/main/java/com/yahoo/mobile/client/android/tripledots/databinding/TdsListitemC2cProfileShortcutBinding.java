/*
 * Wraps the tds_listitem_c2c_profile_shortcut layout and exposes its image, title and lock views
 * as non-null fields over a ConstraintLayout root. Both inflate overloads inflate the layout
 * detached, optionally add it to the parent, and hand the result to bind, which resolves the three
 * ids in turn and builds the object only when all are present. A child whose id exists but whose
 * class differs from the field type fails with a ClassCastException at its assignment, not with
 * the missing-view error.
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

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_listitem_c2c_profile_shortcut layout.
 */
public final class TdsListitemC2cProfileShortcutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsImage;

  @NonNull
  public final TextView tdsTitle;

  @NonNull
  public final ImageView tdsLock;

  private TdsListitemC2cProfileShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsImage, @NonNull TextView tdsTitle, @NonNull ImageView tdsLock) {
    this.rootView = rootView;
    this.tdsImage = tdsImage;
    this.tdsTitle = tdsTitle;
    this.tdsLock = tdsLock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemC2cProfileShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with a null parent and no attach: the root is neither added
    // anywhere nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemC2cProfileShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.tds_listitem_c2c_profile_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemC2cProfileShortcutBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_image;
      // The image is checked first, then the title, then the lock; if the image is absent, the
      // other two are never looked up.
      ImageView tdsImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsImage == null) {
        break missingId;
      }

      id = R.id.tds_title;
      TextView tdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTitle == null) {
        break missingId;
      }

      id = R.id.tds_lock;
      ImageView tdsLock = ViewBindings.findChildViewById(rootView, id);
      if (tdsLock == null) {
        break missingId;
      }

      return new TdsListitemC2cProfileShortcutBinding((ConstraintLayout) rootView, tdsImage,
          tdsTitle, tdsLock);
    }
    // This line is reached only through a break, so id holds the id of the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
