/*
 * Holds typed references to the root and the views with ids in the tds_fragment_c2c_profile
 * layout, so callers can reach them without their own lookups. An instance can only be created
 * through bind. The two inflate overloads build the view tree from the layout resource and pass
 * its root to bind. bind finds each required child by id and calls the private constructor only
 * once all of them are present. A missing child makes bind throw rather than return a partly
 * filled object, and getRoot hands back the root the tree was bound from.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileAddFriendButton;
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileFollowButton;
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileIntroductionView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was made from; a new tree needs a new bind call.
 */
public final class TdsFragmentC2cProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final C2cProfileAddFriendButton tdsAddFriendButton;

  @NonNull
  public final ShapeableImageView tdsAvatar;

  @NonNull
  public final ImageView tdsAvatarEdit;

  @NonNull
  public final ImageView tdsBack;

  @NonNull
  public final ImageView tdsBackground;

  @NonNull
  public final ConstraintLayout tdsButtonPanel;

  @NonNull
  public final View tdsC2cProfileDivider;

  /**
   * Refers to the ViewStub placeholder itself. Inflating a stub swaps it out of the hierarchy for
   * its layout, and this field keeps pointing at the stub rather than at the inflated view.
   */
  @NonNull
  public final ViewStub tdsC2cProfileLoadingViewStub;

  @NonNull
  public final ImageView tdsC2cProfileMore;

  @NonNull
  public final ConstraintLayout tdsContainer;

  /**
   * Guidelines are invisible ConstraintLayout anchors used for positioning, yet bind requires them
   * like any other child, so removing one from the layout also makes bind fail.
   */
  @NonNull
  public final Guideline tdsEndGuideline;

  @NonNull
  public final C2cProfileFollowButton tdsFollowButton;

  @NonNull
  public final ConstraintLayout tdsFollowerContainer;

  @NonNull
  public final TextView tdsFollowerCount;

  @NonNull
  public final ImageView tdsFollowerLock;

  @NonNull
  public final TextView tdsFollowerText;

  @NonNull
  public final ConstraintLayout tdsFollowingContainer;

  @NonNull
  public final TextView tdsFollowingCount;

  @NonNull
  public final ImageView tdsFollowingLock;

  @NonNull
  public final TextView tdsFollowingText;

  @NonNull
  public final ConstraintLayout tdsFriendsContainer;

  @NonNull
  public final TextView tdsFriendsCount;

  @NonNull
  public final ImageView tdsFriendsLock;

  @NonNull
  public final TextView tdsFriendsText;

  @NonNull
  public final TextView tdsName;

  @NonNull
  public final TextView tdsProfileId;

  @NonNull
  public final ImageView tdsQrCode;

  @NonNull
  public final RecyclerView tdsRvShortcuts;

  @NonNull
  public final C2cProfileIntroductionView tdsSelfIntroduction;

  @NonNull
  public final ImageView tdsSettings;

  @NonNull
  public final Guideline tdsStartGuideline;

  @NonNull
  public final FlexboxLayout tdsTagContainer;

  /**
   * Private, so the only route to an instance is bind, directly or through inflate, which has
   * already checked every argument for null.
   */
  private TdsFragmentC2cProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull C2cProfileAddFriendButton tdsAddFriendButton, @NonNull ShapeableImageView tdsAvatar,
      @NonNull ImageView tdsAvatarEdit, @NonNull ImageView tdsBack,
      @NonNull ImageView tdsBackground, @NonNull ConstraintLayout tdsButtonPanel,
      @NonNull View tdsC2cProfileDivider, @NonNull ViewStub tdsC2cProfileLoadingViewStub,
      @NonNull ImageView tdsC2cProfileMore, @NonNull ConstraintLayout tdsContainer,
      @NonNull Guideline tdsEndGuideline, @NonNull C2cProfileFollowButton tdsFollowButton,
      @NonNull ConstraintLayout tdsFollowerContainer, @NonNull TextView tdsFollowerCount,
      @NonNull ImageView tdsFollowerLock, @NonNull TextView tdsFollowerText,
      @NonNull ConstraintLayout tdsFollowingContainer, @NonNull TextView tdsFollowingCount,
      @NonNull ImageView tdsFollowingLock, @NonNull TextView tdsFollowingText,
      @NonNull ConstraintLayout tdsFriendsContainer, @NonNull TextView tdsFriendsCount,
      @NonNull ImageView tdsFriendsLock, @NonNull TextView tdsFriendsText, @NonNull TextView tdsName,
      @NonNull TextView tdsProfileId, @NonNull ImageView tdsQrCode,
      @NonNull RecyclerView tdsRvShortcuts,
      @NonNull C2cProfileIntroductionView tdsSelfIntroduction, @NonNull ImageView tdsSettings,
      @NonNull Guideline tdsStartGuideline, @NonNull FlexboxLayout tdsTagContainer) {
    this.rootView = rootView;
    this.tdsAddFriendButton = tdsAddFriendButton;
    this.tdsAvatar = tdsAvatar;
    this.tdsAvatarEdit = tdsAvatarEdit;
    this.tdsBack = tdsBack;
    this.tdsBackground = tdsBackground;
    this.tdsButtonPanel = tdsButtonPanel;
    this.tdsC2cProfileDivider = tdsC2cProfileDivider;
    this.tdsC2cProfileLoadingViewStub = tdsC2cProfileLoadingViewStub;
    this.tdsC2cProfileMore = tdsC2cProfileMore;
    this.tdsContainer = tdsContainer;
    this.tdsEndGuideline = tdsEndGuideline;
    this.tdsFollowButton = tdsFollowButton;
    this.tdsFollowerContainer = tdsFollowerContainer;
    this.tdsFollowerCount = tdsFollowerCount;
    this.tdsFollowerLock = tdsFollowerLock;
    this.tdsFollowerText = tdsFollowerText;
    this.tdsFollowingContainer = tdsFollowingContainer;
    this.tdsFollowingCount = tdsFollowingCount;
    this.tdsFollowingLock = tdsFollowingLock;
    this.tdsFollowingText = tdsFollowingText;
    this.tdsFriendsContainer = tdsFriendsContainer;
    this.tdsFriendsCount = tdsFriendsCount;
    this.tdsFriendsLock = tdsFriendsLock;
    this.tdsFriendsText = tdsFriendsText;
    this.tdsName = tdsName;
    this.tdsProfileId = tdsProfileId;
    this.tdsQrCode = tdsQrCode;
    this.tdsRvShortcuts = tdsRvShortcuts;
    this.tdsSelfIntroduction = tdsSelfIntroduction;
    this.tdsSettings = tdsSettings;
    this.tdsStartGuideline = tdsStartGuideline;
    this.tdsTagContainer = tdsTagContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root exactly as bound; for a binding made by inflate this is the freshly
    // inflated tree, attached to the parent only if attachToParent was true.
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, even when a parent is given: the parent only supplies
    // layout params for the root. Attaching is done separately below, so the view handed to bind
    // is the inflated root itself rather than the parent that LayoutInflater would otherwise
    // return.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout that lacks any required id fails here,
    // with that id named in the exception.
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming exactly the
    // view that was not found. The checks run in a fixed order and stop at the first miss. For
    // example, if both tds_avatar and tds_name were absent, id would hold R.id.tds_avatar at the
    // break, and only that name would be reported.
    missingId: {
      id = R.id.tds_add_friend_button;
      // findChildViewById searches the children of rootView and returns null when none has the id.
      // Its result is assigned straight to the declared type, so a view of another class under the
      // same id fails with a ClassCastException rather than a null.
      C2cProfileAddFriendButton tdsAddFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsAddFriendButton == null) {
        break missingId;
      }

      id = R.id.tds_avatar;
      ShapeableImageView tdsAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsAvatar == null) {
        break missingId;
      }

      id = R.id.tds_avatar_edit;
      ImageView tdsAvatarEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsAvatarEdit == null) {
        break missingId;
      }

      id = R.id.tds_back;
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      id = R.id.tds_background;
      ImageView tdsBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsBackground == null) {
        break missingId;
      }

      id = R.id.tds_button_panel;
      ConstraintLayout tdsButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (tdsButtonPanel == null) {
        break missingId;
      }

      id = R.id.tds_c2c_profile_divider;
      View tdsC2cProfileDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsC2cProfileDivider == null) {
        break missingId;
      }

      id = R.id.tds_c2c_profile_loading_view_stub;
      // Binding the stub only works before it is inflated, since inflating removes the stub from
      // the tree.
      ViewStub tdsC2cProfileLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsC2cProfileLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_c2c_profile_more;
      ImageView tdsC2cProfileMore = ViewBindings.findChildViewById(rootView, id);
      if (tdsC2cProfileMore == null) {
        break missingId;
      }

      id = R.id.tds_container;
      ConstraintLayout tdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsContainer == null) {
        break missingId;
      }

      id = R.id.tds_end_guideline;
      Guideline tdsEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsEndGuideline == null) {
        break missingId;
      }

      id = R.id.tds_follow_button;
      C2cProfileFollowButton tdsFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowButton == null) {
        break missingId;
      }

      id = R.id.tds_follower_container;
      ConstraintLayout tdsFollowerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowerContainer == null) {
        break missingId;
      }

      id = R.id.tds_follower_count;
      TextView tdsFollowerCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowerCount == null) {
        break missingId;
      }

      id = R.id.tds_follower_lock;
      ImageView tdsFollowerLock = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowerLock == null) {
        break missingId;
      }

      id = R.id.tds_follower_text;
      TextView tdsFollowerText = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowerText == null) {
        break missingId;
      }

      id = R.id.tds_following_container;
      ConstraintLayout tdsFollowingContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowingContainer == null) {
        break missingId;
      }

      id = R.id.tds_following_count;
      TextView tdsFollowingCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowingCount == null) {
        break missingId;
      }

      id = R.id.tds_following_lock;
      ImageView tdsFollowingLock = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowingLock == null) {
        break missingId;
      }

      id = R.id.tds_following_text;
      TextView tdsFollowingText = ViewBindings.findChildViewById(rootView, id);
      if (tdsFollowingText == null) {
        break missingId;
      }

      id = R.id.tds_friends_container;
      ConstraintLayout tdsFriendsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFriendsContainer == null) {
        break missingId;
      }

      id = R.id.tds_friends_count;
      TextView tdsFriendsCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsFriendsCount == null) {
        break missingId;
      }

      id = R.id.tds_friends_lock;
      ImageView tdsFriendsLock = ViewBindings.findChildViewById(rootView, id);
      if (tdsFriendsLock == null) {
        break missingId;
      }

      id = R.id.tds_friends_text;
      TextView tdsFriendsText = ViewBindings.findChildViewById(rootView, id);
      if (tdsFriendsText == null) {
        break missingId;
      }

      id = R.id.tds_name;
      TextView tdsName = ViewBindings.findChildViewById(rootView, id);
      if (tdsName == null) {
        break missingId;
      }

      id = R.id.tds_profile_id;
      TextView tdsProfileId = ViewBindings.findChildViewById(rootView, id);
      if (tdsProfileId == null) {
        break missingId;
      }

      id = R.id.tds_qr_code;
      ImageView tdsQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tdsQrCode == null) {
        break missingId;
      }

      id = R.id.tds_rv_shortcuts;
      RecyclerView tdsRvShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvShortcuts == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction;
      C2cProfileIntroductionView tdsSelfIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroduction == null) {
        break missingId;
      }

      id = R.id.tds_settings;
      ImageView tdsSettings = ViewBindings.findChildViewById(rootView, id);
      if (tdsSettings == null) {
        break missingId;
      }

      id = R.id.tds_start_guideline;
      Guideline tdsStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsStartGuideline == null) {
        break missingId;
      }

      id = R.id.tds_tag_container;
      FlexboxLayout tdsTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to ConstraintLayout without a
      // check, so a tree whose root is another type throws ClassCastException here, after all
      // child lookups have passed.
      return new TdsFragmentC2cProfileBinding((ConstraintLayout) rootView, tdsAddFriendButton,
          tdsAvatar, tdsAvatarEdit, tdsBack, tdsBackground, tdsButtonPanel, tdsC2cProfileDivider,
          tdsC2cProfileLoadingViewStub, tdsC2cProfileMore, tdsContainer, tdsEndGuideline,
          tdsFollowButton, tdsFollowerContainer, tdsFollowerCount, tdsFollowerLock, tdsFollowerText,
          tdsFollowingContainer, tdsFollowingCount, tdsFollowingLock, tdsFollowingText,
          tdsFriendsContainer, tdsFriendsCount, tdsFriendsLock, tdsFriendsText, tdsName,
          tdsProfileId, tdsQrCode, tdsRvShortcuts, tdsSelfIntroduction, tdsSettings,
          tdsStartGuideline, tdsTagContainer);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so callers never receive a binding with an absent view; the
    // resource name is the only detail carried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
