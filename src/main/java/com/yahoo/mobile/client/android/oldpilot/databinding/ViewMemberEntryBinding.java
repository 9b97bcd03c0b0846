/*
 * Binds the view_member_entry layout, whose views are inflated straight into a caller-supplied
 * parent rather than under a root of their own. inflate adds the layout's children to parent and
 * then binds against parent itself. As a result, getRoot returns that parent and the three child
 * lookups search it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMemberEntryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarImageView memberEntryViewAvatar;

  @NonNull
  public final LottieAnimationView memberEntryViewNonLogin;

  @NonNull
  public final TextView memberEntryViewUnseenCount;

  private ViewMemberEntryBinding(@NonNull View rootView, @NonNull AvatarImageView memberEntryViewAvatar,
      @NonNull LottieAnimationView memberEntryViewNonLogin,
      @NonNull TextView memberEntryViewUnseenCount) {
    this.rootView = rootView;
    this.memberEntryViewAvatar = memberEntryViewAvatar;
    this.memberEntryViewNonLogin = memberEntryViewNonLogin;
    this.memberEntryViewUnseenCount = memberEntryViewUnseenCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemberEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null, so this explicit check fails early with the
    // message "parent" instead of failing somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent and returns it, which is why the
    // result is discarded and parent is bound directly.
    inflater.inflate(R.layout.view_member_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMemberEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the error below names the first missing view, checked in the
    // order avatar, non-login, unseen count.
    missingId: {
      id = R.id.member_entry_view_avatar;
      AvatarImageView memberEntryViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (memberEntryViewAvatar == null) {
        break missingId;
      }

      id = R.id.member_entry_view_non_login;
      LottieAnimationView memberEntryViewNonLogin = ViewBindings.findChildViewById(rootView, id);
      if (memberEntryViewNonLogin == null) {
        break missingId;
      }

      id = R.id.member_entry_view_unseen_count;
      TextView memberEntryViewUnseenCount = ViewBindings.findChildViewById(rootView, id);
      if (memberEntryViewUnseenCount == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view that contains the three IDs can
      // be bound.
      return new ViewMemberEntryBinding(rootView, memberEntryViewAvatar, memberEntryViewNonLogin,
          memberEntryViewUnseenCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
