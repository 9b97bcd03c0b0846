/*
 * Gives typed, non-null access to seventeen child views of the entity_fragment_page_chat layout,
 * whose root must be a RelativeLayout. Both inflate overloads end in bind, which looks up each
 * required child by id in a fixed order and passes them all to the private constructor. An
 * instance therefore exists only when every lookup succeeded, and its final fields keep the views
 * found at bind time. getRoot hands back the inflated tree so the caller can place it on screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveChannelInfoView;
import com.yahoo.mobile.client.android.oldpilot.livechat.favor.LiveFavorView;

public final class EntityFragmentPageChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View inputContainer;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivPk;

  @NonNull
  public final ImageView ivPoll;

  @NonNull
  public final ImageView ivShopping;

  @NonNull
  public final LiveChannelInfoView liveChannelInfo;

  @NonNull
  public final LinearLayout liveInfo;

  @NonNull
  public final LiveFavorView llFavorContainer;

  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final LinearLayout llPromotion;

  @NonNull
  public final LinearLayout llUtilsContainer;

  @NonNull
  public final MenuButton menuButton;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvPromotion;

  @NonNull
  public final View vGradientBackground;

  private EntityFragmentPageChatBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull View inputContainer, @NonNull ImageView ivExpand, @NonNull ImageView ivPk,
      @NonNull ImageView ivPoll, @NonNull ImageView ivShopping,
      @NonNull LiveChannelInfoView liveChannelInfo, @NonNull LinearLayout liveInfo,
      @NonNull LiveFavorView llFavorContainer, @NonNull LinearLayout llMessageContainer,
      @NonNull LinearLayout llPromotion, @NonNull LinearLayout llUtilsContainer,
      @NonNull MenuButton menuButton, @NonNull RecyclerView rvMessages, @NonNull TextView tvClose,
      @NonNull TextView tvPromotion, @NonNull View vGradientBackground) {
    this.rootView = rootView;
    this.divider = divider;
    this.inputContainer = inputContainer;
    this.ivExpand = ivExpand;
    this.ivPk = ivPk;
    this.ivPoll = ivPoll;
    this.ivShopping = ivShopping;
    this.liveChannelInfo = liveChannelInfo;
    this.liveInfo = liveInfo;
    this.llFavorContainer = llFavorContainer;
    this.llMessageContainer = llMessageContainer;
    this.llPromotion = llPromotion;
    this.llUtilsContainer = llUtilsContainer;
    this.menuButton = menuButton;
    this.rvMessages = rvMessages;
    this.tvClose = tvClose;
    this.tvPromotion = tvPromotion;
    this.vGradientBackground = vGradientBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityFragmentPageChatBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached; the
    // caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityFragmentPageChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps the returned view the layout's own root rather than the
    // parent, which bind needs to cast. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.entity_fragment_page_chat, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityFragmentPageChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the view that
    // failed. Because the checks run in this order, if both ivPoll and tvClose are absent only
    // ivPoll is reported, and nothing after the first miss is looked up.
    missingId: {
      id = R.id.divider;
      // findChildViewById searches the views beneath rootView, not rootView itself, so the root's
      // own id is never required here.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input_container;
      View inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivPk;
      ImageView ivPk = ViewBindings.findChildViewById(rootView, id);
      if (ivPk == null) {
        break missingId;
      }

      id = R.id.ivPoll;
      ImageView ivPoll = ViewBindings.findChildViewById(rootView, id);
      if (ivPoll == null) {
        break missingId;
      }

      id = R.id.ivShopping;
      ImageView ivShopping = ViewBindings.findChildViewById(rootView, id);
      if (ivShopping == null) {
        break missingId;
      }

      id = R.id.live_channel_info;
      LiveChannelInfoView liveChannelInfo = ViewBindings.findChildViewById(rootView, id);
      if (liveChannelInfo == null) {
        break missingId;
      }

      id = R.id.live_info;
      LinearLayout liveInfo = ViewBindings.findChildViewById(rootView, id);
      if (liveInfo == null) {
        break missingId;
      }

      id = R.id.ll_favorContainer;
      LiveFavorView llFavorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFavorContainer == null) {
        break missingId;
      }

      id = R.id.ll_message_container;
      LinearLayout llMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMessageContainer == null) {
        break missingId;
      }

      id = R.id.ll_promotion;
      LinearLayout llPromotion = ViewBindings.findChildViewById(rootView, id);
      if (llPromotion == null) {
        break missingId;
      }

      id = R.id.ll_utils_container;
      LinearLayout llUtilsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUtilsContainer == null) {
        break missingId;
      }

      id = R.id.menu_button;
      MenuButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvPromotion;
      TextView tvPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotion == null) {
        break missingId;
      }

      id = R.id.vGradientBackground;
      View vGradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (vGradientBackground == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. rootView must itself be a
      // RelativeLayout, or this cast throws ClassCastException even with every child present.
      return new EntityFragmentPageChatBinding((RelativeLayout) rootView, divider, inputContainer,
          ivExpand, ivPk, ivPoll, ivShopping, liveChannelInfo, liveInfo, llFavorContainer,
          llMessageContainer, llPromotion, llUtilsContainer, menuButton, rvMessages, tvClose,
          tvPromotion, vGradientBackground);
    }
    // Turns the numeric id left by the break into its resource name of the form
    // package:type/entry, so the message names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
