/*
 * Binds four child views, an ImageView and three TextViews, of a layout merged into a
 * caller-supplied parent, so the binding's root is that parent. inflate attaches the content and
 * then binds the parent. bind resolves each id in a fixed order and throws a NullPointerException
 * naming the first one not found. Nothing but view references is stored.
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
 * Binding for the tds_view_discover_p13n_item_header layout, whose views are merged straight into
 * the parent that inflate is given.
 */
public final class TdsViewDiscoverP13nItemHeaderBinding implements ViewBinding {
  /**
   * The parent given to inflate, or the view passed to bind, held uncast as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsIvDiscoverP13nItemAvatar;

  @NonNull
  public final TextView tdsTvDiscoverP13nItemTitle;

  @NonNull
  public final TextView tdsTvDiscoverP13nItemTime;

  @NonNull
  public final TextView tdsBtnDiscoverP13nItemAddFriend;

  private TdsViewDiscoverP13nItemHeaderBinding(@NonNull View rootView,
      @NonNull ImageView tdsIvDiscoverP13nItemAvatar, @NonNull TextView tdsTvDiscoverP13nItemTitle,
      @NonNull TextView tdsTvDiscoverP13nItemTime,
      @NonNull TextView tdsBtnDiscoverP13nItemAddFriend) {
    this.rootView = rootView;
    this.tdsIvDiscoverP13nItemAvatar = tdsIvDiscoverP13nItemAvatar;
    this.tdsTvDiscoverP13nItemTitle = tdsTvDiscoverP13nItemTitle;
    this.tdsTvDiscoverP13nItemTime = tdsTvDiscoverP13nItemTime;
    this.tdsBtnDiscoverP13nItemAddFriend = tdsBtnDiscoverP13nItemAddFriend;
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
  public static TdsViewDiscoverP13nItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with an exception naming the argument before the inflater runs, since merged views
    // need a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches, so the four views join parent's existing
    // children.
    inflater.inflate(R.layout.tds_view_discover_p13n_item_header, parent);
    // The search spans all of parent's children. A view parent already held with a matching id may
    // be picked instead of a new one.
    return bind(parent);
  }

  @NonNull
  public static TdsViewDiscoverP13nItemHeaderBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_discover_p13n_item_avatar;
      ImageView tdsIvDiscoverP13nItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverP13nItemAvatar == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_item_title;
      TextView tdsTvDiscoverP13nItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nItemTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_item_time;
      TextView tdsTvDiscoverP13nItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nItemTime == null) {
        break missingId;
      }

      id = R.id.tds_btn_discover_p13n_item_add_friend;
      TextView tdsBtnDiscoverP13nItemAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnDiscoverP13nItemAddFriend == null) {
        break missingId;
      }

      // All four lookups succeeded.
      return new TdsViewDiscoverP13nItemHeaderBinding(rootView, tdsIvDiscoverP13nItemAvatar,
          tdsTvDiscoverP13nItemTitle, tdsTvDiscoverP13nItemTime, tdsBtnDiscoverP13nItemAddFriend);
    }
    // Example: if the avatar, title and time are found but tds_btn_discover_p13n_item_add_friend
    // is absent, id keeps that value and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
