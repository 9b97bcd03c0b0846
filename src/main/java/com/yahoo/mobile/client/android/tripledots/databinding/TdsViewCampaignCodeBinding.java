/*
 * Binds six child views of a layout that is merged into a parent supplied by the caller, so the
 * binding's root is that parent rather than a view of its own. inflate adds the views to the
 * parent and then hands the parent to bind. bind may also be called directly on any view that
 * already contains these children. Lookups follow a fixed order, and the first absent id stops the
 * search and is reported by name in a NullPointerException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_campaign_code layout, whose views are merged straight into the parent
 * that inflate is given.
 */
public final class TdsViewCampaignCodeBinding implements ViewBinding {
  /**
   * The parent given to inflate, or whatever view bind received. No cast is applied, so any View
   * type is accepted here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsIvCampaignCodeCoupon;

  @NonNull
  public final TextView tdsTvCampaignCodeDiscount;

  @NonNull
  public final TextView tdsTvCampaignCodeCode;

  @NonNull
  public final TextView tdsTvCampaignCodeRule;

  @NonNull
  public final TextView tdsTvCampaignCodeCount;

  @NonNull
  public final View tdsViewCampaignCodeMask;

  private TdsViewCampaignCodeBinding(@NonNull View rootView,
      @NonNull ImageView tdsIvCampaignCodeCoupon, @NonNull TextView tdsTvCampaignCodeDiscount,
      @NonNull TextView tdsTvCampaignCodeCode, @NonNull TextView tdsTvCampaignCodeRule,
      @NonNull TextView tdsTvCampaignCodeCount, @NonNull View tdsViewCampaignCodeMask) {
    this.rootView = rootView;
    this.tdsIvCampaignCodeCoupon = tdsIvCampaignCodeCoupon;
    this.tdsTvCampaignCodeDiscount = tdsTvCampaignCodeDiscount;
    this.tdsTvCampaignCodeCode = tdsTvCampaignCodeCode;
    this.tdsTvCampaignCodeRule = tdsTvCampaignCodeRule;
    this.tdsTvCampaignCodeCount = tdsTvCampaignCodeCount;
    this.tdsViewCampaignCodeMask = tdsViewCampaignCodeMask;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewCampaignCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with an exception naming the argument, before the inflater sees a missing
    // parent, since merged content has nowhere else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent whenever parent is non-null,
    // so the new views become children of parent here.
    inflater.inflate(R.layout.tds_view_campaign_code, parent);
    // bind searches all of parent's children. A view that parent already held with one of these
    // ids could therefore be matched instead of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static TdsViewCampaignCodeBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_campaign_code_coupon;
      ImageView tdsIvCampaignCodeCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvCampaignCodeCoupon == null) {
        break missingId;
      }

      id = R.id.tds_tv_campaign_code_discount;
      TextView tdsTvCampaignCodeDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCampaignCodeDiscount == null) {
        break missingId;
      }

      id = R.id.tds_tv_campaign_code_code;
      TextView tdsTvCampaignCodeCode = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCampaignCodeCode == null) {
        break missingId;
      }

      id = R.id.tds_tv_campaign_code_rule;
      TextView tdsTvCampaignCodeRule = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCampaignCodeRule == null) {
        break missingId;
      }

      id = R.id.tds_tv_campaign_code_count;
      TextView tdsTvCampaignCodeCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCampaignCodeCount == null) {
        break missingId;
      }

      id = R.id.tds_view_campaign_code_mask;
      View tdsViewCampaignCodeMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewCampaignCodeMask == null) {
        break missingId;
      }

      // All six children were found. rootView is stored as given, without a cast.
      return new TdsViewCampaignCodeBinding(rootView, tdsIvCampaignCodeCoupon,
          tdsTvCampaignCodeDiscount, tdsTvCampaignCodeCode, tdsTvCampaignCodeRule,
          tdsTvCampaignCodeCount, tdsViewCampaignCodeMask);
    }
    // Example: if the coupon image and discount text are found but tds_tv_campaign_code_code is
    // not, id is left at that value, and getResourceName turns it into the full name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
