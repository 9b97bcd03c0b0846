/*
 * Binds a row layout made of a ripple view and an included inner layout, whose own binding is
 * built by TdsListitemOneImChannelListInnerBinding.bind. inflate inflates without attaching,
 * optionally adds the root to the parent, and calls bind. bind finds the included layout's root,
 * binds it, then finds the ripple view, and throws on the first missing view.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.RippleView;

public final class TdsListitemChannelListOneImBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a view: the included layout's root and children are reached
   * through its own fields.
   */
  @NonNull
  public final TdsListitemOneImChannelListInnerBinding tdsChannelListLayout;

  @NonNull
  public final RippleView tdsChannelListRipple;

  private TdsListitemChannelListOneImBinding(@NonNull FrameLayout rootView,
      @NonNull TdsListitemOneImChannelListInnerBinding tdsChannelListLayout,
      @NonNull RippleView tdsChannelListRipple) {
    this.rootView = rootView;
    this.tdsChannelListLayout = tdsChannelListLayout;
    this.tdsChannelListRipple = tdsChannelListRipple;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemChannelListOneImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemChannelListOneImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_listitem_channel_list_one_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemChannelListOneImBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.tds_channel_list_layout;
      // Looked up as a plain View because only its children are bound, by the nested bind below.
      View tdsChannelListLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListLayout == null) {
        break missingId;
      }
      // The inner bind runs before the ripple lookup and throws its own error for any missing
      // inner view, so such a failure escapes here without reaching the ripple check.
      TdsListitemOneImChannelListInnerBinding binding_tdsChannelListLayout = TdsListitemOneImChannelListInnerBinding.bind(tdsChannelListLayout);

      id = R.id.tds_channel_list_ripple;
      RippleView tdsChannelListRipple = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListRipple == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new TdsListitemChannelListOneImBinding((FrameLayout) rootView,
          binding_tdsChannelListLayout, tdsChannelListRipple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
