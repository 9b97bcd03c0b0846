/*
 * Gives typed access to the three child views of the tds_fragment_c2c_profile_intro layout: a
 * shapeable image, an image and a text view, under a root that must be a ConstraintLayout. Both
 * inflate overloads end in bind, and bind can also be called directly on a view inflated
 * elsewhere. bind looks up each child by id in a fixed order and returns a holder only when all
 * three are present. Otherwise it throws a NullPointerException naming the first missing id, so a
 * returned instance never holds a null view.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentC2cProfileIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView tdsBackground;

  @NonNull
  public final ImageView tdsClose;

  @NonNull
  public final TextView tdsIntro;

  private TdsFragmentC2cProfileIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView tdsBackground, @NonNull ImageView tdsClose,
      @NonNull TextView tdsIntro) {
    this.rootView = rootView;
    this.tdsBackground = tdsBackground;
    this.tdsClose = tdsClose;
    this.tdsIntro = tdsIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Here parent only supplies layout params, and the step
    // below does any attaching.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_intro, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileIntroBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.tds_background;
      ShapeableImageView tdsBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsBackground == null) {
        break missingId;
      }

      id = R.id.tds_close;
      ImageView tdsClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsClose == null) {
        break missingId;
      }

      id = R.id.tds_intro;
      TextView tdsIntro = ViewBindings.findChildViewById(rootView, id);
      if (tdsIntro == null) {
        break missingId;
      }

      return new TdsFragmentC2cProfileIntroBinding((ConstraintLayout) rootView, tdsBackground,
          tdsClose, tdsIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
