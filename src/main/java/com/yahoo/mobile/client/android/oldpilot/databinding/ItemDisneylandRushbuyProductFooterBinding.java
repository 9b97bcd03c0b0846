/*
 * Binds the rush-buy product footer item, a layout made of one StreamFooter. bind needs no
 * lookups: it casts the root and stores it twice, in the private root behind getRoot and in the
 * public disneylandRushBuyProductFooter. Both always refer to the same view.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter;

public final class ItemDisneylandRushbuyProductFooterBinding implements ViewBinding {
  @NonNull
  private final StreamFooter rootView;

  @NonNull
  public final StreamFooter disneylandRushBuyProductFooter;

  private ItemDisneylandRushbuyProductFooterBinding(@NonNull StreamFooter rootView,
      @NonNull StreamFooter disneylandRushBuyProductFooter) {
    this.rootView = rootView;
    this.disneylandRushBuyProductFooter = disneylandRushBuyProductFooter;
  }

  @Override
  @NonNull
  public StreamFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisneylandRushbuyProductFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisneylandRushbuyProductFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here, so inflate returns the
    // footer. attachToParent true adds it below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_disneyland_rushbuy_product_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisneylandRushbuyProductFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The footer field is the root itself, so it is taken by a cast instead of a child search. A
    // root that is not a StreamFooter fails with ClassCastException.
    StreamFooter disneylandRushBuyProductFooter = (StreamFooter) rootView;

    return new ItemDisneylandRushbuyProductFooterBinding((StreamFooter) rootView, disneylandRushBuyProductFooter);
  }
}
