/*
 * Gives typed access to the tds_fragment_c2c_profile_privacy_settings layout: a back image, five
 * C2cPrivacySettingSwitch views, a LinearLayout, and an included loading layout wrapped in its own
 * binding. Each inflate path ends in bind, which resolves the children in a fixed order and throws
 * a NullPointerException naming the first absent id. The container field is not looked up like the
 * other children. It is the root itself cast to ConstraintLayout, so it and getRoot return the
 * same object.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.C2cPrivacySettingSwitch;

public final class TdsFragmentC2cProfilePrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsBack;

  /**
   * Same object as rootView, which gives the root a named field without a second lookup.
   */
  @NonNull
  public final ConstraintLayout tdsC2cProfilePrivacySettingsContainer;

  @NonNull
  public final C2cPrivacySettingSwitch tdsEnableC2cAccountSearch;

  @NonNull
  public final C2cPrivacySettingSwitch tdsEnableC2cFanList;

  @NonNull
  public final C2cPrivacySettingSwitch tdsEnableC2cFollowingList;

  @NonNull
  public final C2cPrivacySettingSwitch tdsEnableC2cFriendList;

  @NonNull
  public final C2cPrivacySettingSwitch tdsEnableC2cPhoneSearch;

  /**
   * Holds the binding for the included loading layout rather than the raw View, so callers reach
   * that layout's children through it.
   */
  @NonNull
  public final TdsC2cSettingsLoadingBinding tdsLoadingView;

  @NonNull
  public final LinearLayout tdsPreferenceContainer;

  private TdsFragmentC2cProfilePrivacySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsBack,
      @NonNull ConstraintLayout tdsC2cProfilePrivacySettingsContainer,
      @NonNull C2cPrivacySettingSwitch tdsEnableC2cAccountSearch,
      @NonNull C2cPrivacySettingSwitch tdsEnableC2cFanList,
      @NonNull C2cPrivacySettingSwitch tdsEnableC2cFollowingList,
      @NonNull C2cPrivacySettingSwitch tdsEnableC2cFriendList,
      @NonNull C2cPrivacySettingSwitch tdsEnableC2cPhoneSearch,
      @NonNull TdsC2cSettingsLoadingBinding tdsLoadingView,
      @NonNull LinearLayout tdsPreferenceContainer) {
    this.rootView = rootView;
    this.tdsBack = tdsBack;
    this.tdsC2cProfilePrivacySettingsContainer = tdsC2cProfilePrivacySettingsContainer;
    this.tdsEnableC2cAccountSearch = tdsEnableC2cAccountSearch;
    this.tdsEnableC2cFanList = tdsEnableC2cFanList;
    this.tdsEnableC2cFollowingList = tdsEnableC2cFollowingList;
    this.tdsEnableC2cFriendList = tdsEnableC2cFriendList;
    this.tdsEnableC2cPhoneSearch = tdsEnableC2cPhoneSearch;
    this.tdsLoadingView = tdsLoadingView;
    this.tdsPreferenceContainer = tdsPreferenceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout as tdsC2cProfilePrivacySettingsContainer.
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfilePrivacySettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfilePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies only layout params. The addView below runs only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfilePrivacySettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. The first null ends the block, so later
      // ids are never searched.
      id = R.id.tds_back;
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      // The root is taken as it is rather than searched for, because findChildViewById never
      // matches rootView itself. A root that is not a ConstraintLayout throws ClassCastException
      // here, after tds_back has been found.
      ConstraintLayout tdsC2cProfilePrivacySettingsContainer = (ConstraintLayout) rootView;

      id = R.id.tds_enable_c2c_account_search;
      C2cPrivacySettingSwitch tdsEnableC2cAccountSearch = ViewBindings.findChildViewById(rootView, id);
      if (tdsEnableC2cAccountSearch == null) {
        break missingId;
      }

      id = R.id.tds_enable_c2c_fan_list;
      C2cPrivacySettingSwitch tdsEnableC2cFanList = ViewBindings.findChildViewById(rootView, id);
      if (tdsEnableC2cFanList == null) {
        break missingId;
      }

      id = R.id.tds_enable_c2c_following_list;
      C2cPrivacySettingSwitch tdsEnableC2cFollowingList = ViewBindings.findChildViewById(rootView, id);
      if (tdsEnableC2cFollowingList == null) {
        break missingId;
      }

      id = R.id.tds_enable_c2c_friend_list;
      C2cPrivacySettingSwitch tdsEnableC2cFriendList = ViewBindings.findChildViewById(rootView, id);
      if (tdsEnableC2cFriendList == null) {
        break missingId;
      }

      id = R.id.tds_enable_c2c_phone_search;
      C2cPrivacySettingSwitch tdsEnableC2cPhoneSearch = ViewBindings.findChildViewById(rootView, id);
      if (tdsEnableC2cPhoneSearch == null) {
        break missingId;
      }

      id = R.id.tds_loading_view;
      // Fetched as a plain View so it can be handed to the included layout's bind below.
      View tdsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingView == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here, before
      // tds_preference_container is checked.
      TdsC2cSettingsLoadingBinding binding_tdsLoadingView = TdsC2cSettingsLoadingBinding.bind(tdsLoadingView);

      id = R.id.tds_preference_container;
      LinearLayout tdsPreferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsPreferenceContainer == null) {
        break missingId;
      }

      return new TdsFragmentC2cProfilePrivacySettingsBinding((ConstraintLayout) rootView, tdsBack,
          tdsC2cProfilePrivacySettingsContainer, tdsEnableC2cAccountSearch, tdsEnableC2cFanList,
          tdsEnableC2cFollowingList, tdsEnableC2cFriendList, tdsEnableC2cPhoneSearch,
          binding_tdsLoadingView, tdsPreferenceContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout that lacks tds_enable_c2c_fan_list but has everything else fails at the
    // third lookup and reports that name. This happens even though the root cast just before it
    // has already succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
