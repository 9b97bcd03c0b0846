/*
 * Gives typed, final references to the views of the biz connect picker layout so callers reach
 * them without repeated id lookups. Either inflate overload loads the layout and passes the new
 * root to bind. bind looks up each required child id in a fixed order and builds the holder only
 * when all of them are found. The first lookup that returns nothing ends binding with a
 * NullPointerException naming that id, so a holder never exists with a null field. Fields are set
 * once in the constructor and never reassigned.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Each public field holds the view found beneath the root under the matching id, and its declared
 * type must match the view type that id has in the layout, or the lookup in bind fails with a
 * ClassCastException.
 */
public final class TdsFragmentBizConnectPickerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnLogOut;

  @NonNull
  public final ConstraintLayout tdsContainer;

  @NonNull
  public final View tdsContainerMask;

  @NonNull
  public final ShapeableImageView tdsIvAvatar;

  @NonNull
  public final ImageView tdsIvBroadcast;

  @NonNull
  public final ImageView tdsIvChannelBadge;

  @NonNull
  public final ImageView tdsIvClose;

  @NonNull
  public final ImageView tdsIvQrCode;

  @NonNull
  public final ImageView tdsIvSettings;

  @NonNull
  public final ImageView tdsIvShare;

  @NonNull
  public final View tdsLoadingMask;

  @NonNull
  public final RecyclerView tdsRecyclerview;

  @NonNull
  public final View tdsShareQrCodeHeaderDivider;

  @NonNull
  public final SwitchMaterial tdsSwitch;

  @NonNull
  public final TextView tdsTvChannelName;

  @NonNull
  public final TextView tdsTvChannelSubtitle;

  @NonNull
  public final TextView tdsTvInactive;

  /**
   * Holds the stub itself; once ViewStub.inflate runs, the stub removes itself from the hierarchy,
   * so this field does not point at the inflated loading view.
   */
  @NonNull
  public final ViewStub tdsViewStubLoading;

  /**
   * Private so that a holder can only come from bind, which has already checked that every
   * argument is non-null.
   */
  private TdsFragmentBizConnectPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton tdsBtnLogOut, @NonNull ConstraintLayout tdsContainer,
      @NonNull View tdsContainerMask, @NonNull ShapeableImageView tdsIvAvatar,
      @NonNull ImageView tdsIvBroadcast, @NonNull ImageView tdsIvChannelBadge,
      @NonNull ImageView tdsIvClose, @NonNull ImageView tdsIvQrCode,
      @NonNull ImageView tdsIvSettings, @NonNull ImageView tdsIvShare, @NonNull View tdsLoadingMask,
      @NonNull RecyclerView tdsRecyclerview, @NonNull View tdsShareQrCodeHeaderDivider,
      @NonNull SwitchMaterial tdsSwitch, @NonNull TextView tdsTvChannelName,
      @NonNull TextView tdsTvChannelSubtitle, @NonNull TextView tdsTvInactive,
      @NonNull ViewStub tdsViewStubLoading) {
    this.rootView = rootView;
    this.tdsBtnLogOut = tdsBtnLogOut;
    this.tdsContainer = tdsContainer;
    this.tdsContainerMask = tdsContainerMask;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsIvBroadcast = tdsIvBroadcast;
    this.tdsIvChannelBadge = tdsIvChannelBadge;
    this.tdsIvClose = tdsIvClose;
    this.tdsIvQrCode = tdsIvQrCode;
    this.tdsIvSettings = tdsIvSettings;
    this.tdsIvShare = tdsIvShare;
    this.tdsLoadingMask = tdsLoadingMask;
    this.tdsRecyclerview = tdsRecyclerview;
    this.tdsShareQrCodeHeaderDivider = tdsShareQrCodeHeaderDivider;
    this.tdsSwitch = tdsSwitch;
    this.tdsTvChannelName = tdsTvChannelName;
    this.tdsTvChannelSubtitle = tdsTvChannelSubtitle;
    this.tdsTvInactive = tdsTvInactive;
    this.tdsViewStubLoading = tdsViewStubLoading;
  }

  /**
   * Returns the CoordinatorLayout that bind was given; every bound view was found beneath it.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentBizConnectPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be turned into layout params, so the
    // caller gets a detached view without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBizConnectPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params for the
    // root; attaching, when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.tds_fragment_biz_connect_picker, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root is added, so a missing view throws with the root already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBizConnectPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Any break leaves this block with id holding the resource id whose lookup failed; the success
    // path returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.tds_btn_log_out;
      // findChildViewById searches the views beneath rootView, and the result is cast to the
      // declared local type.
      MaterialButton tdsBtnLogOut = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnLogOut == null) {
        break missingId;
      }

      id = R.id.tds_container;
      ConstraintLayout tdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsContainer == null) {
        break missingId;
      }

      id = R.id.tds_container_mask;
      View tdsContainerMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsContainerMask == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar;
      ShapeableImageView tdsIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_broadcast;
      ImageView tdsIvBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBroadcast == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_badge;
      ImageView tdsIvChannelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelBadge == null) {
        break missingId;
      }

      id = R.id.tds_iv_close;
      ImageView tdsIvClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvClose == null) {
        break missingId;
      }

      id = R.id.tds_iv_qr_code;
      ImageView tdsIvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvQrCode == null) {
        break missingId;
      }

      id = R.id.tds_iv_settings;
      ImageView tdsIvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvSettings == null) {
        break missingId;
      }

      id = R.id.tds_iv_share;
      ImageView tdsIvShare = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvShare == null) {
        break missingId;
      }

      id = R.id.tds_loading_mask;
      View tdsLoadingMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingMask == null) {
        break missingId;
      }

      id = R.id.tds_recyclerview;
      RecyclerView tdsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsRecyclerview == null) {
        break missingId;
      }

      id = R.id.tds_share_qr_code_header_divider;
      View tdsShareQrCodeHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsShareQrCodeHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_switch;
      SwitchMaterial tdsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwitch == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_name;
      TextView tdsTvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelName == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_subtitle;
      TextView tdsTvChannelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_inactive;
      TextView tdsTvInactive = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvInactive == null) {
        break missingId;
      }

      id = R.id.tds_view_stub_loading;
      ViewStub tdsViewStubLoading = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewStubLoading == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new TdsFragmentBizConnectPickerBinding((CoordinatorLayout) rootView, tdsBtnLogOut,
          tdsContainer, tdsContainerMask, tdsIvAvatar, tdsIvBroadcast, tdsIvChannelBadge,
          tdsIvClose, tdsIvQrCode, tdsIvSettings, tdsIvShare, tdsLoadingMask, tdsRecyclerview,
          tdsShareQrCodeHeaderDivider, tdsSwitch, tdsTvChannelName, tdsTvChannelSubtitle,
          tdsTvInactive, tdsViewStubLoading);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // tds_container is reported by that name rather than a number; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported: if tds_btn_log_out and tds_switch are
    // both absent, the message names tds_btn_log_out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
