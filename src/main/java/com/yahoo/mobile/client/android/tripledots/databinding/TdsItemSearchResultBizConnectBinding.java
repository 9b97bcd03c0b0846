/*
 * Binds the root ConstraintLayout of the tds_item_search_result_biz_connect layout to five
 * children: a MaterialButton, a ShapeableImageView, a LinearLayout and two text views. bind looks
 * them up one at a time by id, in the order they appear, and throws as soon as one is missing.
 * When all are present, it passes the root and the children to the private constructor. inflate
 * builds the tree first and then hands its root to bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemSearchResultBizConnectBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MaterialButton tdsBtnAddFriend;

  @NonNull public final ShapeableImageView tdsIvAvatar;

  /**
   * The container is bound as well as the title text view, so callers can change the whole row as
   * well as its text.
   */
  @NonNull public final LinearLayout tdsLlTitleContainer;

  @NonNull public final TextView tdsTvSummary;

  @NonNull public final TextView tdsTvTitle;

  private TdsItemSearchResultBizConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnAddFriend, @NonNull ShapeableImageView tdsIvAvatar,
      @NonNull LinearLayout tdsLlTitleContainer, @NonNull TextView tdsTvSummary,
      @NonNull TextView tdsTvTitle) {
    this.rootView = rootView;
    this.tdsBtnAddFriend = tdsBtnAddFriend;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsLlTitleContainer = tdsLlTitleContainer;
    this.tdsTvSummary = tdsTvSummary;
    this.tdsTvTitle = tdsTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemSearchResultBizConnectBinding bind(@NonNull View view) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that lookup's id. For
    // example, if the button is found and the avatar is not, the thrown message names
    // tds_iv_avatar, and the later lookups never run.
    missingId:
      {
        id = R.id.tds_btn_add_friend;
        MaterialButton tdsBtnAddFriend = ViewBindings.findChildViewById(view, id);
        if (tdsBtnAddFriend == null) {
          break missingId;
        }

        id = R.id.tds_iv_avatar;
        ShapeableImageView tdsIvAvatar = ViewBindings.findChildViewById(view, id);
        if (tdsIvAvatar == null) {
          break missingId;
        }

        id = R.id.tds_ll_title_container;
        LinearLayout tdsLlTitleContainer = ViewBindings.findChildViewById(view, id);
        if (tdsLlTitleContainer == null) {
          break missingId;
        }

        id = R.id.tds_tv_summary;
        TextView tdsTvSummary = ViewBindings.findChildViewById(view, id);
        if (tdsTvSummary == null) {
          break missingId;
        }

        id = R.id.tds_tv_title;
        TextView tdsTvTitle = ViewBindings.findChildViewById(view, id);
        if (tdsTvTitle == null) {
          break missingId;
        }

        // The root must be a ConstraintLayout; a root of any other class makes this cast throw a
        // ClassCastException.
        return new TdsItemSearchResultBizConnectBinding((ConstraintLayout) view, tdsBtnAddFriend,
            tdsIvAvatar, tdsLlTitleContainer, tdsTvSummary, tdsTvTitle);
      }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TdsItemSearchResultBizConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach set to false leaves the inflated root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemSearchResultBizConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_item_search_result_biz_connect, parent, false);
    // This step is reached only when attachToParent is true; the parent is added to directly,
    // after inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
