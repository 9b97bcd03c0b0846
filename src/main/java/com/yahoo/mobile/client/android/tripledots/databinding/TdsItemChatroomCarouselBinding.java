/*
 * Inflates and binds the tds_item_chatroom_carousel layout, whose root is a FrameLayout with no
 * child views held here. inflate builds the layout, and bind only casts the root, so getRoot is
 * the only way in.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemChatroomCarouselBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TdsItemChatroomCarouselBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemChatroomCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemChatroomCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then calls addView itself when asked; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.tds_item_chatroom_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemChatroomCarouselBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException here.
    return new TdsItemChatroomCarouselBinding((FrameLayout) rootView);
  }
}
