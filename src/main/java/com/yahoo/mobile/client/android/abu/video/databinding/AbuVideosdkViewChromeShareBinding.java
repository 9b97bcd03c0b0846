/*
 * Wraps a layout made of a single AppCompatImageView and exposes it both as the root and as the
 * abuVideosdkChromeShare field, which are one object. inflate loads the layout, optionally
 * attaches it, and passes the root to bind to build the holder.
 */
package com.yahoo.mobile.client.android.abu.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.video.R;

public final class AbuVideosdkViewChromeShareBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView abuVideosdkChromeShare;

  @NonNull
  public static AbuVideosdkViewChromeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbuVideosdkViewChromeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach set to false lets the image view take layout params from it. The
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.abu_videosdk_view_chrome_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  private AbuVideosdkViewChromeShareBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView abuVideosdkChromeShare) {
    this.rootView = rootView;
    this.abuVideosdkChromeShare = abuVideosdkChromeShare;
  }

  @NonNull
  public static AbuVideosdkViewChromeShareBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would pass both casts and yield a
    // holder whose views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatImageView abuVideosdkChromeShare = (AppCompatImageView) rootView;

    return new AbuVideosdkViewChromeShareBinding((AppCompatImageView) rootView, abuVideosdkChromeShare);
  }
}
