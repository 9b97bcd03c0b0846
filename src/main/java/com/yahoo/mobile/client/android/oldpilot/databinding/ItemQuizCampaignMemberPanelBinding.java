/*
 * Binds a layout whose root is itself the member panel container, so there is no child lookup.
 * Inflate builds item_quiz_campaign_member_panel and bind simply wraps its root, exposing it
 * through both getRoot and one public field.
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

public final class ItemQuizCampaignMemberPanelBinding implements ViewBinding {
  @NonNull
  private final MemberPanelContainer rootView;

  @NonNull
  public final MemberPanelContainer quizCampaignResultMemberPanel;

  private ItemQuizCampaignMemberPanelBinding(@NonNull MemberPanelContainer rootView,
      @NonNull MemberPanelContainer quizCampaignResultMemberPanel) {
    this.rootView = rootView;
    this.quizCampaignResultMemberPanel = quizCampaignResultMemberPanel;
  }

  @Override
  @NonNull
  public MemberPanelContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizCampaignMemberPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizCampaignMemberPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quiz_campaign_member_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizCampaignMemberPanelBinding bind(@NonNull View rootView) {
    // With no children to search, an explicit null test is the only check, and a null root fails
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The panel field is the root cast, so both fields refer to one object, and a root of any
    // other type throws ClassCastException.
    MemberPanelContainer quizCampaignResultMemberPanel = (MemberPanelContainer) rootView;

    return new ItemQuizCampaignMemberPanelBinding((MemberPanelContainer) rootView,
        quizCampaignResultMemberPanel);
  }
}
