/*
 * Holds typed references to every view with an id in the channel list inner row layout, so row
 * code can read and update them without repeated lookups. Both inflate overloads lead into bind:
 * the layout is inflated without attaching, optionally added to the parent, and then bind looks up
 * each id once in a fixed order. The first id that cannot be found ends the lookup and is reported
 * by resource name in a NullPointerException. Only when all are found is the root cast to
 * ConstraintLayout and every view handed to the private constructor, whose final fields never
 * change afterwards.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView;
import com.yahoo.mobile.client.android.tripledots.ui.MembersAvatarView;

/**
 * Instances only come from bind, so each public field is non-null and belongs to the same inflated
 * hierarchy as the root.
 */
public final class TdsListitemChannelListInnerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so changing its visibility also changes the visibility of every view
   * it references.
   */
  @NonNull
  public final Group tdsGroupListitemChannelListBottomRowMemberCount;

  @NonNull
  public final Group tdsGroupListitemChannelListBottomRowTag;

  @NonNull
  public final ShapeableImageView tdsIvListitemChannelListImage;

  @NonNull
  public final ImageView tdsIvListitemChannelListMute;

  @NonNull
  public final ImageView tdsIvListitemChannelListStatus;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag1;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag2;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag3;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag4;

  /**
   * Distinct from tdsVgListitemChannelListTagContainer below, which is a FrameLayout with its own
   * id, so the two are separate views.
   */
  @NonNull
  public final LinearLayout tdsIvListitemChannelListTagContainer;

  @NonNull
  public final MembersAvatarView tdsListitemChannelListMemberAvatar;

  @NonNull
  public final FrameLayout tdsListitemChannelListTopLeftContainer;

  @NonNull
  public final CountDownTimerTextView tdsTvListitemChannelListCountDown;

  @NonNull
  public final TextView tdsTvListitemChannelListLastMessage;

  @NonNull
  public final TextView tdsTvListitemChannelListLastMessageTag;

  /**
   * A ConstraintLayout Barrier takes its position from the edge of the views it references, so
   * views constrained to it move with them.
   */
  @NonNull
  public final Barrier tdsTvListitemChannelListLastMessageTagBottomBarrier;

  @NonNull
  public final TextView tdsTvListitemChannelListMemberTotal;

  @NonNull
  public final TextView tdsTvListitemChannelListMemo;

  @NonNull
  public final TextView tdsTvListitemChannelListTimestamp;

  @NonNull
  public final TextView tdsTvListitemChannelListTitle;

  @NonNull
  public final TextView tdsTvListitemChannelListUnreadCount;

  @NonNull
  public final ConstraintLayout tdsVgListitemChannelListBottomRow;

  @NonNull
  public final FrameLayout tdsVgListitemChannelListTagContainer;

  /**
   * Private, so the only way to get an instance is through bind, after each argument has been
   * checked against null.
   */
  private TdsListitemChannelListInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group tdsGroupListitemChannelListBottomRowMemberCount,
      @NonNull Group tdsGroupListitemChannelListBottomRowTag,
      @NonNull ShapeableImageView tdsIvListitemChannelListImage,
      @NonNull ImageView tdsIvListitemChannelListMute,
      @NonNull ImageView tdsIvListitemChannelListStatus,
      @NonNull ImageView tdsIvListitemChannelListTag1,
      @NonNull ImageView tdsIvListitemChannelListTag2,
      @NonNull ImageView tdsIvListitemChannelListTag3,
      @NonNull ImageView tdsIvListitemChannelListTag4,
      @NonNull LinearLayout tdsIvListitemChannelListTagContainer,
      @NonNull MembersAvatarView tdsListitemChannelListMemberAvatar,
      @NonNull FrameLayout tdsListitemChannelListTopLeftContainer,
      @NonNull CountDownTimerTextView tdsTvListitemChannelListCountDown,
      @NonNull TextView tdsTvListitemChannelListLastMessage,
      @NonNull TextView tdsTvListitemChannelListLastMessageTag,
      @NonNull Barrier tdsTvListitemChannelListLastMessageTagBottomBarrier,
      @NonNull TextView tdsTvListitemChannelListMemberTotal,
      @NonNull TextView tdsTvListitemChannelListMemo,
      @NonNull TextView tdsTvListitemChannelListTimestamp,
      @NonNull TextView tdsTvListitemChannelListTitle,
      @NonNull TextView tdsTvListitemChannelListUnreadCount,
      @NonNull ConstraintLayout tdsVgListitemChannelListBottomRow,
      @NonNull FrameLayout tdsVgListitemChannelListTagContainer) {
    // Plain assignments only; no view is configured here, so each view keeps whatever state
    // inflation gave it.
    this.rootView = rootView;
    this.tdsGroupListitemChannelListBottomRowMemberCount = tdsGroupListitemChannelListBottomRowMemberCount;
    this.tdsGroupListitemChannelListBottomRowTag = tdsGroupListitemChannelListBottomRowTag;
    this.tdsIvListitemChannelListImage = tdsIvListitemChannelListImage;
    this.tdsIvListitemChannelListMute = tdsIvListitemChannelListMute;
    this.tdsIvListitemChannelListStatus = tdsIvListitemChannelListStatus;
    this.tdsIvListitemChannelListTag1 = tdsIvListitemChannelListTag1;
    this.tdsIvListitemChannelListTag2 = tdsIvListitemChannelListTag2;
    this.tdsIvListitemChannelListTag3 = tdsIvListitemChannelListTag3;
    this.tdsIvListitemChannelListTag4 = tdsIvListitemChannelListTag4;
    this.tdsIvListitemChannelListTagContainer = tdsIvListitemChannelListTagContainer;
    this.tdsListitemChannelListMemberAvatar = tdsListitemChannelListMemberAvatar;
    this.tdsListitemChannelListTopLeftContainer = tdsListitemChannelListTopLeftContainer;
    this.tdsTvListitemChannelListCountDown = tdsTvListitemChannelListCountDown;
    this.tdsTvListitemChannelListLastMessage = tdsTvListitemChannelListLastMessage;
    this.tdsTvListitemChannelListLastMessageTag = tdsTvListitemChannelListLastMessageTag;
    this.tdsTvListitemChannelListLastMessageTagBottomBarrier = tdsTvListitemChannelListLastMessageTagBottomBarrier;
    this.tdsTvListitemChannelListMemberTotal = tdsTvListitemChannelListMemberTotal;
    this.tdsTvListitemChannelListMemo = tdsTvListitemChannelListMemo;
    this.tdsTvListitemChannelListTimestamp = tdsTvListitemChannelListTimestamp;
    this.tdsTvListitemChannelListTitle = tdsTvListitemChannelListTitle;
    this.tdsTvListitemChannelListUnreadCount = tdsTvListitemChannelListUnreadCount;
    this.tdsVgListitemChannelListBottomRow = tdsVgListitemChannelListBottomRow;
    this.tdsVgListitemChannelListTagContainer = tdsVgListitemChannelListTagContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
   * must supply or accept default layout params when it adds the view later.
   */
  @NonNull
  public static TdsListitemChannelListInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it
   * directly.
   */
  @NonNull
  public static TdsListitemChannelListInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true returns the parent instead of
    // the layout root, and bind needs the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.tds_listitem_channel_list_inner, parent, false);
    // The root is added after inflation so it keeps the layout params built from parent; the add
    // happens before bind, so a bind failure still leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Callers that inflate the layout themselves can call bind directly, so both paths apply the
    // same checks.
    return bind(root);
  }

  /**
   * Works on any existing view tree whose root is a ConstraintLayout containing all 23 ids; each
   * lookup searches the tree, so reusing one binding per row avoids repeating them.
   */
  @NonNull
  public static TdsListitemChannelListInnerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets any failed lookup leave with a single break while id still holds the
    // failed id; control cannot fall off the end, because the block ends in a return.
    missingId: {
      // Lookup order fixes which id is reported when several are missing: if both the timestamp
      // and the title views are absent, the timestamp id is reported, since it is checked first
      // and the search stops there.
      id = R.id.tds_group_listitem_channel_list_bottom_row_member_count;
      // findChildViewById returns null when no view under rootView carries the id; its generic
      // result is cast to Group at this assignment.
      Group tdsGroupListitemChannelListBottomRowMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupListitemChannelListBottomRowMemberCount == null) {
        break missingId;
      }

      id = R.id.tds_group_listitem_channel_list_bottom_row_tag;
      Group tdsGroupListitemChannelListBottomRowTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupListitemChannelListBottomRowTag == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_image;
      ShapeableImageView tdsIvListitemChannelListImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_mute;
      ImageView tdsIvListitemChannelListMute = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListMute == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_status;
      ImageView tdsIvListitemChannelListStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListStatus == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_tag1;
      ImageView tdsIvListitemChannelListTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListTag1 == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_tag2;
      ImageView tdsIvListitemChannelListTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListTag2 == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_tag3;
      ImageView tdsIvListitemChannelListTag3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListTag3 == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_tag4;
      ImageView tdsIvListitemChannelListTag4 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListTag4 == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_tag_container;
      LinearLayout tdsIvListitemChannelListTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListTagContainer == null) {
        break missingId;
      }

      id = R.id.tds_listitem_channel_list_member_avatar;
      MembersAvatarView tdsListitemChannelListMemberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsListitemChannelListMemberAvatar == null) {
        break missingId;
      }

      id = R.id.tds_listitem_channel_list_top_left_container;
      FrameLayout tdsListitemChannelListTopLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsListitemChannelListTopLeftContainer == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_count_down;
      // For custom view types, a view of a different class under this id surfaces as a
      // ClassCastException here, not as the missing-view error below.
      CountDownTimerTextView tdsTvListitemChannelListCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListCountDown == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_last_message;
      TextView tdsTvListitemChannelListLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListLastMessage == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_last_message_tag;
      TextView tdsTvListitemChannelListLastMessageTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListLastMessageTag == null) {
        break missingId;
      }

      // The Barrier and Group lookups are required like any other view, so removing one from the
      // layout makes every bind of this row throw.
      id = R.id.tds_tv_listitem_channel_list_last_message_tag_bottom_barrier;
      Barrier tdsTvListitemChannelListLastMessageTagBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListLastMessageTagBottomBarrier == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_member_total;
      TextView tdsTvListitemChannelListMemberTotal = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListMemberTotal == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_memo;
      TextView tdsTvListitemChannelListMemo = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListMemo == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_timestamp;
      TextView tdsTvListitemChannelListTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListTimestamp == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_title;
      TextView tdsTvListitemChannelListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_unread_count;
      TextView tdsTvListitemChannelListUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListUnreadCount == null) {
        break missingId;
      }

      id = R.id.tds_vg_listitem_channel_list_bottom_row;
      ConstraintLayout tdsVgListitemChannelListBottomRow = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgListitemChannelListBottomRow == null) {
        break missingId;
      }

      // Last check; reaching the return means all 23 lookups succeeded.
      id = R.id.tds_vg_listitem_channel_list_tag_container;
      FrameLayout tdsVgListitemChannelListTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgListitemChannelListTagContainer == null) {
        break missingId;
      }

      // The cast happens only after every lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException even when all children are present.
      return new TdsListitemChannelListInnerBinding((ConstraintLayout) rootView,
          tdsGroupListitemChannelListBottomRowMemberCount, tdsGroupListitemChannelListBottomRowTag,
          tdsIvListitemChannelListImage, tdsIvListitemChannelListMute, tdsIvListitemChannelListStatus,
          tdsIvListitemChannelListTag1, tdsIvListitemChannelListTag2, tdsIvListitemChannelListTag3,
          tdsIvListitemChannelListTag4, tdsIvListitemChannelListTagContainer,
          tdsListitemChannelListMemberAvatar, tdsListitemChannelListTopLeftContainer,
          tdsTvListitemChannelListCountDown, tdsTvListitemChannelListLastMessage,
          tdsTvListitemChannelListLastMessageTag, tdsTvListitemChannelListLastMessageTagBottomBarrier,
          tdsTvListitemChannelListMemberTotal, tdsTvListitemChannelListMemo,
          tdsTvListitemChannelListTimestamp, tdsTvListitemChannelListTitle,
          tdsTvListitemChannelListUnreadCount, tdsVgListitemChannelListBottomRow,
          tdsVgListitemChannelListTagContainer);
    }
    // Reached only by a break. getResourceName turns the int id into its full package:type/entry
    // name, which makes the message readable; it throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
