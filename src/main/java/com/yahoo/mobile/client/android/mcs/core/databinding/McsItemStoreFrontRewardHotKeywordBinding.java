/*
 * Binds the mcs_item_store_front_reward_hot_keyword layout, a ConstraintLayout root with two
 * sections. The search area has a background, icon, title and button; the hot keyword section has
 * a title, top divider, RecyclerView and Group. inflate creates the view tree and hands it to
 * bind, and bind can also take a tree inflated elsewhere. bind resolves eight children by id in a
 * fixed order. It either returns a holder with every field set or throws an exception naming the
 * first missing child.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardHotKeywordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that applies its visibility to the views it references. It is a
   * required child here even though it draws nothing itself.
   */
  @NonNull
  public final Group mcsRewardHotKeywordGroup;

  /**
   * The holder only references this list and sets no adapter on it.
   */
  @NonNull
  public final RecyclerView mcsRewardHotKeywordRecyclerview;

  /**
   * bind fills this with the root itself, so this field and getRoot refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mcsRewardHotKeywordRootView;

  @NonNull
  public final MaterialTextView mcsRewardHotKeywordTitle;

  @NonNull
  public final View mcsRewardHotKeywordTopDivider;

  @NonNull
  public final View mcsRewardSearchBackground;

  @NonNull
  public final MaterialButton mcsRewardSearchButton;

  @NonNull
  public final AppCompatImageView mcsRewardSearchIcon;

  @NonNull
  public final MaterialTextView mcsRewardSearchTitle;

  /**
   * The constructor only assigns; bind has already ensured every argument is non-null.
   */
  private McsItemStoreFrontRewardHotKeywordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group mcsRewardHotKeywordGroup,
      @NonNull RecyclerView mcsRewardHotKeywordRecyclerview,
      @NonNull ConstraintLayout mcsRewardHotKeywordRootView,
      @NonNull MaterialTextView mcsRewardHotKeywordTitle,
      @NonNull View mcsRewardHotKeywordTopDivider, @NonNull View mcsRewardSearchBackground,
      @NonNull MaterialButton mcsRewardSearchButton,
      @NonNull AppCompatImageView mcsRewardSearchIcon,
      @NonNull MaterialTextView mcsRewardSearchTitle) {
    this.rootView = rootView;
    this.mcsRewardHotKeywordGroup = mcsRewardHotKeywordGroup;
    this.mcsRewardHotKeywordRecyclerview = mcsRewardHotKeywordRecyclerview;
    this.mcsRewardHotKeywordRootView = mcsRewardHotKeywordRootView;
    this.mcsRewardHotKeywordTitle = mcsRewardHotKeywordTitle;
    this.mcsRewardHotKeywordTopDivider = mcsRewardHotKeywordTopDivider;
    this.mcsRewardSearchBackground = mcsRewardSearchBackground;
    this.mcsRewardSearchButton = mcsRewardSearchButton;
    this.mcsRewardSearchIcon = mcsRewardSearchIcon;
    this.mcsRewardSearchTitle = mcsRewardSearchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given container layout params.
   */
  @NonNull
  public static McsItemStoreFrontRewardHotKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. parent
   * is still handed to the inflater so that the root's layout params come from it.
   */
  @NonNull
  public static McsItemStoreFrontRewardHotKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_hot_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so a break reports the first absent child in this order:
   * group, RecyclerView, title, divider, background, button, icon, search title.
   */
  @NonNull
  public static McsItemStoreFrontRewardHotKeywordBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.mcs_reward_hot_keyword_group;
      Group mcsRewardHotKeywordGroup = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHotKeywordGroup == null) {
        break missingId;
      }

      id = R.id.mcs_reward_hot_keyword_recyclerview;
      RecyclerView mcsRewardHotKeywordRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHotKeywordRecyclerview == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ConstraintLayout fails with
      // ClassCastException only after the group and RecyclerView have been found; if either is
      // missing, that is reported first.
      ConstraintLayout mcsRewardHotKeywordRootView = (ConstraintLayout) rootView;

      id = R.id.mcs_reward_hot_keyword_title;
      MaterialTextView mcsRewardHotKeywordTitle = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHotKeywordTitle == null) {
        break missingId;
      }

      id = R.id.mcs_reward_hot_keyword_top_divider;
      View mcsRewardHotKeywordTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHotKeywordTopDivider == null) {
        break missingId;
      }

      id = R.id.mcs_reward_search_background;
      View mcsRewardSearchBackground = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardSearchBackground == null) {
        break missingId;
      }

      id = R.id.mcs_reward_search_button;
      MaterialButton mcsRewardSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardSearchButton == null) {
        break missingId;
      }

      id = R.id.mcs_reward_search_icon;
      AppCompatImageView mcsRewardSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardSearchIcon == null) {
        break missingId;
      }

      id = R.id.mcs_reward_search_title;
      MaterialTextView mcsRewardSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardSearchTitle == null) {
        break missingId;
      }

      // All eight lookups have succeeded at this point. The root is cast again for the private
      // rootView field.
      return new McsItemStoreFrontRewardHotKeywordBinding((ConstraintLayout) rootView,
          mcsRewardHotKeywordGroup, mcsRewardHotKeywordRecyclerview, mcsRewardHotKeywordRootView,
          mcsRewardHotKeywordTitle, mcsRewardHotKeywordTopDivider, mcsRewardSearchBackground,
          mcsRewardSearchButton, mcsRewardSearchIcon, mcsRewardSearchTitle);
    }
    // Converts the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
