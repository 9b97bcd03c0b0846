/*
 * Holds typed references to the five child views of the tds_listitem_biz_connect layout, which sit
 * under a ConstraintLayout root. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an already inflated view straight to bind.
 * bind looks up each child by id in a fixed order and constructs the object only once all five are
 * found, so every public field is non-null for the life of the instance. A missing child surfaces
 * as a NullPointerException naming the resource, and a root that is not a ConstraintLayout
 * surfaces as a ClassCastException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_listitem_biz_connect layout.
 */
public final class TdsListitemBizConnectBinding implements ViewBinding {
  /**
   * This is the same view that getRoot returns, and it is reachable only through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvListitemB2bAccountAvatar;

  @NonNull
  public final ImageView tdsIvListitemB2bAccountBadge;

  @NonNull
  public final TextView tdsTvListitemB2bAccountTitle;

  @NonNull
  public final ImageView tdsIvListitemB2bAccountSelected;

  @NonNull
  public final ImageView tdsIvListitemB2bAccountInactive;

  /**
   * Instances come only from bind, which has already null-checked each argument.
   */
  private TdsListitemBizConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvListitemB2bAccountAvatar,
      @NonNull ImageView tdsIvListitemB2bAccountBadge,
      @NonNull TextView tdsTvListitemB2bAccountTitle,
      @NonNull ImageView tdsIvListitemB2bAccountSelected,
      @NonNull ImageView tdsIvListitemB2bAccountInactive) {
    this.rootView = rootView;
    this.tdsIvListitemB2bAccountAvatar = tdsIvListitemB2bAccountAvatar;
    this.tdsIvListitemB2bAccountBadge = tdsIvListitemB2bAccountBadge;
    this.tdsTvListitemB2bAccountTitle = tdsTvListitemB2bAccountTitle;
    this.tdsIvListitemB2bAccountSelected = tdsIvListitemB2bAccountSelected;
    this.tdsIvListitemB2bAccountInactive = tdsIvListitemB2bAccountInactive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemBizConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes get no parent to build params from, nothing
    // is attached, and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemBizConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own top view that bind
    // expects; with true, inflate would return the parent. A non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.tds_listitem_biz_connect, parent, false);
    // Asking to attach with a null parent fails here with a NullPointerException, so a parent must
    // be given whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemBizConnectBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // Lookups run in this order, and only the first missing child is reported; with badge and
      // title both absent, the message names tds_iv_listitem_b2b_account_badge.
      id = R.id.tds_iv_listitem_b2b_account_avatar;
      ImageView tdsIvListitemB2bAccountAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemB2bAccountAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_b2b_account_badge;
      ImageView tdsIvListitemB2bAccountBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemB2bAccountBadge == null) {
        break missingId;
      }

      id = R.id.tds_tv_listitem_b2b_account_title;
      TextView tdsTvListitemB2bAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemB2bAccountTitle == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_b2b_account_selected;
      ImageView tdsIvListitemB2bAccountSelected = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemB2bAccountSelected == null) {
        break missingId;
      }

      id = R.id.tds_iv_listitem_b2b_account_inactive;
      ImageView tdsIvListitemB2bAccountInactive = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvListitemB2bAccountInactive == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new TdsListitemBizConnectBinding((ConstraintLayout) rootView,
          tdsIvListitemB2bAccountAvatar, tdsIvListitemB2bAccountBadge, tdsTvListitemB2bAccountTitle,
          tdsIvListitemB2bAccountSelected, tdsIvListitemB2bAccountInactive);
    }
    // getResourceName turns the id held at the break into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
