/*
 * Binds the profile card's views to typed fields: account name, avatars, login prompt and three
 * value groups (coupon, kimochi and point), each with a value, an expiry date, a title and a click
 * area. The card is inflated straight into a caller-supplied parent, and bind then runs on that
 * parent, so getRoot returns the parent. bind requires all twenty-three children and fails with
 * the first missing id in lookup order, so a returned instance has every field non-null. Layout
 * helpers such as guidelines, a barrier, a space and a group are bound alongside the visible views
 * and are equally required.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewProfileCardBinding implements ViewBinding {
  /**
   * Typed as a plain View rather than a layout class because it holds whatever view bind was
   * given, which after inflate is the caller's parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView coupon;

  @NonNull
  public final View couponClickArea;

  @NonNull
  public final TextView couponExpireDate;

  @NonNull
  public final DrawableTextView couponTitle;

  @NonNull
  public final Guideline guidelineVerticalFirst;

  @NonNull
  public final Guideline guidelineVerticalSecond;

  @NonNull
  public final TextView kimochi;

  @NonNull
  public final View kimochiClickArea;

  @NonNull
  public final TextView kimochiExpireDate;

  @NonNull
  public final DrawableTextView kimochiTitle;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView loginHint;

  @NonNull
  public final TextView point;

  @NonNull
  public final View pointClickArea;

  @NonNull
  public final TextView pointExpireDate;

  @NonNull
  public final DrawableTextView pointTitle;

  @NonNull
  public final AvatarImageView profileAvatar;

  @NonNull
  public final ImageView profileCardBg;

  @NonNull
  public final Barrier profileCardBottomBarrier;

  @NonNull
  public final Space profileCardBottomSpace;

  @NonNull
  public final LottieAnimationView profileNonLoginAvatar;

  @NonNull
  public final Group profileNonLoginViewGroup;

  /**
   * Private; only bind creates instances, after checking every argument for null.
   */
  private ViewProfileCardBinding(@NonNull View rootView, @NonNull TextView accountName,
      @NonNull TextView coupon, @NonNull View couponClickArea, @NonNull TextView couponExpireDate,
      @NonNull DrawableTextView couponTitle, @NonNull Guideline guidelineVerticalFirst,
      @NonNull Guideline guidelineVerticalSecond, @NonNull TextView kimochi,
      @NonNull View kimochiClickArea, @NonNull TextView kimochiExpireDate,
      @NonNull DrawableTextView kimochiTitle, @NonNull TextView loginButton,
      @NonNull TextView loginHint, @NonNull TextView point, @NonNull View pointClickArea,
      @NonNull TextView pointExpireDate, @NonNull DrawableTextView pointTitle,
      @NonNull AvatarImageView profileAvatar, @NonNull ImageView profileCardBg,
      @NonNull Barrier profileCardBottomBarrier, @NonNull Space profileCardBottomSpace,
      @NonNull LottieAnimationView profileNonLoginAvatar,
      @NonNull Group profileNonLoginViewGroup) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.coupon = coupon;
    this.couponClickArea = couponClickArea;
    this.couponExpireDate = couponExpireDate;
    this.couponTitle = couponTitle;
    this.guidelineVerticalFirst = guidelineVerticalFirst;
    this.guidelineVerticalSecond = guidelineVerticalSecond;
    this.kimochi = kimochi;
    this.kimochiClickArea = kimochiClickArea;
    this.kimochiExpireDate = kimochiExpireDate;
    this.kimochiTitle = kimochiTitle;
    this.loginButton = loginButton;
    this.loginHint = loginHint;
    this.point = point;
    this.pointClickArea = pointClickArea;
    this.pointExpireDate = pointExpireDate;
    this.pointTitle = pointTitle;
    this.profileAvatar = profileAvatar;
    this.profileCardBg = profileCardBg;
    this.profileCardBottomBarrier = profileCardBottomBarrier;
    this.profileCardBottomSpace = profileCardBottomSpace;
    this.profileNonLoginAvatar = profileNonLoginAvatar;
    this.profileNonLoginViewGroup = profileNonLoginViewGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view passed to bind; after inflate this is the parent, not a view created from
    // this layout.
    return rootView;
  }

  /**
   * The only inflate overload; there is no parentless version because the layout is added directly
   * into parent.
   */
  @NonNull
  public static ViewProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks parent explicitly despite the annotation, so a null parent fails before inflation
    // with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, and bind is then given
    // parent itself. Lookups therefore search within parent, and every id below must be found
    // there.
    inflater.inflate(R.layout.view_profile_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewProfileCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The first lookup that returns null breaks out to the throw below with id holding that view's
    // id, and no later lookup runs. For example, if login_hint is missing, the twelve lookups
    // before it succeed and the message names login_hint; every later view is left unchecked.
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.coupon;
      TextView coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.coupon_click_area;
      View couponClickArea = ViewBindings.findChildViewById(rootView, id);
      if (couponClickArea == null) {
        break missingId;
      }

      id = R.id.coupon_expire_date;
      TextView couponExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (couponExpireDate == null) {
        break missingId;
      }

      // The lookup result is assigned to DrawableTextView, so a view of another class under this
      // id fails with ClassCastException rather than returning null; the same holds for every
      // typed lookup here.
      id = R.id.coupon_title;
      DrawableTextView couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_first;
      Guideline guidelineVerticalFirst = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalFirst == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_second;
      Guideline guidelineVerticalSecond = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalSecond == null) {
        break missingId;
      }

      id = R.id.kimochi;
      TextView kimochi = ViewBindings.findChildViewById(rootView, id);
      if (kimochi == null) {
        break missingId;
      }

      id = R.id.kimochi_click_area;
      View kimochiClickArea = ViewBindings.findChildViewById(rootView, id);
      if (kimochiClickArea == null) {
        break missingId;
      }

      id = R.id.kimochi_expire_date;
      TextView kimochiExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (kimochiExpireDate == null) {
        break missingId;
      }

      id = R.id.kimochi_title;
      DrawableTextView kimochiTitle = ViewBindings.findChildViewById(rootView, id);
      if (kimochiTitle == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_hint;
      TextView loginHint = ViewBindings.findChildViewById(rootView, id);
      if (loginHint == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.point_click_area;
      View pointClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pointClickArea == null) {
        break missingId;
      }

      id = R.id.point_expire_date;
      TextView pointExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (pointExpireDate == null) {
        break missingId;
      }

      id = R.id.point_title;
      DrawableTextView pointTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointTitle == null) {
        break missingId;
      }

      // Both avatar views, profile_avatar and profile_non_login_avatar, are required in every
      // case; bind does not choose between them.
      id = R.id.profile_avatar;
      AvatarImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_card_bg;
      ImageView profileCardBg = ViewBindings.findChildViewById(rootView, id);
      if (profileCardBg == null) {
        break missingId;
      }

      // Barrier, Space, Guideline and Group are layout helpers, but bind treats them like any
      // other view: the absence of any one of them aborts the whole binding.
      id = R.id.profile_card_bottom_barrier;
      Barrier profileCardBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (profileCardBottomBarrier == null) {
        break missingId;
      }

      id = R.id.profile_card_bottom_space;
      Space profileCardBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (profileCardBottomSpace == null) {
        break missingId;
      }

      id = R.id.profile_non_login_avatar;
      LottieAnimationView profileNonLoginAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileNonLoginAvatar == null) {
        break missingId;
      }

      id = R.id.profile_non_login_view_group;
      Group profileNonLoginViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (profileNonLoginViewGroup == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View type is accepted as the root, unlike the bindings
      // whose root must be a specific layout class.
      return new ViewProfileCardBinding(rootView, accountName, coupon, couponClickArea,
          couponExpireDate, couponTitle, guidelineVerticalFirst, guidelineVerticalSecond, kimochi,
          kimochiClickArea, kimochiExpireDate, kimochiTitle, loginButton, loginHint, point,
          pointClickArea, pointExpireDate, pointTitle, profileAvatar, profileCardBg,
          profileCardBottomBarrier, profileCardBottomSpace, profileNonLoginAvatar,
          profileNonLoginViewGroup);
    }
    // Reached only after a break; getResourceName converts the recorded numeric id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
