/*
 * Gives typed, non-null access to the fourteen child views of the channel header layout: title,
 * status, countdown, the close, share and more buttons, two barriers, the divider and the tag
 * container. inflate adds the layout's views to a caller-given parent and passes that parent to
 * bind. bind looks up each child by id in a fixed order and either returns a complete binding or
 * throws. The constructor is private, so every field of a live instance refers to a view that was
 * found.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView;

public final class TdsViewChannelHeaderBinding implements ViewBinding {
  /**
   * The container that bind searched. With inflate this is the caller's parent, so it can also
   * hold views that are not part of the header.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier tdsBarrierChannelHeader;

  @NonNull
  public final Barrier tdsBarrierChannelHeaderMenuButton;

  @NonNull
  public final View tdsChannelHeaderDivider;

  @NonNull
  public final ImageView tdsIvChannelHeaderBadge;

  @NonNull
  public final ImageView tdsIvChannelHeaderClose;

  @NonNull
  public final ImageView tdsIvChannelHeaderFeeling;

  @NonNull
  public final ImageView tdsIvChannelHeaderMore;

  @NonNull
  public final ImageView tdsIvChannelHeaderShare;

  /**
   * This field uses the project's CountDownTimerTextView type, so the view with this id must be
   * that class or its lookup in bind fails.
   */
  @NonNull
  public final CountDownTimerTextView tdsTvChannelHeaderCountdown;

  @NonNull
  public final TextView tdsTvChannelHeaderFeelingCount;

  @NonNull
  public final TextView tdsTvChannelHeaderStatus;

  @NonNull
  public final TextView tdsTvChannelHeaderTitle;

  @NonNull
  public final LinearLayout tdsVgChannelHeaderMainFunctions;

  @NonNull
  public final FrameLayout tdsVgChannelHeaderTagContainer;

  /**
   * Private so that bind is the only way to build an instance, and only after all fourteen lookups
   * have succeeded.
   */
  private TdsViewChannelHeaderBinding(@NonNull View rootView,
      @NonNull Barrier tdsBarrierChannelHeader, @NonNull Barrier tdsBarrierChannelHeaderMenuButton,
      @NonNull View tdsChannelHeaderDivider, @NonNull ImageView tdsIvChannelHeaderBadge,
      @NonNull ImageView tdsIvChannelHeaderClose, @NonNull ImageView tdsIvChannelHeaderFeeling,
      @NonNull ImageView tdsIvChannelHeaderMore, @NonNull ImageView tdsIvChannelHeaderShare,
      @NonNull CountDownTimerTextView tdsTvChannelHeaderCountdown,
      @NonNull TextView tdsTvChannelHeaderFeelingCount, @NonNull TextView tdsTvChannelHeaderStatus,
      @NonNull TextView tdsTvChannelHeaderTitle,
      @NonNull LinearLayout tdsVgChannelHeaderMainFunctions,
      @NonNull FrameLayout tdsVgChannelHeaderTagContainer) {
    this.rootView = rootView;
    this.tdsBarrierChannelHeader = tdsBarrierChannelHeader;
    this.tdsBarrierChannelHeaderMenuButton = tdsBarrierChannelHeaderMenuButton;
    this.tdsChannelHeaderDivider = tdsChannelHeaderDivider;
    this.tdsIvChannelHeaderBadge = tdsIvChannelHeaderBadge;
    this.tdsIvChannelHeaderClose = tdsIvChannelHeaderClose;
    this.tdsIvChannelHeaderFeeling = tdsIvChannelHeaderFeeling;
    this.tdsIvChannelHeaderMore = tdsIvChannelHeaderMore;
    this.tdsIvChannelHeaderShare = tdsIvChannelHeaderShare;
    this.tdsTvChannelHeaderCountdown = tdsTvChannelHeaderCountdown;
    this.tdsTvChannelHeaderFeelingCount = tdsTvChannelHeaderFeelingCount;
    this.tdsTvChannelHeaderStatus = tdsTvChannelHeaderStatus;
    this.tdsTvChannelHeaderTitle = tdsTvChannelHeaderTitle;
    this.tdsVgChannelHeaderMainFunctions = tdsVgChannelHeaderMainFunctions;
    this.tdsVgChannelHeaderTagContainer = tdsVgChannelHeaderTagContainer;
  }

  /**
   * Returns the searched container rather than a separate inflated root, because inflate binds the
   * parent it was given.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time. A null parent is rejected here with the
    // message "parent", before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater call always attaches the inflated views to parent. There is
    // no attachToParent option, and the caller's container changes as a side effect.
    inflater.inflate(R.layout.tds_view_channel_header, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewChannelHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id left in "id".
    int id;
    // Each step sets id before its lookup, so a break leaves the id of the missing view. For
    // example, if both the more button and the title were absent, the message would name
    // tds_iv_channel_header_more, because it is checked first.
    missingId: {
      id = R.id.tds_barrier_channel_header;
      // findChildViewById returns a generic View subtype, so this assignment casts it. A view with
      // this id but another class throws ClassCastException instead of reaching the break.
      Barrier tdsBarrierChannelHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsBarrierChannelHeader == null) {
        break missingId;
      }

      id = R.id.tds_barrier_channel_header_menu_button;
      Barrier tdsBarrierChannelHeaderMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsBarrierChannelHeaderMenuButton == null) {
        break missingId;
      }

      id = R.id.tds_channel_header_divider;
      View tdsChannelHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_header_badge;
      ImageView tdsIvChannelHeaderBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelHeaderBadge == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_header_close;
      ImageView tdsIvChannelHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelHeaderClose == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_header_feeling;
      ImageView tdsIvChannelHeaderFeeling = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelHeaderFeeling == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_header_more;
      ImageView tdsIvChannelHeaderMore = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelHeaderMore == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_header_share;
      ImageView tdsIvChannelHeaderShare = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelHeaderShare == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_header_countdown;
      CountDownTimerTextView tdsTvChannelHeaderCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelHeaderCountdown == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_header_feeling_count;
      TextView tdsTvChannelHeaderFeelingCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelHeaderFeelingCount == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_header_status;
      TextView tdsTvChannelHeaderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelHeaderStatus == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_header_title;
      TextView tdsTvChannelHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tds_vg_channel_header_main_functions;
      LinearLayout tdsVgChannelHeaderMainFunctions = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgChannelHeaderMainFunctions == null) {
        break missingId;
      }

      id = R.id.tds_vg_channel_header_tag_container;
      FrameLayout tdsVgChannelHeaderTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgChannelHeaderTagContainer == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found. The arguments must stay in the
      // constructor's order, since several share a type and a swap would still compile.
      return new TdsViewChannelHeaderBinding(rootView, tdsBarrierChannelHeader,
          tdsBarrierChannelHeaderMenuButton, tdsChannelHeaderDivider, tdsIvChannelHeaderBadge,
          tdsIvChannelHeaderClose, tdsIvChannelHeaderFeeling, tdsIvChannelHeaderMore,
          tdsIvChannelHeaderShare, tdsTvChannelHeaderCountdown, tdsTvChannelHeaderFeelingCount,
          tdsTvChannelHeaderStatus, tdsTvChannelHeaderTitle, tdsVgChannelHeaderMainFunctions,
          tdsVgChannelHeaderTagContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
