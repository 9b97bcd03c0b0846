/*
 * Turns the common_view_capsule_tabs_tab layout, rooted at a ConstraintLayout, into a holder of
 * typed views: inflate loads it detached, optionally adds it to a parent, and passes the root to
 * bind. bind finds the red spot image and then the text view by ID. It either builds the holder or
 * throws naming the first missing ID.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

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

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewCapsuleTabsTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commonCapsuleTabRedSpot;

  @NonNull
  public final TextView text1;

  private CommonViewCapsuleTabsTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commonCapsuleTabRedSpot, @NonNull TextView text1) {
    this.rootView = rootView;
    this.commonCapsuleTabRedSpot = commonCapsuleTabRedSpot;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewCapsuleTabsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewCapsuleTabsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the ConstraintLayout. Here
    // parent only supplies layout params, and addView attaches the view when asked.
    View root = inflater.inflate(R.layout.common_view_capsule_tabs_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewCapsuleTabsTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.common_capsule_tab_red_spot;
      ImageView commonCapsuleTabRedSpot = ViewBindings.findChildViewById(rootView, id);
      if (commonCapsuleTabRedSpot == null) {
        break missingId;
      }

      // This ID comes from the platform's android.R, not the module's R, so the layout's text view
      // must use that platform ID, and a miss is reported as android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new CommonViewCapsuleTabsTabBinding((ConstraintLayout) rootView,
          commonCapsuleTabRedSpot, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
