/*
 * Binds the campaign message bubble layout, exposing thirteen public view fields so display code
 * can set titles, status text, a countdown and the two CampaignCodeView panels directly. inflate
 * produces the view tree and then calls bind, and bind can also be called on its own with a root
 * inflated elsewhere. bind looks up twelve children by ID in a fixed order and reuses the root for
 * tdsVgMessageBubbleCampaignContent. The only outcomes are a fully populated instance or an
 * exception naming the first absent ID.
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
import com.yahoo.mobile.client.android.tripledots.ui.CampaignCodeView;
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView;

public final class TdsListitemMessageBubbleCampaignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so a view of any class with this ID satisfies the lookup; the same holds
   * for the status divider below.
   */
  @NonNull
  public final View tdsDividerMessageBubbleCampaignKeyAction;

  @NonNull
  public final View tdsDividerMessageBubbleCampaignStatus;

  @NonNull
  public final ImageView tdsIvMessageBubbleCampaignCountdown;

  @NonNull
  public final ImageView tdsIvMessageBubbleCampaignNoStatus;

  /**
   * Declared as CountDownTimerTextView, so the view carrying this ID must be of that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final CountDownTimerTextView tdsTvMessageBubbleCampaignCountdown;

  @NonNull
  public final TextView tdsTvMessageBubbleCampaignKeyAction;

  @NonNull
  public final TextView tdsTvMessageBubbleCampaignNoStatus;

  @NonNull
  public final TextView tdsTvMessageBubbleCampaignStatus;

  @NonNull
  public final TextView tdsTvMessageBubbleCampaignTitle;

  /**
   * Not a child: bind assigns the root view here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout tdsVgMessageBubbleCampaignContent;

  @NonNull
  public final CampaignCodeView tdsVgMessageBubbleCampaignLeft;

  /**
   * A ConstraintLayout found by lookup, unlike tdsVgMessageBubbleCampaignContent. The no-status
   * ImageView and TextView share its name stem, but bind looks each of them up from the root
   * independently.
   */
  @NonNull
  public final ConstraintLayout tdsVgMessageBubbleCampaignNoStatus;

  @NonNull
  public final CampaignCodeView tdsVgMessageBubbleCampaignRight;

  /**
   * Takes the root plus thirteen views in the order bind passes them. Several share a type, so
   * swapping two arguments of the same type would still compile.
   */
  private TdsListitemMessageBubbleCampaignBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsDividerMessageBubbleCampaignKeyAction,
      @NonNull View tdsDividerMessageBubbleCampaignStatus,
      @NonNull ImageView tdsIvMessageBubbleCampaignCountdown,
      @NonNull ImageView tdsIvMessageBubbleCampaignNoStatus,
      @NonNull CountDownTimerTextView tdsTvMessageBubbleCampaignCountdown,
      @NonNull TextView tdsTvMessageBubbleCampaignKeyAction,
      @NonNull TextView tdsTvMessageBubbleCampaignNoStatus,
      @NonNull TextView tdsTvMessageBubbleCampaignStatus,
      @NonNull TextView tdsTvMessageBubbleCampaignTitle,
      @NonNull ConstraintLayout tdsVgMessageBubbleCampaignContent,
      @NonNull CampaignCodeView tdsVgMessageBubbleCampaignLeft,
      @NonNull ConstraintLayout tdsVgMessageBubbleCampaignNoStatus,
      @NonNull CampaignCodeView tdsVgMessageBubbleCampaignRight) {
    this.rootView = rootView;
    this.tdsDividerMessageBubbleCampaignKeyAction = tdsDividerMessageBubbleCampaignKeyAction;
    this.tdsDividerMessageBubbleCampaignStatus = tdsDividerMessageBubbleCampaignStatus;
    this.tdsIvMessageBubbleCampaignCountdown = tdsIvMessageBubbleCampaignCountdown;
    this.tdsIvMessageBubbleCampaignNoStatus = tdsIvMessageBubbleCampaignNoStatus;
    this.tdsTvMessageBubbleCampaignCountdown = tdsTvMessageBubbleCampaignCountdown;
    this.tdsTvMessageBubbleCampaignKeyAction = tdsTvMessageBubbleCampaignKeyAction;
    this.tdsTvMessageBubbleCampaignNoStatus = tdsTvMessageBubbleCampaignNoStatus;
    this.tdsTvMessageBubbleCampaignStatus = tdsTvMessageBubbleCampaignStatus;
    this.tdsTvMessageBubbleCampaignTitle = tdsTvMessageBubbleCampaignTitle;
    this.tdsVgMessageBubbleCampaignContent = tdsVgMessageBubbleCampaignContent;
    this.tdsVgMessageBubbleCampaignLeft = tdsVgMessageBubbleCampaignLeft;
    this.tdsVgMessageBubbleCampaignNoStatus = tdsVgMessageBubbleCampaignNoStatus;
    this.tdsVgMessageBubbleCampaignRight = tdsVgMessageBubbleCampaignRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calls the inflater with attachToRoot false even when attachToParent is true, so the parent
    // only supplies layout params. The manual addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional addView, so if a lookup fails the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleCampaignBinding bind(@NonNull View rootView) {
    // Updated before each lookup and read only on the failure path, where it identifies the lookup
    // that returned null.
    int id;
    // A break from anywhere in this block skips the return and lands on the throw. Of the twelve
    // lookups, the one that fails first is the one reported.
    missingId: {
      id = R.id.tds_divider_message_bubble_campaign_key_action;
      View tdsDividerMessageBubbleCampaignKeyAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerMessageBubbleCampaignKeyAction == null) {
        break missingId;
      }

      id = R.id.tds_divider_message_bubble_campaign_status;
      View tdsDividerMessageBubbleCampaignStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerMessageBubbleCampaignStatus == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_campaign_countdown;
      ImageView tdsIvMessageBubbleCampaignCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCampaignCountdown == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_campaign_no_status;
      ImageView tdsIvMessageBubbleCampaignNoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCampaignNoStatus == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_campaign_countdown;
      CountDownTimerTextView tdsTvMessageBubbleCampaignCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCampaignCountdown == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_campaign_key_action;
      TextView tdsTvMessageBubbleCampaignKeyAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCampaignKeyAction == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_campaign_no_status;
      TextView tdsTvMessageBubbleCampaignNoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCampaignNoStatus == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_campaign_status;
      TextView tdsTvMessageBubbleCampaignStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCampaignStatus == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_campaign_title;
      TextView tdsTvMessageBubbleCampaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleCampaignTitle == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused. A root of another class throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout tdsVgMessageBubbleCampaignContent = (ConstraintLayout) rootView;

      id = R.id.tds_vg_message_bubble_campaign_left;
      CampaignCodeView tdsVgMessageBubbleCampaignLeft = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgMessageBubbleCampaignLeft == null) {
        break missingId;
      }

      id = R.id.tds_vg_message_bubble_campaign_no_status;
      ConstraintLayout tdsVgMessageBubbleCampaignNoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgMessageBubbleCampaignNoStatus == null) {
        break missingId;
      }

      id = R.id.tds_vg_message_bubble_campaign_right;
      CampaignCodeView tdsVgMessageBubbleCampaignRight = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgMessageBubbleCampaignRight == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. The root is cast again for the
      // rootView argument, giving the same object as tdsVgMessageBubbleCampaignContent.
      return new TdsListitemMessageBubbleCampaignBinding((ConstraintLayout) rootView,
          tdsDividerMessageBubbleCampaignKeyAction, tdsDividerMessageBubbleCampaignStatus,
          tdsIvMessageBubbleCampaignCountdown, tdsIvMessageBubbleCampaignNoStatus,
          tdsTvMessageBubbleCampaignCountdown, tdsTvMessageBubbleCampaignKeyAction,
          tdsTvMessageBubbleCampaignNoStatus, tdsTvMessageBubbleCampaignStatus,
          tdsTvMessageBubbleCampaignTitle, tdsVgMessageBubbleCampaignContent,
          tdsVgMessageBubbleCampaignLeft, tdsVgMessageBubbleCampaignNoStatus,
          tdsVgMessageBubbleCampaignRight);
    }
    // For example, a missing countdown view yields a message ending in
    // <package>:id/tds_tv_message_bubble_campaign_countdown, built with concat rather than
    // formatting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
