/*
 * Holds typed references to the views of the mcs_item_store_front_reward_header layout. The root
 * is a ConstraintLayout with a proposition card section and a reward section for the amount, login
 * and info views. Callers either inflate the layout, which passes the new root to bind, or pass an
 * already inflated root to bind directly. bind looks up each child by id and builds the holder
 * only when all eleven children are present. Every field is final and set once in the private
 * constructor, so each holder stays tied to one view tree.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;

/**
 * Instances can only come from bind, because the constructor is private.
 */
public final class McsItemStoreFrontRewardHeaderBinding implements ViewBinding {
  /**
   * This is the same object as mcsPropositionRootView. It is kept private and exposed through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View mcsPropositionClickZone;

  @NonNull
  public final View mcsPropositionDivider;

  @NonNull
  public final MaterialCardView mcsPropositionHeaderCard;

  @NonNull
  public final AppCompatImageView mcsPropositionHeaderNextIcon;

  @NonNull
  public final AppCompatImageView mcsPropositionHeaderTitleIcon;

  @NonNull
  public final MaterialTextView mcsPropositionHeaderTitleText;

  /**
   * This is not a child lookup: bind fills it with the root itself, so this field and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mcsPropositionRootView;

  /**
   * A Barrier is a constraint helper rather than a drawn widget, but it is looked up by id like
   * the other children and must be present in the layout.
   */
  @NonNull
  public final Barrier mcsRewardHeaderAmountButtonBarrier;

  @NonNull
  public final MaterialTextView mcsRewardHeaderAmountText;

  @NonNull
  public final MaterialButton mcsRewardHeaderLoginButton;

  @NonNull
  public final AppCompatImageView mcsRewardHeaderRewardInfo;

  @NonNull
  public final MaterialTextView mcsRewardHeaderTitleText;

  private McsItemStoreFrontRewardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View mcsPropositionClickZone, @NonNull View mcsPropositionDivider,
      @NonNull MaterialCardView mcsPropositionHeaderCard,
      @NonNull AppCompatImageView mcsPropositionHeaderNextIcon,
      @NonNull AppCompatImageView mcsPropositionHeaderTitleIcon,
      @NonNull MaterialTextView mcsPropositionHeaderTitleText,
      @NonNull ConstraintLayout mcsPropositionRootView, @NonNull Barrier mcsRewardHeaderAmountButtonBarrier,
      @NonNull MaterialTextView mcsRewardHeaderAmountText,
      @NonNull MaterialButton mcsRewardHeaderLoginButton,
      @NonNull AppCompatImageView mcsRewardHeaderRewardInfo,
      @NonNull MaterialTextView mcsRewardHeaderTitleText) {
    this.rootView = rootView;
    this.mcsPropositionClickZone = mcsPropositionClickZone;
    this.mcsPropositionDivider = mcsPropositionDivider;
    this.mcsPropositionHeaderCard = mcsPropositionHeaderCard;
    this.mcsPropositionHeaderNextIcon = mcsPropositionHeaderNextIcon;
    this.mcsPropositionHeaderTitleIcon = mcsPropositionHeaderTitleIcon;
    this.mcsPropositionHeaderTitleText = mcsPropositionHeaderTitleText;
    this.mcsPropositionRootView = mcsPropositionRootView;
    this.mcsRewardHeaderAmountButtonBarrier = mcsRewardHeaderAmountButtonBarrier;
    this.mcsRewardHeaderAmountText = mcsRewardHeaderAmountText;
    this.mcsRewardHeaderLoginButton = mcsRewardHeaderLoginButton;
    this.mcsRewardHeaderRewardInfo = mcsRewardHeaderRewardInfo;
    this.mcsRewardHeaderTitleText = mcsRewardHeaderTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static McsItemStoreFrontRewardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because it is dereferenced to add the
   * view. The inflater is always told not to attach, yet it still receives parent so it can build
   * the root's layout params from it. Attaching is then done by addView before binding.
   */
  @NonNull
  public static McsItemStoreFrontRewardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required children in a fixed order, storing each id before looking it up. Breaking
   * out of the labeled block therefore leaves id naming the first view not found. For example, if
   * both the divider and the login button are absent, the divider is checked second, so its id is
   * the one reported.
   */
  @NonNull
  public static McsItemStoreFrontRewardHeaderBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.mcs_proposition_click_zone;
      View mcsPropositionClickZone = ViewBindings.findChildViewById(rootView, id);
      if (mcsPropositionClickZone == null) {
        break missingId;
      }

      id = R.id.mcs_proposition_divider;
      View mcsPropositionDivider = ViewBindings.findChildViewById(rootView, id);
      if (mcsPropositionDivider == null) {
        break missingId;
      }

      id = R.id.mcs_proposition_header_card;
      MaterialCardView mcsPropositionHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (mcsPropositionHeaderCard == null) {
        break missingId;
      }

      id = R.id.mcs_proposition_header_next_icon;
      AppCompatImageView mcsPropositionHeaderNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (mcsPropositionHeaderNextIcon == null) {
        break missingId;
      }

      id = R.id.mcs_proposition_header_title_icon;
      AppCompatImageView mcsPropositionHeaderTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (mcsPropositionHeaderTitleIcon == null) {
        break missingId;
      }

      id = R.id.mcs_proposition_header_title_text;
      MaterialTextView mcsPropositionHeaderTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mcsPropositionHeaderTitleText == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup. It throws ClassCastException if the root is not
      // a ConstraintLayout, and that can only happen after the six lookups above have succeeded.
      ConstraintLayout mcsPropositionRootView = (ConstraintLayout) rootView;

      id = R.id.mcs_reward_header_amount_button_barrier;
      Barrier mcsRewardHeaderAmountButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHeaderAmountButtonBarrier == null) {
        break missingId;
      }

      id = R.id.mcs_reward_header_amount_text;
      MaterialTextView mcsRewardHeaderAmountText = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHeaderAmountText == null) {
        break missingId;
      }

      id = R.id.mcs_reward_header_login_button;
      MaterialButton mcsRewardHeaderLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHeaderLoginButton == null) {
        break missingId;
      }

      id = R.id.mcs_reward_header_reward_info;
      AppCompatImageView mcsRewardHeaderRewardInfo = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHeaderRewardInfo == null) {
        break missingId;
      }

      id = R.id.mcs_reward_header_title_text;
      MaterialTextView mcsRewardHeaderTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHeaderTitleText == null) {
        break missingId;
      }

      return new McsItemStoreFrontRewardHeaderBinding((ConstraintLayout) rootView,
          mcsPropositionClickZone, mcsPropositionDivider, mcsPropositionHeaderCard,
          mcsPropositionHeaderNextIcon, mcsPropositionHeaderTitleIcon,
          mcsPropositionHeaderTitleText, mcsPropositionRootView, mcsRewardHeaderAmountButtonBarrier,
          mcsRewardHeaderAmountText, mcsRewardHeaderLoginButton, mcsRewardHeaderRewardInfo,
          mcsRewardHeaderTitleText);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the
    // exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
