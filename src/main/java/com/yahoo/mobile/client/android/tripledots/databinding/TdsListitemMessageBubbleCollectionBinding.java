/*
 * Wraps one inflated collection list item and gives direct, typed access to its seventeen child
 * views. Each view is looked up once in bind and kept in a public final field. inflate creates the
 * view tree and hands it to bind, which works through the ids in a fixed order. bind returns a
 * filled holder only when every lookup succeeds; otherwise it throws, naming the first id that was
 * absent. The root must itself be a ConstraintLayout, and that same object is stored twice: as the
 * private root and as tdsVgMessageBubbleCollection.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmojiPicker;
import com.yahoo.mobile.client.android.tripledots.ui.RoundFrameLayout;

public final class TdsListitemMessageBubbleCollectionBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to ConstraintLayout. It is returned by getRoot and is
   * the same object as tdsVgMessageBubbleCollection.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class with this id in the layout passes the lookup in bind.
   */
  @NonNull
  public final View tdsDividerMessageBubbleCollectionLottery;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references, so those
   * views can be toggled with one call.
   */
  @NonNull
  public final Group tdsGroupMessageBubbleCollectionLotteryCancel;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionLotteryCancelMask;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionLotteryCancelStamp;

  /**
   * A LinearLayout, so any children added to it at run time are laid out in one line by its
   * orientation.
   */
  @NonNull
  public final LinearLayout tdsLlMessageBubbleCollectionLotteryPrizeList;

  @NonNull
  public final EmojiPicker tdsMessageBubbleCollectionLotteryEmojiPicker;

  /**
   * Also a Group, separate from tdsGroupMessageBubbleCollectionLotteryCancel, so its referenced
   * views can be toggled without touching that set.
   */
  @NonNull
  public final Group tdsMessageBubbleCollectionLotteryGroup;

  @NonNull
  public final TextView tdsTvMessageBubbleCollectionKeyAction;

  @NonNull
  public final TextView tdsTvMessageBubbleCollectionLotteryDeadline;

  @NonNull
  public final TextView tdsTvMessageBubbleCollectionLotteryEmojiTitle;

  @NonNull
  public final TextView tdsTvMessageBubbleCollectionLotteryStatus;

  @NonNull
  public final TextView tdsTvMessageBubbleCollectionLotteryTitle;

  @NonNull
  public final TextView tdsTvMessageBubbleCollectionSubtitle;

  @NonNull
  public final TextView tdsTvMessageBubbleCollectionTitle;

  /**
   * Not found by id: bind stores the root view itself here, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout tdsVgMessageBubbleCollection;

  /**
   * Unlike tdsVgMessageBubbleCollection, this one is found by id under the root, so it is a
   * different view from the root.
   */
  @NonNull
  public final ConstraintLayout tdsVgMessageBubbleCollectionContainer;

  @NonNull
  public final RoundFrameLayout tdsViewMessageBubbleCollectionImagesContainer;

  /**
   * Private, so instances come only from bind, after every argument has been checked as non-null.
   * The parameter order must match the argument order at the return in bind. Several neighbouring
   * parameters share the TextView type, so a reorder would swap fields with no compile error.
   */
  private TdsListitemMessageBubbleCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsDividerMessageBubbleCollectionLottery,
      @NonNull Group tdsGroupMessageBubbleCollectionLotteryCancel,
      @NonNull ImageView tdsIvMessageBubbleCollectionLotteryCancelMask,
      @NonNull ImageView tdsIvMessageBubbleCollectionLotteryCancelStamp,
      @NonNull LinearLayout tdsLlMessageBubbleCollectionLotteryPrizeList,
      @NonNull EmojiPicker tdsMessageBubbleCollectionLotteryEmojiPicker,
      @NonNull Group tdsMessageBubbleCollectionLotteryGroup,
      @NonNull TextView tdsTvMessageBubbleCollectionKeyAction,
      @NonNull TextView tdsTvMessageBubbleCollectionLotteryDeadline,
      @NonNull TextView tdsTvMessageBubbleCollectionLotteryEmojiTitle,
      @NonNull TextView tdsTvMessageBubbleCollectionLotteryStatus,
      @NonNull TextView tdsTvMessageBubbleCollectionLotteryTitle,
      @NonNull TextView tdsTvMessageBubbleCollectionSubtitle,
      @NonNull TextView tdsTvMessageBubbleCollectionTitle,
      @NonNull ConstraintLayout tdsVgMessageBubbleCollection,
      @NonNull ConstraintLayout tdsVgMessageBubbleCollectionContainer,
      @NonNull RoundFrameLayout tdsViewMessageBubbleCollectionImagesContainer) {
    this.rootView = rootView;
    this.tdsDividerMessageBubbleCollectionLottery = tdsDividerMessageBubbleCollectionLottery;
    this.tdsGroupMessageBubbleCollectionLotteryCancel = tdsGroupMessageBubbleCollectionLotteryCancel;
    this.tdsIvMessageBubbleCollectionLotteryCancelMask = tdsIvMessageBubbleCollectionLotteryCancelMask;
    this.tdsIvMessageBubbleCollectionLotteryCancelStamp = tdsIvMessageBubbleCollectionLotteryCancelStamp;
    this.tdsLlMessageBubbleCollectionLotteryPrizeList = tdsLlMessageBubbleCollectionLotteryPrizeList;
    this.tdsMessageBubbleCollectionLotteryEmojiPicker = tdsMessageBubbleCollectionLotteryEmojiPicker;
    this.tdsMessageBubbleCollectionLotteryGroup = tdsMessageBubbleCollectionLotteryGroup;
    this.tdsTvMessageBubbleCollectionKeyAction = tdsTvMessageBubbleCollectionKeyAction;
    this.tdsTvMessageBubbleCollectionLotteryDeadline = tdsTvMessageBubbleCollectionLotteryDeadline;
    this.tdsTvMessageBubbleCollectionLotteryEmojiTitle = tdsTvMessageBubbleCollectionLotteryEmojiTitle;
    this.tdsTvMessageBubbleCollectionLotteryStatus = tdsTvMessageBubbleCollectionLotteryStatus;
    this.tdsTvMessageBubbleCollectionLotteryTitle = tdsTvMessageBubbleCollectionLotteryTitle;
    this.tdsTvMessageBubbleCollectionSubtitle = tdsTvMessageBubbleCollectionSubtitle;
    this.tdsTvMessageBubbleCollectionTitle = tdsTvMessageBubbleCollectionTitle;
    this.tdsVgMessageBubbleCollection = tdsVgMessageBubbleCollection;
    this.tdsVgMessageBubbleCollectionContainer = tdsVgMessageBubbleCollectionContainer;
    this.tdsViewMessageBubbleCollectionImagesContainer = tdsViewMessageBubbleCollectionImagesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleCollectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is created without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the parent's layout params
    // without adding the view. Adding happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a layout missing a required id fails right here, at inflation.
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleCollectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id before searching. A null result breaks out of this labeled block with id
    // naming the missing view. For example, if the first four lookups succeed and the cancel stamp
    // image is absent, control jumps to the throw, and the prize list and all later ids are never
    // searched.
    missingId: {
      id = R.id.tds_divider_message_bubble_collection_lottery;
      // findChildViewById takes its return type from the variable it is assigned to. A view found
      // under this id but of a different class than the declared one fails with
      // ClassCastException, not with the missing-view message.
      View tdsDividerMessageBubbleCollectionLottery = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerMessageBubbleCollectionLottery == null) {
        break missingId;
      }

      id = R.id.tds_group_message_bubble_collection_lottery_cancel;
      Group tdsGroupMessageBubbleCollectionLotteryCancel = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupMessageBubbleCollectionLotteryCancel == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_collection_lottery_cancel_mask;
      ImageView tdsIvMessageBubbleCollectionLotteryCancelMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionLotteryCancelMask == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_collection_lottery_cancel_stamp;
      ImageView tdsIvMessageBubbleCollectionLotteryCancelStamp = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionLotteryCancelStamp == null) {
        break missingId;
      }

      id = R.id.tds_ll_message_bubble_collection_lottery_prize_list;
      LinearLayout tdsLlMessageBubbleCollectionLotteryPrizeList = ViewBindings.findChildViewById(rootView, id);
      if (tdsLlMessageBubbleCollectionLotteryPrizeList == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_collection_lottery_emoji_picker;
      EmojiPicker tdsMessageBubbleCollectionLotteryEmojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCollectionLotteryEmojiPicker == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_collection_lottery_group;
      Group tdsMessageBubbleCollectionLotteryGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCollectionLotteryGroup == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_collection_key_action;
      TextView tdsTvMessageBubbleCollectionKeyAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCollectionKeyAction == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_collection_lottery_deadline;
      TextView tdsTvMessageBubbleCollectionLotteryDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCollectionLotteryDeadline == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_collection_lottery_emoji_title;
      TextView tdsTvMessageBubbleCollectionLotteryEmojiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCollectionLotteryEmojiTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_collection_lottery_status;
      TextView tdsTvMessageBubbleCollectionLotteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCollectionLotteryStatus == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_collection_lottery_title;
      TextView tdsTvMessageBubbleCollectionLotteryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCollectionLotteryTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_collection_subtitle;
      TextView tdsTvMessageBubbleCollectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCollectionSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_collection_title;
      TextView tdsTvMessageBubbleCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCollectionTitle == null) {
        break missingId;
      }

      // This is a cast of the root, not a search. A root that is not a ConstraintLayout fails here
      // with ClassCastException, and id keeps its last value.
      ConstraintLayout tdsVgMessageBubbleCollection = (ConstraintLayout) rootView;

      id = R.id.tds_vg_message_bubble_collection_container;
      ConstraintLayout tdsVgMessageBubbleCollectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgMessageBubbleCollectionContainer == null) {
        break missingId;
      }

      id = R.id.tds_view_message_bubble_collection_images_container;
      RoundFrameLayout tdsViewMessageBubbleCollectionImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewMessageBubbleCollectionImagesContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen searched views were found. The root is passed twice: once as
      // the private root and once as tdsVgMessageBubbleCollection.
      return new TdsListitemMessageBubbleCollectionBinding((ConstraintLayout) rootView,
          tdsDividerMessageBubbleCollectionLottery, tdsGroupMessageBubbleCollectionLotteryCancel,
          tdsIvMessageBubbleCollectionLotteryCancelMask,
          tdsIvMessageBubbleCollectionLotteryCancelStamp, tdsLlMessageBubbleCollectionLotteryPrizeList,
          tdsMessageBubbleCollectionLotteryEmojiPicker, tdsMessageBubbleCollectionLotteryGroup,
          tdsTvMessageBubbleCollectionKeyAction, tdsTvMessageBubbleCollectionLotteryDeadline,
          tdsTvMessageBubbleCollectionLotteryEmojiTitle, tdsTvMessageBubbleCollectionLotteryStatus,
          tdsTvMessageBubbleCollectionLotteryTitle, tdsTvMessageBubbleCollectionSubtitle,
          tdsTvMessageBubbleCollectionTitle, tdsVgMessageBubbleCollection,
          tdsVgMessageBubbleCollectionContainer, tdsViewMessageBubbleCollectionImagesContainer);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message shows
    // a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
