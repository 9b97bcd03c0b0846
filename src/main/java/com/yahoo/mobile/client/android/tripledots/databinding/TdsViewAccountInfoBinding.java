/*
 * Binds the account-info views (avatar, badge, title, subtitle and add-friend button) that are
 * inflated straight into a caller-supplied parent. inflate adds them to that parent and then binds
 * the parent itself, so getRoot returns the caller's ViewGroup, not a view created here. bind
 * checks five ids in order and throws on the first one that is missing.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_account_info layout, whose views are merged straight into the parent
 * that inflate is given.
 */
public final class TdsViewAccountInfoBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the caller's parent, which this
   * binding does not create.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsIvAvatar;

  @NonNull
  public final ImageView tdsIvAccountInfoBadge;

  @NonNull
  public final TextView tdsTvTitle;

  @NonNull
  public final TextView tdsTvSubtitle;

  @NonNull
  public final TextView tdsBtnAddFriend;

  private TdsViewAccountInfoBinding(@NonNull View rootView, @NonNull ImageView tdsIvAvatar,
      @NonNull ImageView tdsIvAccountInfoBadge, @NonNull TextView tdsTvTitle,
      @NonNull TextView tdsTvSubtitle, @NonNull TextView tdsBtnAddFriend) {
    this.rootView = rootView;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsIvAccountInfoBadge = tdsIvAccountInfoBadge;
    this.tdsTvTitle = tdsTvTitle;
    this.tdsTvSubtitle = tdsTvSubtitle;
    this.tdsBtnAddFriend = tdsBtnAddFriend;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check is what stops a null
    // parent; the exception message is just the word parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag the inflater attaches to parent, so the layout's
    // views become parent's children and the returned view is not needed.
    inflater.inflate(R.layout.tds_view_account_info, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewAccountInfoBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_avatar;
      // Lookups run over parent's children in order, so if parent already held a view with one of
      // these ids before inflate, that earlier view can be bound instead.
      ImageView tdsIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_account_info_badge;
      ImageView tdsIvAccountInfoBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAccountInfoBadge == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle;
      TextView tdsTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_btn_add_friend;
      TextView tdsBtnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnAddFriend == null) {
        break missingId;
      }

      return new TdsViewAccountInfoBinding(rootView, tdsIvAvatar, tdsIvAccountInfoBadge, tdsTvTitle,
          tdsTvSubtitle, tdsBtnAddFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
