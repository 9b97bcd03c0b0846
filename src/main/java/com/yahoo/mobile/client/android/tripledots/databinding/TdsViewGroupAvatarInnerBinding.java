/*
 * Holds a FrameLayout root and its four avatar image views. The one-argument inflate forwards to
 * the three-argument form with no parent. That form inflates without attaching, optionally adds
 * the root to the parent afterwards, and passes the new root to bind. bind checks for the four
 * images in order and casts the root to FrameLayout; it is also the entry point
 * TdsViewGroupAvatarBinding uses for each of its nested views.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_group_avatar_inner layout.
 */
public final class TdsViewGroupAvatarInnerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tdsIvAvatar1;

  @NonNull
  public final ImageView tdsIvAvatar2;

  @NonNull
  public final ImageView tdsIvAvatar3;

  @NonNull
  public final ImageView tdsIvAvatar4;

  private TdsViewGroupAvatarInnerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tdsIvAvatar1, @NonNull ImageView tdsIvAvatar2,
      @NonNull ImageView tdsIvAvatar3, @NonNull ImageView tdsIvAvatar4) {
    this.rootView = rootView;
    this.tdsIvAvatar1 = tdsIvAvatar1;
    this.tdsIvAvatar2 = tdsIvAvatar2;
    this.tdsIvAvatar3 = tdsIvAvatar3;
    this.tdsIvAvatar4 = tdsIvAvatar4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewGroupAvatarInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewGroupAvatarInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the parent supply layout parameters for the root
    // without adding it. Adding is left to the next step, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tds_view_group_avatar_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewGroupAvatarInnerBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_avatar1;
      ImageView tdsIvAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar1 == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar2;
      ImageView tdsIvAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar2 == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar3;
      ImageView tdsIvAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar3 == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar4;
      ImageView tdsIvAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar4 == null) {
        break missingId;
      }

      // Reached only after all four images are found; a root that is not a FrameLayout fails here
      // with ClassCastException rather than the missing-view exception.
      return new TdsViewGroupAvatarInnerBinding((FrameLayout) rootView, tdsIvAvatar1, tdsIvAvatar2,
          tdsIvAvatar3, tdsIvAvatar4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
