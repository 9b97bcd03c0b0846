/*
 * Binds the tds_fragment_c2c_friend_list_pager layout: a ConstraintLayout root holding an
 * ImageView, a ViewPager2 and a Material TabLayout. The inflate methods end in bind, which looks
 * these up in that order. It builds the object only when all three are found, and names the first
 * missing one in a NullPointerException.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentC2cFriendListPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsBack;

  /**
   * The pager and the tab layout are only held here. Nothing in this class connects the tabs to
   * the pager, so any linking is left to the code that uses the binding.
   */
  @NonNull
  public final ViewPager2 tdsC2cFriendListPager;

  @NonNull
  public final TabLayout tdsC2cFriendTabLayout;

  private TdsFragmentC2cFriendListPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsBack, @NonNull ViewPager2 tdsC2cFriendListPager,
      @NonNull TabLayout tdsC2cFriendTabLayout) {
    this.rootView = rootView;
    this.tdsBack = tdsBack;
    this.tdsC2cFriendListPager = tdsC2cFriendListPager;
    this.tdsC2cFriendTabLayout = tdsC2cFriendTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cFriendListPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cFriendListPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, the parent only supplies layout parameters here. Attaching
    // happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_friend_list_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cFriendListPagerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      // Example: if only tds_c2c_friend_tab_layout is missing, the first two lookups pass and the
      // third returns null. id still equals R.id.tds_c2c_friend_tab_layout when the block is left.
      id = R.id.tds_back;
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      id = R.id.tds_c2c_friend_list_pager;
      ViewPager2 tdsC2cFriendListPager = ViewBindings.findChildViewById(rootView, id);
      if (tdsC2cFriendListPager == null) {
        break missingId;
      }

      id = R.id.tds_c2c_friend_tab_layout;
      TabLayout tdsC2cFriendTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsC2cFriendTabLayout == null) {
        break missingId;
      }

      return new TdsFragmentC2cFriendListPagerBinding((ConstraintLayout) rootView, tdsBack,
          tdsC2cFriendListPager, tdsC2cFriendTabLayout);
    }
    // Reached only through a break, so id here is always a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
