/*
 * Binds a rush-buy product card laid out in a ConstraintLayout with eight required children: an
 * action text, a banner image, current and market price texts, a RushProgressBar, two tag texts
 * and a title. inflate produces the tree, and bind looks up each child by id in declaration order.
 * It stops at the first absent child with an exception that names it. A binding is built only
 * after all eight are found, so callers can use every field without null checks.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushProgressBar;

public final class ItemDisneylandRushbuyProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view fields are final and set once in the private constructor, so a binding keeps the
   * views bind found for its whole life.
   */
  @NonNull
  public final TextView disneylandRushBuyProductAction;

  @NonNull
  public final ImageView disneylandRushBuyProductBannerImage;

  @NonNull
  public final TextView disneylandRushBuyProductCurrentPrice;

  @NonNull
  public final TextView disneylandRushBuyProductMarketPrice;

  @NonNull
  public final RushProgressBar disneylandRushBuyProductProgressBar;

  @NonNull
  public final TextView disneylandRushBuyProductTag;

  @NonNull
  public final TextView disneylandRushBuyProductTitle;

  @NonNull
  public final TextView disneylandRushBuyYahooTag;

  /**
   * Private, so bind is the only way in and the all-found check cannot be skipped. Arguments
   * follow the order of the lookups.
   */
  private ItemDisneylandRushbuyProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView disneylandRushBuyProductAction,
      @NonNull ImageView disneylandRushBuyProductBannerImage,
      @NonNull TextView disneylandRushBuyProductCurrentPrice,
      @NonNull TextView disneylandRushBuyProductMarketPrice,
      @NonNull RushProgressBar disneylandRushBuyProductProgressBar,
      @NonNull TextView disneylandRushBuyProductTag, @NonNull TextView disneylandRushBuyProductTitle,
      @NonNull TextView disneylandRushBuyYahooTag) {
    this.rootView = rootView;
    this.disneylandRushBuyProductAction = disneylandRushBuyProductAction;
    this.disneylandRushBuyProductBannerImage = disneylandRushBuyProductBannerImage;
    this.disneylandRushBuyProductCurrentPrice = disneylandRushBuyProductCurrentPrice;
    this.disneylandRushBuyProductMarketPrice = disneylandRushBuyProductMarketPrice;
    this.disneylandRushBuyProductProgressBar = disneylandRushBuyProductProgressBar;
    this.disneylandRushBuyProductTag = disneylandRushBuyProductTag;
    this.disneylandRushBuyProductTitle = disneylandRushBuyProductTitle;
    this.disneylandRushBuyYahooTag = disneylandRushBuyYahooTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisneylandRushbuyProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisneylandRushbuyProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the root gets params suited to it. With attach false, the inflater
    // returns the card root, and addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_disneyland_rushbuy_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisneylandRushbuyProductItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.disneyland_rush_buy_product_action;
      TextView disneylandRushBuyProductAction = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyProductAction == null) {
        // The first miss leaves the labeled block with id still set to the failed view, and later
        // lookups do not run. For example, if only the banner image is missing, the action is
        // found, the banner lookup breaks out, and the message names
        // disneyland_rush_buy_product_banner_image.
        break missingId;
      }

      id = R.id.disneyland_rush_buy_product_banner_image;
      ImageView disneylandRushBuyProductBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyProductBannerImage == null) {
        break missingId;
      }

      id = R.id.disneyland_rush_buy_product_current_price;
      TextView disneylandRushBuyProductCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyProductCurrentPrice == null) {
        break missingId;
      }

      id = R.id.disneyland_rush_buy_product_market_price;
      TextView disneylandRushBuyProductMarketPrice = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyProductMarketPrice == null) {
        break missingId;
      }

      id = R.id.disneyland_rush_buy_product_progress_bar;
      // The generic lookup returns the type the local expects. A view with this id that is not a
      // RushProgressBar therefore fails with ClassCastException rather than with the missing-view
      // error.
      RushProgressBar disneylandRushBuyProductProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyProductProgressBar == null) {
        break missingId;
      }

      id = R.id.disneyland_rush_buy_product_tag;
      TextView disneylandRushBuyProductTag = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyProductTag == null) {
        break missingId;
      }

      id = R.id.disneyland_rush_buy_product_title;
      TextView disneylandRushBuyProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyProductTitle == null) {
        break missingId;
      }

      id = R.id.disneyland_rush_buy_yahoo_tag;
      TextView disneylandRushBuyYahooTag = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushBuyYahooTag == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new ItemDisneylandRushbuyProductItemBinding((ConstraintLayout) rootView, disneylandRushBuyProductAction, disneylandRushBuyProductBannerImage, disneylandRushBuyProductCurrentPrice, disneylandRushBuyProductMarketPrice, disneylandRushBuyProductProgressBar, disneylandRushBuyProductTag, disneylandRushBuyProductTitle, disneylandRushBuyYahooTag);
    }
    // The exception text is the fixed prefix joined with the resource name of the failed id, so a
    // log shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
