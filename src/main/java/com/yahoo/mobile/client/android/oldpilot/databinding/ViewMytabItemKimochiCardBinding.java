/*
 * Binds the card layout view_mytab_item_kimochi_card to typed, final references. inflate builds
 * the view tree from the layout and hands its root to bind. bind looks up each required child by
 * id, wraps the five included sub-layouts (referral, three task items, progress) in their own
 * binding classes, and passes everything to the private constructor. Callers reach the card
 * through getRoot and the children through the public fields. If bind cannot find a child, it
 * throws a NullPointerException naming that child's id instead of returning a partly filled
 * binding.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView;
import com.yahoo.mobile.client.android.abu.membership.databinding.ViewMembershipTaskListItemBinding;
import com.yahoo.mobile.client.android.abu.membership.databinding.ViewMembershipTaskListProgressItemBinding;
import com.yahoo.mobile.client.android.abu.membership.databinding.ViewMembershipTaskListReferralItemBinding;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.promobanner.PromoBannerRecyclerView;

/**
 * Instances come only from inflate or bind, because the constructor is private; every field is
 * final and set once there, so a binding keeps pointing at the views found when it was created.
 */
public final class ViewMytabItemKimochiCardBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the layout root to that type before constructing; getRoot
   * exposes it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View mytabKimochiCardBottomDivider;

  @NonNull
  public final TextView mytabKimochiCardLoyaltyProgramLink;

  @NonNull
  public final DrawableTextView mytabKimochiCardMembershipEntry0;

  @NonNull
  public final DrawableTextView mytabKimochiCardMembershipEntry1;

  @NonNull
  public final DrawableTextView mytabKimochiCardMembershipEntry2;

  @NonNull
  public final DrawableTextView mytabKimochiCardMembershipEntry3;

  @NonNull
  public final PromoBannerRecyclerView mytabKimochiCardPromoBanner;

  /**
   * Holds the binding object of the included referral layout, not a plain view, so the views
   * inside that include are reached through this object's own members.
   */
  @NonNull
  public final ViewMembershipTaskListReferralItemBinding mytabKimochiCardReferralItem;

  @NonNull
  public final TextView mytabKimochiCardSeeMoreTasks;

  /**
   * The three task item fields share one binding class, one instance per included copy of the same
   * layout, told apart only by the id each include was found under.
   */
  @NonNull
  public final ViewMembershipTaskListItemBinding mytabKimochiCardTaskItem0;

  @NonNull
  public final ViewMembershipTaskListItemBinding mytabKimochiCardTaskItem1;

  @NonNull
  public final ViewMembershipTaskListItemBinding mytabKimochiCardTaskItem2;

  /**
   * Binding of the included progress layout, created from the include root that bind found under
   * mytab_kimochi_card_task_progress_item.
   */
  @NonNull
  public final ViewMembershipTaskListProgressItemBinding mytabKimochiCardTaskProgressItem;

  @NonNull
  public final TextView mytabKimochiCardTitle;

  private ViewMytabItemKimochiCardBinding(@NonNull CardView rootView,
      @NonNull View mytabKimochiCardBottomDivider,
      @NonNull TextView mytabKimochiCardLoyaltyProgramLink,
      @NonNull DrawableTextView mytabKimochiCardMembershipEntry0,
      @NonNull DrawableTextView mytabKimochiCardMembershipEntry1,
      @NonNull DrawableTextView mytabKimochiCardMembershipEntry2,
      @NonNull DrawableTextView mytabKimochiCardMembershipEntry3,
      @NonNull PromoBannerRecyclerView mytabKimochiCardPromoBanner,
      @NonNull ViewMembershipTaskListReferralItemBinding mytabKimochiCardReferralItem,
      @NonNull TextView mytabKimochiCardSeeMoreTasks,
      @NonNull ViewMembershipTaskListItemBinding mytabKimochiCardTaskItem0,
      @NonNull ViewMembershipTaskListItemBinding mytabKimochiCardTaskItem1,
      @NonNull ViewMembershipTaskListItemBinding mytabKimochiCardTaskItem2,
      @NonNull ViewMembershipTaskListProgressItemBinding mytabKimochiCardTaskProgressItem,
      @NonNull TextView mytabKimochiCardTitle) {
    this.rootView = rootView;
    this.mytabKimochiCardBottomDivider = mytabKimochiCardBottomDivider;
    this.mytabKimochiCardLoyaltyProgramLink = mytabKimochiCardLoyaltyProgramLink;
    this.mytabKimochiCardMembershipEntry0 = mytabKimochiCardMembershipEntry0;
    this.mytabKimochiCardMembershipEntry1 = mytabKimochiCardMembershipEntry1;
    this.mytabKimochiCardMembershipEntry2 = mytabKimochiCardMembershipEntry2;
    this.mytabKimochiCardMembershipEntry3 = mytabKimochiCardMembershipEntry3;
    this.mytabKimochiCardPromoBanner = mytabKimochiCardPromoBanner;
    this.mytabKimochiCardReferralItem = mytabKimochiCardReferralItem;
    this.mytabKimochiCardSeeMoreTasks = mytabKimochiCardSeeMoreTasks;
    this.mytabKimochiCardTaskItem0 = mytabKimochiCardTaskItem0;
    this.mytabKimochiCardTaskItem1 = mytabKimochiCardTaskItem1;
    this.mytabKimochiCardTaskItem2 = mytabKimochiCardTaskItem2;
    this.mytabKimochiCardTaskProgressItem = mytabKimochiCardTaskProgressItem;
    this.mytabKimochiCardTitle = mytabKimochiCardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMytabItemKimochiCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no layout params from a
    // parent, and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMytabItemKimochiCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The parent only lets the inflater
    // build layout params for the root. Attaching happens below so that root stays the card view:
    // with attachToRoot true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.view_mytab_item_kimochi_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only under root, so adding root to the parent first does not change which
    // views it finds.
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere from the same layout. The root must be a CardView, but
   * that cast is reached only after every lookup has passed.
   */
  @NonNull
  public static ViewMytabItemKimochiCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first absent view. For example, if both
    // membership_entry2 and title were missing, the error would name only
    // mytab_kimochi_card_membership_entry2, because it is checked first.
    missingId: {
      id = R.id.mytab_kimochi_card_bottom_divider;
      View mytabKimochiCardBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardBottomDivider == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_loyalty_program_link;
      // The lookup result is assigned straight to the declared type, so a view of another class
      // under this id fails with ClassCastException here, not through the missing-id path.
      TextView mytabKimochiCardLoyaltyProgramLink = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardLoyaltyProgramLink == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_membership_entry0;
      DrawableTextView mytabKimochiCardMembershipEntry0 = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardMembershipEntry0 == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_membership_entry1;
      DrawableTextView mytabKimochiCardMembershipEntry1 = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardMembershipEntry1 == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_membership_entry2;
      DrawableTextView mytabKimochiCardMembershipEntry2 = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardMembershipEntry2 == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_membership_entry3;
      DrawableTextView mytabKimochiCardMembershipEntry3 = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardMembershipEntry3 == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_promo_banner;
      PromoBannerRecyclerView mytabKimochiCardPromoBanner = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardPromoBanner == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_referral_item;
      // The include is first found as a plain View under its include id, so a missing include is
      // reported under this id rather than under any id inside it.
      View mytabKimochiCardReferralItem = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardReferralItem == null) {
        break missingId;
      }
      // Only the include's root is checked in this method; the views inside it are resolved by the
      // referral binding's own bind.
      ViewMembershipTaskListReferralItemBinding binding_mytabKimochiCardReferralItem = ViewMembershipTaskListReferralItemBinding.bind(mytabKimochiCardReferralItem);

      id = R.id.mytab_kimochi_card_see_more_tasks;
      TextView mytabKimochiCardSeeMoreTasks = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardSeeMoreTasks == null) {
        break missingId;
      }

      id = R.id.mytab_kimochi_card_task_item0;
      View mytabKimochiCardTaskItem0 = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardTaskItem0 == null) {
        break missingId;
      }
      // Each task item gets a separate binding instance of the same class, bound to the include
      // found under its own id.
      ViewMembershipTaskListItemBinding binding_mytabKimochiCardTaskItem0 = ViewMembershipTaskListItemBinding.bind(mytabKimochiCardTaskItem0);

      id = R.id.mytab_kimochi_card_task_item1;
      View mytabKimochiCardTaskItem1 = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardTaskItem1 == null) {
        break missingId;
      }
      ViewMembershipTaskListItemBinding binding_mytabKimochiCardTaskItem1 = ViewMembershipTaskListItemBinding.bind(mytabKimochiCardTaskItem1);

      id = R.id.mytab_kimochi_card_task_item2;
      View mytabKimochiCardTaskItem2 = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardTaskItem2 == null) {
        break missingId;
      }
      ViewMembershipTaskListItemBinding binding_mytabKimochiCardTaskItem2 = ViewMembershipTaskListItemBinding.bind(mytabKimochiCardTaskItem2);

      id = R.id.mytab_kimochi_card_task_progress_item;
      View mytabKimochiCardTaskProgressItem = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardTaskProgressItem == null) {
        break missingId;
      }
      ViewMembershipTaskListProgressItemBinding binding_mytabKimochiCardTaskProgressItem = ViewMembershipTaskListProgressItemBinding.bind(mytabKimochiCardTaskProgressItem);

      id = R.id.mytab_kimochi_card_title;
      TextView mytabKimochiCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (mytabKimochiCardTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument is null; the cast assumes the
      // layout's root element is a CardView.
      return new ViewMytabItemKimochiCardBinding((CardView) rootView,
          mytabKimochiCardBottomDivider, mytabKimochiCardLoyaltyProgramLink,
          mytabKimochiCardMembershipEntry0, mytabKimochiCardMembershipEntry1,
          mytabKimochiCardMembershipEntry2, mytabKimochiCardMembershipEntry3,
          mytabKimochiCardPromoBanner, binding_mytabKimochiCardReferralItem,
          mytabKimochiCardSeeMoreTasks, binding_mytabKimochiCardTaskItem0,
          binding_mytabKimochiCardTaskItem1, binding_mytabKimochiCardTaskItem2,
          binding_mytabKimochiCardTaskProgressItem, mytabKimochiCardTitle);
    }
    // id still holds the id of the view that failed, because each step sets id before its lookup.
    // getResourceName turns it into package:type/entry form, e.g. one ending in
    // id/mytab_kimochi_card_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with absent views; the message carries
    // only the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
