/*
 * Binds one hot keyword list row, the mcs_item_store_front_reward_hot_keyword_item layout. It
 * gives typed access to the row's ranking text, Tag view and keyword text. inflate builds the row
 * and passes it to bind. bind finds the three children by id in that order and throws
 * NullPointerException naming the first one missing.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.libs.mango.Tag;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardHotKeywordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView mcsRewardHotKeywordRanking;

  /**
   * Typed as the library Tag view. findChildViewById returns whatever view has this id, so a view
   * of another class at that id fails with ClassCastException at assignment rather than at the
   * null check.
   */
  @NonNull
  public final Tag mcsRewardHotKeywordTag;

  @NonNull
  public final MaterialTextView mcsRewardHotKeywordText;

  private McsItemStoreFrontRewardHotKeywordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView mcsRewardHotKeywordRanking, @NonNull Tag mcsRewardHotKeywordTag,
      @NonNull MaterialTextView mcsRewardHotKeywordText) {
    this.rootView = rootView;
    this.mcsRewardHotKeywordRanking = mcsRewardHotKeywordRanking;
    this.mcsRewardHotKeywordTag = mcsRewardHotKeywordTag;
    this.mcsRewardHotKeywordText = mcsRewardHotKeywordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontRewardHotKeywordItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The inflater never attaches the row
   * itself; addView does so before bind runs.
   */
  @NonNull
  public static McsItemStoreFrontRewardHotKeywordItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_hot_keyword_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if the ranking is present but the tag is missing, id still holds the tag's id
   * when the break is taken, and the message names the tag.
   */
  @NonNull
  public static McsItemStoreFrontRewardHotKeywordItemBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.mcs_reward_hot_keyword_ranking;
      MaterialTextView mcsRewardHotKeywordRanking = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHotKeywordRanking == null) {
        break missingId;
      }

      id = R.id.mcs_reward_hot_keyword_tag;
      Tag mcsRewardHotKeywordTag = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHotKeywordTag == null) {
        break missingId;
      }

      id = R.id.mcs_reward_hot_keyword_text;
      MaterialTextView mcsRewardHotKeywordText = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardHotKeywordText == null) {
        break missingId;
      }

      // The root is cast here, so a row whose root is not a ConstraintLayout throws
      // ClassCastException after all three children were found.
      return new McsItemStoreFrontRewardHotKeywordItemBinding((ConstraintLayout) rootView,
          mcsRewardHotKeywordRanking, mcsRewardHotKeywordTag, mcsRewardHotKeywordText);
    }
    // Reached only through a break, with id set to the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
