/*
 * Binds one chat message item laid out by entity_view_chat_message, with a RelativeLayout root
 * holding an avatar, a check-in option image, a sticker image, a user container and three text
 * views for message, time and user. inflate creates the tree and bind resolves the seven required
 * children in a fixed order, throwing with the first missing id. Success yields a binding whose
 * final fields all point into that one inflated tree. A caller binding an existing row, for
 * example in a list adapter, can call bind on it directly instead of inflating again.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewChatMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Plain View here, unlike the AvatarImageView in EntityViewAuthorInfoBinding, so avatar-specific
   * calls need a cast.
   */
  @NonNull
  public final View avatar;

  @NonNull
  public final ImageView ivCheckInOption;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final LinearLayout llUserContainer;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUser;

  /**
   * Private, so a binding can only come from bind, which guarantees every argument is non-null.
   */
  private EntityViewChatMessageBinding(@NonNull RelativeLayout rootView, @NonNull View avatar,
      @NonNull ImageView ivCheckInOption, @NonNull ImageView ivSticker,
      @NonNull LinearLayout llUserContainer, @NonNull TextView tvMessage, @NonNull TextView tvTime,
      @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivCheckInOption = ivCheckInOption;
    this.ivSticker = ivSticker;
    this.llUserContainer = llUserContainer;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the row root, which bind casts. An attached
    // result is added by addView only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.entity_view_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewChatMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run avatar, ivCheckInOption, ivSticker, ll_user_container, tvMessage, tvTime,
    // tvUser. Setting id first means a break reports the earliest absent view, and views after it
    // are not checked.
    missingId: {
      id = R.id.avatar;
      // Accepts any View type for avatar, so only its presence is checked, not its class.
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ivCheckInOption;
      ImageView ivCheckInOption = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckInOption == null) {
        break missingId;
      }

      id = R.id.ivSticker;
      ImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.ll_user_container;
      LinearLayout llUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUserContainer == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a RelativeLayout, even when all
      // seven children were found.
      return new EntityViewChatMessageBinding((RelativeLayout) rootView, avatar, ivCheckInOption,
          ivSticker, llUserContainer, tvMessage, tvTime, tvUser);
    }
    // Maps the leftover numeric id to its package:type/entry name so the exception names the
    // missing view, for example the tvTime id's resource name when the time text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
