/*
 * Binds the tds_listitem_message_bubble_image layout: a ConstraintLayout root with an ImageView,
 * plus an included view exposed as a nested TdsViewMediaSearchExpiredBinding rather than as a raw
 * view. inflate creates the root detached, optionally adds it to the parent, and calls bind. bind
 * finds the image and the include's root by id, then wraps that root through
 * TdsViewMediaSearchExpiredBinding.bind before building the outer object. A missing id throws a
 * NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_listitem_message_bubble_image layout.
 */
public final class TdsListitemMessageBubbleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleImage;

  /**
   * This is the nested binding for the included view with id tds_error_content; the included view
   * is reached through this field, not through a raw View field.
   */
  @NonNull
  public final TdsViewMediaSearchExpiredBinding tdsErrorContent;

  private TdsListitemMessageBubbleImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleImage,
      @NonNull TdsViewMediaSearchExpiredBinding tdsErrorContent) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleImage = tdsIvMessageBubbleImage;
    this.tdsErrorContent = tdsErrorContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attach and no parent layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate is always detached, so root is the layout's ConstraintLayout that bind casts.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleImageBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_message_bubble_image;
      ImageView tdsIvMessageBubbleImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleImage == null) {
        break missingId;
      }

      id = R.id.tds_error_content;
      // The include's root is found as a plain View because only its binding, not the view itself,
      // becomes a field.
      View tdsErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsErrorContent == null) {
        break missingId;
      }
      // This runs only after both ids are found, and it is the only use of the local View, whose
      // reference is kept only inside the nested binding.
      TdsViewMediaSearchExpiredBinding binding_tdsErrorContent = TdsViewMediaSearchExpiredBinding.bind(tdsErrorContent);

      return new TdsListitemMessageBubbleImageBinding((ConstraintLayout) rootView,
          tdsIvMessageBubbleImage, binding_tdsErrorContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
