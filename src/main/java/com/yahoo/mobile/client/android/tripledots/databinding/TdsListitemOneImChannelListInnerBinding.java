/*
 * Holds direct references to the child views of the tds_listitem_one_im_channel_list_inner layout,
 * so callers can reach them without repeated lookups. A caller gets an instance in one of two
 * ways: from inflate, which builds the view tree from the layout resource and passes its root to
 * bind, or by calling bind on a view tree that already exists. bind resolves each required child
 * by resource ID and calls the private constructor only after all of them are found, so a finished
 * instance never holds a null view. Every field is final, so the instance is only read once built.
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
import com.yahoo.mobile.client.android.tripledots.ui.MultipleAvatarView;

/**
 * Implements ViewBinding so that code knowing only the interface can reach the root through
 * getRoot, while the public final fields give typed access to each child.
 */
public final class TdsListitemOneImChannelListInnerBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself to this field
   * instead of looking up a child. A change made through either field affects one view.
   */
  @NonNull
  public final ConstraintLayout tdsChannelListTopContainer;

  /**
   * Group and Barrier are ConstraintLayout helper widgets that act on other views' visibility or
   * position. This field and the other Group and Barrier fields are still looked up and stored
   * like any view.
   */
  @NonNull
  public final Group tdsGroupListitemChannelListBottomRowMemberCount;

  @NonNull
  public final Group tdsGroupListitemChannelListBottomRowTag;

  /**
   * Typed as MultipleAvatarView, but the lookup in bind is an unchecked generic call, so the view
   * with this ID must really be that type or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MultipleAvatarView tdsIvListitemChannelListImage;

  @NonNull
  public final ImageView tdsIvListitemChannelListMute;

  @NonNull
  public final ShapeableImageView tdsIvListitemChannelListStatus;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag1;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag2;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag3;

  @NonNull
  public final ImageView tdsIvListitemChannelListTag4;

  @NonNull
  public final LinearLayout tdsIvListitemChannelListTagContainer;

  @NonNull
  public final ImageView tdsIvListitemRecommendThumbnail;

  @NonNull
  public final FrameLayout tdsListitemChannelListTopLeftContainer;

  @NonNull
  public final CountDownTimerTextView tdsTvListitemChannelListCountDown;

  @NonNull
  public final TextView tdsTvListitemChannelListLabel;

  @NonNull
  public final TextView tdsTvListitemChannelListLastMessage;

  @NonNull
  public final TextView tdsTvListitemChannelListLastMessageTag;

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

  /**
   * Private, so an instance can only come from bind, which has already checked that no view
   * argument is null; the constructor only stores them.
   */
  private TdsListitemOneImChannelListInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsChannelListTopContainer,
      @NonNull Group tdsGroupListitemChannelListBottomRowMemberCount,
      @NonNull Group tdsGroupListitemChannelListBottomRowTag,
      @NonNull MultipleAvatarView tdsIvListitemChannelListImage,
      @NonNull ImageView tdsIvListitemChannelListMute,
      @NonNull ShapeableImageView tdsIvListitemChannelListStatus,
      @NonNull ImageView tdsIvListitemChannelListTag1,
      @NonNull ImageView tdsIvListitemChannelListTag2,
      @NonNull ImageView tdsIvListitemChannelListTag3,
      @NonNull ImageView tdsIvListitemChannelListTag4,
      @NonNull LinearLayout tdsIvListitemChannelListTagContainer,
      @NonNull ImageView tdsIvListitemRecommendThumbnail,
      @NonNull FrameLayout tdsListitemChannelListTopLeftContainer,
      @NonNull CountDownTimerTextView tdsTvListitemChannelListCountDown,
      @NonNull TextView tdsTvListitemChannelListLabel,
      @NonNull TextView tdsTvListitemChannelListLastMessage,
      @NonNull TextView tdsTvListitemChannelListLastMessageTag,
      @NonNull Barrier tdsTvListitemChannelListLastMessageTagBottomBarrier,
      @NonNull TextView tdsTvListitemChannelListMemberTotal,
      @NonNull TextView tdsTvListitemChannelListMemo,
      @NonNull TextView tdsTvListitemChannelListTimestamp,
      @NonNull TextView tdsTvListitemChannelListTitle,
      @NonNull TextView tdsTvListitemChannelListUnreadCount,
      @NonNull ConstraintLayout tdsVgListitemChannelListBottomRow) {
    this.rootView = rootView;
    this.tdsChannelListTopContainer = tdsChannelListTopContainer;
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
    this.tdsIvListitemRecommendThumbnail = tdsIvListitemRecommendThumbnail;
    this.tdsListitemChannelListTopLeftContainer = tdsListitemChannelListTopLeftContainer;
    this.tdsTvListitemChannelListCountDown = tdsTvListitemChannelListCountDown;
    this.tdsTvListitemChannelListLabel = tdsTvListitemChannelListLabel;
    this.tdsTvListitemChannelListLastMessage = tdsTvListitemChannelListLastMessage;
    this.tdsTvListitemChannelListLastMessageTag = tdsTvListitemChannelListLastMessageTag;
    this.tdsTvListitemChannelListLastMessageTagBottomBarrier = tdsTvListitemChannelListLastMessageTagBottomBarrier;
    this.tdsTvListitemChannelListMemberTotal = tdsTvListitemChannelListMemberTotal;
    this.tdsTvListitemChannelListMemo = tdsTvListitemChannelListMemo;
    this.tdsTvListitemChannelListTimestamp = tdsTvListitemChannelListTimestamp;
    this.tdsTvListitemChannelListTitle = tdsTvListitemChannelListTitle;
    this.tdsTvListitemChannelListUnreadCount = tdsTvListitemChannelListUnreadCount;
    this.tdsVgListitemChannelListBottomRow = tdsVgListitemChannelListBottomRow;
  }

  /**
   * Returns the root given to bind, not a new view. After inflate(inflater) that root has no
   * parent until the caller adds it somewhere.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the layout_ attributes on the XML
   * root are not turned into layout params, and the root stays detached.
   */
  @NonNull
  public static TdsListitemOneImChannelListInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent is used directly in
   * the addView call.
   */
  @NonNull
  public static TdsListitemOneImChannelListInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root, but passes false for
    // attaching. As a result the call returns the layout's own root rather than the parent, and
    // attaching is done as a separate step below.
    View root = inflater.inflate(R.layout.tds_listitem_one_im_channel_list_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout that lacks a required ID throws NullPointerException
    // here even though the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Expects rootView to be a ConstraintLayout; any other type fails the cast on the next line with
   * ClassCastException before any child lookup.
   */
  @NonNull
  public static TdsListitemOneImChannelListInnerBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first one missing is reported by its ID.
    ConstraintLayout tdsChannelListTopContainer = (ConstraintLayout) rootView;

    // Holds the ID of the most recent lookup. When a break leaves the block, it is the ID of the
    // child that came back null.
    int id;
    // Labeled block used as a jump target. Each break missingId skips the remaining lookups and
    // the return, and lands on the error path after the block.
    missingId: {
      id = R.id.tds_group_listitem_channel_list_bottom_row_member_count;
      // findChildViewById searches only the descendants of rootView and never matches rootView
      // itself, so the root is taken by the cast above instead of by lookup.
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
      MultipleAvatarView tdsIvListitemChannelListImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_mute;
      ImageView tdsIvListitemChannelListMute = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemChannelListMute == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_channel_list_status;
      ShapeableImageView tdsIvListitemChannelListStatus = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tds_iv_listitem_recommend_thumbnail;
      ImageView tdsIvListitemRecommendThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemRecommendThumbnail == null) {
        break missingId;
      }

      id = R.id.tds_listitem_channel_list_top_left_container;
      FrameLayout tdsListitemChannelListTopLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsListitemChannelListTopLeftContainer == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_count_down;
      CountDownTimerTextView tdsTvListitemChannelListCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListCountDown == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_channel_list_label;
      TextView tdsTvListitemChannelListLabel = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemChannelListLabel == null) {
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

      // Last of the 23 lookups; control reaches the constructor call only when all 23 are
      // non-null.
      id = R.id.tds_vg_listitem_channel_list_bottom_row;
      ConstraintLayout tdsVgListitemChannelListBottomRow = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgListitemChannelListBottomRow == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Neighbouring arguments of
      // the same type, such as the four tag ImageViews or the many TextViews, would be swapped
      // silently if reordered, with no compile error.
      return new TdsListitemOneImChannelListInnerBinding((ConstraintLayout) rootView,
          tdsChannelListTopContainer, tdsGroupListitemChannelListBottomRowMemberCount,
          tdsGroupListitemChannelListBottomRowTag, tdsIvListitemChannelListImage,
          tdsIvListitemChannelListMute, tdsIvListitemChannelListStatus, tdsIvListitemChannelListTag1,
          tdsIvListitemChannelListTag2, tdsIvListitemChannelListTag3, tdsIvListitemChannelListTag4,
          tdsIvListitemChannelListTagContainer, tdsIvListitemRecommendThumbnail,
          tdsListitemChannelListTopLeftContainer, tdsTvListitemChannelListCountDown,
          tdsTvListitemChannelListLabel, tdsTvListitemChannelListLastMessage,
          tdsTvListitemChannelListLastMessageTag, tdsTvListitemChannelListLastMessageTagBottomBarrier,
          tdsTvListitemChannelListMemberTotal, tdsTvListitemChannelListMemo,
          tdsTvListitemChannelListTimestamp, tdsTvListitemChannelListTitle,
          tdsTvListitemChannelListUnreadCount, tdsVgListitemChannelListBottomRow);
    }
    // Reached only through a break. getResourceName turns the integer ID into its full resource
    // name in the form package:type/entry. For example, if the mute icon is absent, the name ends
    // in id/tds_iv_listitem_channel_list_mute.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a layout that drops or renames any of these IDs fails
    // at bind time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
