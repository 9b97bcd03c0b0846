/*
 * Holds typed references to the title and subtitle text views of a rush-buy tab whose root is a
 * LinearLayout. Instances come from inflate, which builds the layout and optionally attaches it,
 * or from bind on an already inflated view. Both paths end in bind, which checks that both
 * children exist.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewDisneylandRushbuyTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disneylandRushBuyTabSubtitle;

  @NonNull
  public final TextView disneylandRushBuyTabTitle;

  private ViewDisneylandRushbuyTabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView disneylandRushBuyTabSubtitle, @NonNull TextView disneylandRushBuyTabTitle) {
    this.rootView = rootView;
    this.disneylandRushBuyTabSubtitle = disneylandRushBuyTabSubtitle;
    this.disneylandRushBuyTabTitle = disneylandRushBuyTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisneylandRushbuyTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDisneylandRushbuyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed with attach set to false so that its layout params are applied to
    // root. Attaching is done as a separate step, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.view_disneyland_rushbuy_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDisneylandRushbuyTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.disneyland_rush_buy_tab_subtitle;
      TextView disneylandRushBuyTabSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyTabSubtitle == null) {
        break missingId;
      }

      id = R.id.disneyland_rush_buy_tab_title;
      TextView disneylandRushBuyTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyTabTitle == null) {
        break missingId;
      }

      return new ViewDisneylandRushbuyTabBinding((LinearLayout) rootView,
          disneylandRushBuyTabSubtitle, disneylandRushBuyTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
