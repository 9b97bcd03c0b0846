/*
 * Wraps the content feedback drawer layout in an object whose final fields point at the drawer's
 * named child views. inflate creates the view tree without attaching it, adds it to the parent if
 * asked, and then delegates to bind. bind resolves four child ids in a fixed order and builds the
 * instance only when every one is present. A missing view aborts with a NullPointerException
 * naming its id, and the root must be a ConstraintLayout because bind casts it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentContentFeedbackDrawerBinding implements ViewBinding {
  /**
   * The root is kept private, and callers reach it through getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentFeedbackDrawerClose;

  /**
   * The divider is held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View contentFeedbackDrawerDivider;

  @NonNull
  public final LinearLayout contentFeedbackDrawerOptionsContainer;

  @NonNull
  public final TextView contentFeedbackDrawerTitle;

  /**
   * Passes no parent and no attachment, so the caller receives a detached tree and must add it
   * somewhere itself.
   */
  @NonNull
  public static FragmentContentFeedbackDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentFeedbackDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_content_feedback_drawer, parent, false);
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

  private FragmentContentFeedbackDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentFeedbackDrawerClose, @NonNull View contentFeedbackDrawerDivider,
      @NonNull LinearLayout contentFeedbackDrawerOptionsContainer,
      @NonNull TextView contentFeedbackDrawerTitle) {
    this.rootView = rootView;
    this.contentFeedbackDrawerClose = contentFeedbackDrawerClose;
    this.contentFeedbackDrawerDivider = contentFeedbackDrawerDivider;
    this.contentFeedbackDrawerOptionsContainer = contentFeedbackDrawerOptionsContainer;
    this.contentFeedbackDrawerTitle = contentFeedbackDrawerTitle;
  }

  @NonNull
  public static FragmentContentFeedbackDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order close, divider, options container, title, and the first null breaks
    // out with id still holding that view's id. If only the title is absent, the first three
    // succeed and the exception names R.id.content_feedback_drawer_title.
    missingId: {
      id = R.id.content_feedback_drawer_close;
      ImageView contentFeedbackDrawerClose = ViewBindings.findChildViewById(rootView, id);
      if (contentFeedbackDrawerClose == null) {
        break missingId;
      }

      id = R.id.content_feedback_drawer_divider;
      View contentFeedbackDrawerDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentFeedbackDrawerDivider == null) {
        break missingId;
      }

      id = R.id.content_feedback_drawer_options_container;
      // findChildViewById is generic, so its result is cast to LinearLayout. A view with this id
      // but another type throws ClassCastException instead of reaching the missing-view path.
      LinearLayout contentFeedbackDrawerOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentFeedbackDrawerOptionsContainer == null) {
        break missingId;
      }

      id = R.id.content_feedback_drawer_title;
      TextView contentFeedbackDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentFeedbackDrawerTitle == null) {
        break missingId;
      }

      return new FragmentContentFeedbackDrawerBinding((ConstraintLayout) rootView,
          contentFeedbackDrawerClose, contentFeedbackDrawerDivider,
          contentFeedbackDrawerOptionsContainer, contentFeedbackDrawerTitle);
    }
    // This point is reached only through a break. getResourceName turns the int id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
