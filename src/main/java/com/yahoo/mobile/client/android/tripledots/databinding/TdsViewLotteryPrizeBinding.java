/*
 * Binds the views of the tds_view_lottery_prize layout into one object. That layout holds two
 * EditTexts for a prize's name and quantity, along with their labels, a title, a close control, a
 * text-count label and two dividers. inflate attaches the layout to the given parent and binds
 * against that parent as the root. bind checks the nine children in a fixed order and throws on
 * the first one that is missing, so any binding it returns has every field set.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * The fields are final and public, so callers read the views directly. A new binding must be
 * created through bind to point at different views.
 */
public final class TdsViewLotteryPrizeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tdsDividerLotteryName;

  @NonNull
  public final View tdsDividerLotteryQuantity;

  @NonNull
  public final TextView tdsLotteryEditMemoTextCount;

  @NonNull
  public final TextView tdsPrizeItemClose;

  @NonNull
  public final EditText tdsPrizeItemName;

  @NonNull
  public final TextView tdsPrizeItemNameText;

  @NonNull
  public final EditText tdsPrizeItemQuantity;

  @NonNull
  public final TextView tdsPrizeItemQuantityText;

  @NonNull
  public final TextView tdsPrizeItemTitle;

  private TdsViewLotteryPrizeBinding(@NonNull View rootView,
      @NonNull View tdsDividerLotteryName, @NonNull View tdsDividerLotteryQuantity,
      @NonNull TextView tdsLotteryEditMemoTextCount, @NonNull TextView tdsPrizeItemClose,
      @NonNull EditText tdsPrizeItemName, @NonNull TextView tdsPrizeItemNameText,
      @NonNull EditText tdsPrizeItemQuantity, @NonNull TextView tdsPrizeItemQuantityText,
      @NonNull TextView tdsPrizeItemTitle) {
    this.rootView = rootView;
    this.tdsDividerLotteryName = tdsDividerLotteryName;
    this.tdsDividerLotteryQuantity = tdsDividerLotteryQuantity;
    this.tdsLotteryEditMemoTextCount = tdsLotteryEditMemoTextCount;
    this.tdsPrizeItemClose = tdsPrizeItemClose;
    this.tdsPrizeItemName = tdsPrizeItemName;
    this.tdsPrizeItemNameText = tdsPrizeItemNameText;
    this.tdsPrizeItemQuantity = tdsPrizeItemQuantity;
    this.tdsPrizeItemQuantityText = tdsPrizeItemQuantityText;
    this.tdsPrizeItemTitle = tdsPrizeItemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewLotteryPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent attaches the inflated views to it, and the parent, not a view from the
    // layout, becomes the binding's root that getRoot returns.
    inflater.inflate(R.layout.tds_view_lottery_prize, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewLotteryPrizeBinding bind(@NonNull View rootView) {
    int id;
    // The same labeled-block pattern applies here: id is updated before each lookup and a null
    // result breaks to the throw below, so the error always names the view that was not found.
    missingId: {
      id = R.id.tds_divider_lottery_name;
      View tdsDividerLotteryName = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerLotteryName == null) {
        break missingId;
      }

      id = R.id.tds_divider_lottery_quantity;
      View tdsDividerLotteryQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerLotteryQuantity == null) {
        break missingId;
      }

      id = R.id.tds_lottery_edit_memo_text_count;
      TextView tdsLotteryEditMemoTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsLotteryEditMemoTextCount == null) {
        break missingId;
      }

      id = R.id.tds_prize_item_close;
      TextView tdsPrizeItemClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrizeItemClose == null) {
        break missingId;
      }

      // The name and quantity inputs are typed as EditText. If the layout declared a view of
      // another type under one of these IDs, the assignment would fail at runtime with a
      // ClassCastException rather than a missing-view error.
      id = R.id.tds_prize_item_name;
      EditText tdsPrizeItemName = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrizeItemName == null) {
        break missingId;
      }

      id = R.id.tds_prize_item_name_text;
      TextView tdsPrizeItemNameText = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrizeItemNameText == null) {
        break missingId;
      }

      id = R.id.tds_prize_item_quantity;
      EditText tdsPrizeItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrizeItemQuantity == null) {
        break missingId;
      }

      id = R.id.tds_prize_item_quantity_text;
      TextView tdsPrizeItemQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrizeItemQuantityText == null) {
        break missingId;
      }

      id = R.id.tds_prize_item_title;
      TextView tdsPrizeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrizeItemTitle == null) {
        break missingId;
      }

      return new TdsViewLotteryPrizeBinding(rootView, tdsDividerLotteryName,
          tdsDividerLotteryQuantity, tdsLotteryEditMemoTextCount, tdsPrizeItemClose,
          tdsPrizeItemName, tdsPrizeItemNameText, tdsPrizeItemQuantity, tdsPrizeItemQuantityText,
          tdsPrizeItemTitle);
    }
    // This is reached only through a break, never after the return, so id here always holds the ID
    // of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
