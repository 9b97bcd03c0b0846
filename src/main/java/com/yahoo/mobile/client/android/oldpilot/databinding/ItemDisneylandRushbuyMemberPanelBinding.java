/*
 * Binds the rush-buy member panel item, whose layout root is a MemberPanelContainer. bind casts
 * the root and stores it both as the private root and as the public disneylandRushBuyMemberPanel.
 * The two fields therefore always hold the same object, and no child lookup can fail.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelContainer;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemDisneylandRushbuyMemberPanelBinding implements ViewBinding {
  @NonNull
  private final MemberPanelContainer rootView;

  @NonNull
  public final MemberPanelContainer disneylandRushBuyMemberPanel;

  private ItemDisneylandRushbuyMemberPanelBinding(@NonNull MemberPanelContainer rootView,
      @NonNull MemberPanelContainer disneylandRushBuyMemberPanel) {
    this.rootView = rootView;
    this.disneylandRushBuyMemberPanel = disneylandRushBuyMemberPanel;
  }

  @Override
  @NonNull
  public MemberPanelContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisneylandRushbuyMemberPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisneylandRushbuyMemberPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params only. Attaching, when asked for, happens separately, so
    // the return value stays the panel root.
    View root = inflater.inflate(R.layout.item_disneyland_rushbuy_member_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisneylandRushbuyMemberPanelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The panel is the root itself, not a child, so it comes from a cast. A root of another type
    // throws ClassCastException here.
    MemberPanelContainer disneylandRushBuyMemberPanel = (MemberPanelContainer) rootView;

    return new ItemDisneylandRushbuyMemberPanelBinding((MemberPanelContainer) rootView, disneylandRushBuyMemberPanel);
  }
}
