package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_lottery_prize_group layout, whose views are merged straight into the
 * parent that inflate is given.
 */
public final class TdsViewLotteryPrizeGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tdsBtnLotteryPrizeItemAdd;

  private TdsViewLotteryPrizeGroupBinding(@NonNull View rootView,
      @NonNull TextView tdsBtnLotteryPrizeItemAdd) {
    this.rootView = rootView;
    this.tdsBtnLotteryPrizeItemAdd = tdsBtnLotteryPrizeItemAdd;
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
  public static TdsViewLotteryPrizeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_lottery_prize_group, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewLotteryPrizeGroupBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_btn_lottery_prize_item_add;
      TextView tdsBtnLotteryPrizeItemAdd = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnLotteryPrizeItemAdd == null) {
        break missingId;
      }

      return new TdsViewLotteryPrizeGroupBinding(rootView, tdsBtnLotteryPrizeItemAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
