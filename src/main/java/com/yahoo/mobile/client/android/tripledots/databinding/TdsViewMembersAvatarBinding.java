/*
 * Keeps three avatar image views that a merged layout adds to a caller's parent. inflate attaches
 * the layout's views to that parent and binds the parent itself as the root. bind finds the first,
 * second and third avatar by id in that order and throws a NullPointerException naming the first
 * one absent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_members_avatar layout, whose views are merged straight into the parent
 * that inflate is given.
 */
public final class TdsViewMembersAvatarBinding implements ViewBinding {
  /**
   * Since the layout merges into its parent, this is the parent given to inflate, and because bind
   * applies no cast it may be any View type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsIvAvatar1;

  @NonNull
  public final ImageView tdsIvAvatar2;

  @NonNull
  public final ImageView tdsIvAvatar3;

  private TdsViewMembersAvatarBinding(@NonNull View rootView, @NonNull ImageView tdsIvAvatar1,
      @NonNull ImageView tdsIvAvatar2, @NonNull ImageView tdsIvAvatar3) {
    this.rootView = rootView;
    this.tdsIvAvatar1 = tdsIvAvatar1;
    this.tdsIvAvatar2 = tdsIvAvatar2;
    this.tdsIvAvatar3 = tdsIvAvatar3;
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
  public static TdsViewMembersAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation does not stop a null at run time; the exception
    // names the argument before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_members_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewMembersAvatarBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_avatar1;
      ImageView tdsIvAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar1 == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar2;
      ImageView tdsIvAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar2 == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar3;
      ImageView tdsIvAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar3 == null) {
        break missingId;
      }

      // The avatar ids match those of the inner group-avatar layout, but this holder takes three
      // images instead of four and leaves the root uncast.
      return new TdsViewMembersAvatarBinding(rootView, tdsIvAvatar1, tdsIvAvatar2, tdsIvAvatar3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
