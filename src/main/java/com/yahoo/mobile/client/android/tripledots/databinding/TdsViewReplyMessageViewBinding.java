/*
 * Binds the views of the tds_view_reply_message_view layout to typed final fields so callers need
 * no per-view lookups. inflate adds the layout's content straight into the given parent and then
 * passes that parent to bind, so the parent itself becomes the binding's root. bind looks up
 * eleven child IDs in a fixed order and builds the binding only when every one is found. The first
 * ID that is not found stops the lookups, and its resource name is reported in a
 * NullPointerException. Every field is set once in the private constructor, so a binding does not
 * change after bind returns.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.RoundFrameLayout;

public final class TdsViewReplyMessageViewBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; when created through inflate this is the caller's
   * parent, not a view made by the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View tdsDividerReplyMessageViewLeft;

  @NonNull
  public final Group tdsGroupReplyMessageViewCenter;

  @NonNull
  public final Group tdsGroupReplyMessageViewDefault;

  @NonNull
  public final ImageView tdsIvReplyMessageViewCenterIcon;

  @NonNull
  public final ImageView tdsIvReplyMessageViewClose;

  @NonNull
  public final ImageView tdsIvReplyMessageViewThumbnail;

  @NonNull
  public final TextView tdsTvReplyMessageViewCenterMessage;

  @NonNull
  public final TextView tdsTvReplyMessageViewMessage;

  @NonNull
  public final TextView tdsTvReplyMessageViewNickname;

  @NonNull
  public final TextView tdsTvReplyMessageViewReply;

  @NonNull
  public final RoundFrameLayout tdsVgReplyMessageViewThumbnail;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private TdsViewReplyMessageViewBinding(@NonNull View rootView,
      @NonNull View tdsDividerReplyMessageViewLeft, @NonNull Group tdsGroupReplyMessageViewCenter,
      @NonNull Group tdsGroupReplyMessageViewDefault,
      @NonNull ImageView tdsIvReplyMessageViewCenterIcon,
      @NonNull ImageView tdsIvReplyMessageViewClose,
      @NonNull ImageView tdsIvReplyMessageViewThumbnail,
      @NonNull TextView tdsTvReplyMessageViewCenterMessage,
      @NonNull TextView tdsTvReplyMessageViewMessage,
      @NonNull TextView tdsTvReplyMessageViewNickname,
      @NonNull TextView tdsTvReplyMessageViewReply,
      @NonNull RoundFrameLayout tdsVgReplyMessageViewThumbnail) {
    this.rootView = rootView;
    this.tdsDividerReplyMessageViewLeft = tdsDividerReplyMessageViewLeft;
    this.tdsGroupReplyMessageViewCenter = tdsGroupReplyMessageViewCenter;
    this.tdsGroupReplyMessageViewDefault = tdsGroupReplyMessageViewDefault;
    this.tdsIvReplyMessageViewCenterIcon = tdsIvReplyMessageViewCenterIcon;
    this.tdsIvReplyMessageViewClose = tdsIvReplyMessageViewClose;
    this.tdsIvReplyMessageViewThumbnail = tdsIvReplyMessageViewThumbnail;
    this.tdsTvReplyMessageViewCenterMessage = tdsTvReplyMessageViewCenterMessage;
    this.tdsTvReplyMessageViewMessage = tdsTvReplyMessageViewMessage;
    this.tdsTvReplyMessageViewNickname = tdsTvReplyMessageViewNickname;
    this.tdsTvReplyMessageViewReply = tdsTvReplyMessageViewReply;
    this.tdsVgReplyMessageViewThumbnail = tdsVgReplyMessageViewThumbnail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each step stores its ID in id before searching, so when a lookup returns null the break leaves
   * id holding exactly the ID that failed. Lookups run in field order: if both the close icon and
   * the thumbnail are absent, the message carries tds_iv_reply_message_view_close's name, because
   * that ID is checked first.
   */
  @NonNull
  public static TdsViewReplyMessageViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path
    // below; reaching the return means all eleven lookups succeeded.
    missingId: {
      id = R.id.tds_divider_reply_message_view_left;
      View tdsDividerReplyMessageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerReplyMessageViewLeft == null) {
        break missingId;
      }

      id = R.id.tds_group_reply_message_view_center;
      Group tdsGroupReplyMessageViewCenter = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupReplyMessageViewCenter == null) {
        break missingId;
      }

      id = R.id.tds_group_reply_message_view_default;
      Group tdsGroupReplyMessageViewDefault = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupReplyMessageViewDefault == null) {
        break missingId;
      }

      id = R.id.tds_iv_reply_message_view_center_icon;
      ImageView tdsIvReplyMessageViewCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvReplyMessageViewCenterIcon == null) {
        break missingId;
      }

      id = R.id.tds_iv_reply_message_view_close;
      ImageView tdsIvReplyMessageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvReplyMessageViewClose == null) {
        break missingId;
      }

      id = R.id.tds_iv_reply_message_view_thumbnail;
      ImageView tdsIvReplyMessageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvReplyMessageViewThumbnail == null) {
        break missingId;
      }

      id = R.id.tds_tv_reply_message_view_center_message;
      TextView tdsTvReplyMessageViewCenterMessage = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvReplyMessageViewCenterMessage == null) {
        break missingId;
      }

      id = R.id.tds_tv_reply_message_view_message;
      TextView tdsTvReplyMessageViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvReplyMessageViewMessage == null) {
        break missingId;
      }

      id = R.id.tds_tv_reply_message_view_nickname;
      TextView tdsTvReplyMessageViewNickname = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvReplyMessageViewNickname == null) {
        break missingId;
      }

      id = R.id.tds_tv_reply_message_view_reply;
      TextView tdsTvReplyMessageViewReply = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvReplyMessageViewReply == null) {
        break missingId;
      }

      id = R.id.tds_vg_reply_message_view_thumbnail;
      RoundFrameLayout tdsVgReplyMessageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgReplyMessageViewThumbnail == null) {
        break missingId;
      }

      // Passes rootView itself as the root, so the searched view and the root returned by getRoot
      // are the same object.
      return new TdsViewReplyMessageViewBinding(rootView, tdsDividerReplyMessageViewLeft,
          tdsGroupReplyMessageViewCenter, tdsGroupReplyMessageViewDefault,
          tdsIvReplyMessageViewCenterIcon, tdsIvReplyMessageViewClose,
          tdsIvReplyMessageViewThumbnail, tdsTvReplyMessageViewCenterMessage,
          tdsTvReplyMessageViewMessage, tdsTvReplyMessageViewNickname, tdsTvReplyMessageViewReply,
          tdsVgReplyMessageViewThumbnail);
    }
    // getResourceName turns the numeric ID into its readable resource name so the exception says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The parent is required because the layout is inflated directly into it; this class offers no
   * overload that returns a detached root.
   */
  @NonNull
  public static TdsViewReplyMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException naming "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new content to parent. Its return value is not used
    // because bind searches parent directly.
    inflater.inflate(R.layout.tds_view_reply_message_view, parent);
    return bind(parent);
  }
}
