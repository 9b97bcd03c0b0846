/*
 * Holds typed references to the views of the content_feedback_drawer_option layout: a
 * ConstraintLayout root holding a title, a description and an icon. inflate builds the layout and
 * passes its root to bind. bind finds the three children in order and fails with the first missing
 * ID. The layout can be inflated into a parent, so it fits repeated use, such as one instance per
 * option inside a container.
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

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ContentFeedbackDrawerOptionBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the supplied root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentFeedbackDrawerOptionDesc;

  @NonNull
  public final ImageView contentFeedbackDrawerOptionIcon;

  @NonNull
  public final TextView contentFeedbackDrawerOptionTitle;

  private ContentFeedbackDrawerOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentFeedbackDrawerOptionDesc,
      @NonNull ImageView contentFeedbackDrawerOptionIcon,
      @NonNull TextView contentFeedbackDrawerOptionTitle) {
    this.rootView = rootView;
    this.contentFeedbackDrawerOptionDesc = contentFeedbackDrawerOptionDesc;
    this.contentFeedbackDrawerOptionIcon = contentFeedbackDrawerOptionIcon;
    this.contentFeedbackDrawerOptionTitle = contentFeedbackDrawerOptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFeedbackDrawerOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_* attributes are dropped; pass the container to the
    // three-argument overload to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFeedbackDrawerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params. Attaching here manually
    // instead of through inflate keeps the returned view as the option's root, so bind sees the
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.content_feedback_drawer_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFeedbackDrawerOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups go in the order desc, icon, title, so if both desc and title are absent, desc
      // is the one named in the error.
      id = R.id.content_feedback_drawer_option_desc;
      TextView contentFeedbackDrawerOptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (contentFeedbackDrawerOptionDesc == null) {
        break missingId;
      }

      id = R.id.content_feedback_drawer_option_icon;
      // The generic return value is cast to ImageView at this assignment, so a view of the wrong
      // class under this ID throws ClassCastException rather than being reported as missing.
      ImageView contentFeedbackDrawerOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentFeedbackDrawerOptionIcon == null) {
        break missingId;
      }

      id = R.id.content_feedback_drawer_option_title;
      TextView contentFeedbackDrawerOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentFeedbackDrawerOptionTitle == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type surfaces only after all three children are
      // found.
      return new ContentFeedbackDrawerOptionBinding((ConstraintLayout) rootView,
          contentFeedbackDrawerOptionDesc, contentFeedbackDrawerOptionIcon,
          contentFeedbackDrawerOptionTitle);
    }
    // getResourceName gives the ID's package:type/entry name, so the message ends with, for
    // example, id/content_feedback_drawer_option_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
