/*
 * Binds the tds_fragment_c2c_friend_list layout, a ConstraintLayout root with one required
 * TextView. With a single child to find, bind checks it directly instead of using a labeled block,
 * and both inflate overloads pass through bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentC2cFriendListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsTextView;

  private TdsFragmentC2cFriendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsTextView) {
    this.rootView = rootView;
    this.tdsTextView = tdsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_c2c_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cFriendListBinding bind(@NonNull View rootView) {
    // Lookup of the only child. A null result throws at once with the resource name of
    // tds_text_view, so a partly built binding is never returned.
    int id = R.id.tds_text_view;
    TextView tdsTextView = ViewBindings.findChildViewById(rootView, id);
    if (tdsTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast comes last: a root that is not a ConstraintLayout throws ClassCastException
    // even after the TextView was found.
    return new TdsFragmentC2cFriendListBinding((ConstraintLayout) rootView, tdsTextView);
  }
}
