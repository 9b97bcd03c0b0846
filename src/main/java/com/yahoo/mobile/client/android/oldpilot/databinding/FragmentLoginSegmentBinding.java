/*
 * Wraps the fragment_login_segment layout, whose root must be a ConstraintLayout, in an object
 * holding its six required children as final fields. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each child by id in a fixed order and only then calls the
 * private constructor. The first id it cannot find ends the lookup and is named in a
 * NullPointerException, so callers read the fields or getRoot instead of calling findViewById.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentLoginSegmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout because
   * bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginSegmentActionButton;

  @NonNull
  public final TextView loginSegmentActionLater;

  /**
   * Although a Space draws nothing, bind still requires it, so removing it from the layout makes
   * binding throw like any other missing child.
   */
  @NonNull
  public final Space loginSegmentBottomSpace;

  @NonNull
  public final TextView loginSegmentDescription;

  @NonNull
  public final ImageView loginSegmentImg;

  @NonNull
  public final TextView loginSegmentTitle;

  @NonNull
  public static FragmentLoginSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout params here;
    // attaching, when asked, is done by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_segment, parent, false);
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

  private FragmentLoginSegmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loginSegmentActionButton, @NonNull TextView loginSegmentActionLater,
      @NonNull Space loginSegmentBottomSpace, @NonNull TextView loginSegmentDescription,
      @NonNull ImageView loginSegmentImg, @NonNull TextView loginSegmentTitle) {
    this.rootView = rootView;
    this.loginSegmentActionButton = loginSegmentActionButton;
    this.loginSegmentActionLater = loginSegmentActionLater;
    this.loginSegmentBottomSpace = loginSegmentBottomSpace;
    this.loginSegmentDescription = loginSegmentDescription;
    this.loginSegmentImg = loginSegmentImg;
    this.loginSegmentTitle = loginSegmentTitle;
  }

  @NonNull
  public static FragmentLoginSegmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id set
    // to the first missing view; for example, if login_segment_description is absent, the three
    // earlier lookups succeed and the error names that id.
    missingId: {
      id = R.id.login_segment_action_button;
      TextView loginSegmentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSegmentActionButton == null) {
        break missingId;
      }

      id = R.id.login_segment_action_later;
      TextView loginSegmentActionLater = ViewBindings.findChildViewById(rootView, id);
      if (loginSegmentActionLater == null) {
        break missingId;
      }

      id = R.id.login_segment_bottom_space;
      Space loginSegmentBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (loginSegmentBottomSpace == null) {
        break missingId;
      }

      id = R.id.login_segment_description;
      TextView loginSegmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginSegmentDescription == null) {
        break missingId;
      }

      id = R.id.login_segment_img;
      ImageView loginSegmentImg = ViewBindings.findChildViewById(rootView, id);
      if (loginSegmentImg == null) {
        break missingId;
      }

      id = R.id.login_segment_title;
      TextView loginSegmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSegmentTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which is what lets every field be
      // @NonNull; the cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentLoginSegmentBinding((ConstraintLayout) rootView, loginSegmentActionButton,
          loginSegmentActionLater, loginSegmentBottomSpace, loginSegmentDescription,
          loginSegmentImg, loginSegmentTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/login_segment_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
