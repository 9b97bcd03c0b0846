/*
 * Holds typed references to the views of the business-connect message bubble layout, so callers
 * can reach them without repeated lookups. A caller gets an instance from inflate, which builds
 * the layout and hands the new root to bind, or calls bind directly on a view that is already
 * inflated. bind resolves each required child by its ID and stops at the first one that is absent,
 * throwing. Otherwise it passes all views to the private constructor, so every field of a returned
 * instance is non-null.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsListitemMessageBubbleBizConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnAddFriend;

  @NonNull
  public final FlexboxLayout tdsFlTagContainer;

  @NonNull
  public final ShapeableImageView tdsIvAvatar;

  @NonNull
  public final ImageView tdsIvBadge;

  @NonNull
  public final ConstraintLayout tdsRootContainer;

  @NonNull
  public final TextView tdsTvSubtitle;

  @NonNull
  public final TextView tdsTvSubtitle1;

  @NonNull
  public final TextView tdsTvSubtitle2;

  @NonNull
  public final TextView tdsTvSubtitle3;

  @NonNull
  public final TextView tdsTvTitle;

  @NonNull
  public final TextView tdsTvTitle1;

  @NonNull
  public final TextView tdsTvTitle2;

  @NonNull
  public final TextView tdsTvTitle3;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private TdsListitemMessageBubbleBizConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnAddFriend, @NonNull FlexboxLayout tdsFlTagContainer,
      @NonNull ShapeableImageView tdsIvAvatar, @NonNull ImageView tdsIvBadge,
      @NonNull ConstraintLayout tdsRootContainer, @NonNull TextView tdsTvSubtitle,
      @NonNull TextView tdsTvSubtitle1, @NonNull TextView tdsTvSubtitle2,
      @NonNull TextView tdsTvSubtitle3, @NonNull TextView tdsTvTitle, @NonNull TextView tdsTvTitle1,
      @NonNull TextView tdsTvTitle2, @NonNull TextView tdsTvTitle3) {
    this.rootView = rootView;
    this.tdsBtnAddFriend = tdsBtnAddFriend;
    this.tdsFlTagContainer = tdsFlTagContainer;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsIvBadge = tdsIvBadge;
    this.tdsRootContainer = tdsRootContainer;
    this.tdsTvSubtitle = tdsTvSubtitle;
    this.tdsTvSubtitle1 = tdsTvSubtitle1;
    this.tdsTvSubtitle2 = tdsTvSubtitle2;
    this.tdsTvSubtitle3 = tdsTvSubtitle3;
    this.tdsTvTitle = tdsTvTitle;
    this.tdsTvTitle1 = tdsTvTitle1;
    this.tdsTvTitle2 = tdsTvTitle2;
    this.tdsTvTitle3 = tdsTvTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleBizConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleBizConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // here is always false and is done below instead, so a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_biz_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an ID is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleBizConnectBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it names the view that was not
    // found.
    int id;
    // Lookups run in a fixed order inside this labeled block, and the first null result breaks out
    // to the throw below. Only the first missing ID is reported and later ones are not checked.
    // Each result is typed by its variable, so a view with the right ID but another class fails
    // with ClassCastException rather than null.
    missingId: {
      id = R.id.tds_btn_add_friend;
      MaterialButton tdsBtnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnAddFriend == null) {
        break missingId;
      }

      id = R.id.tds_fl_tag_container;
      FlexboxLayout tdsFlTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFlTagContainer == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar;
      ShapeableImageView tdsIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_badge;
      ImageView tdsIvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBadge == null) {
        break missingId;
      }

      // The root itself serves as this field, so no lookup or null check happens and id keeps its
      // previous value. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout tdsRootContainer = (ConstraintLayout) rootView;

      id = R.id.tds_tv_subtitle;
      TextView tdsTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle1;
      TextView tdsTvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle1 == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle2;
      TextView tdsTvSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle2 == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle3;
      TextView tdsTvSubtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle3 == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_title1;
      TextView tdsTvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle1 == null) {
        break missingId;
      }

      id = R.id.tds_tv_title2;
      TextView tdsTvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle2 == null) {
        break missingId;
      }

      id = R.id.tds_tv_title3;
      TextView tdsTvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle3 == null) {
        break missingId;
      }

      return new TdsListitemMessageBubbleBizConnectBinding((ConstraintLayout) rootView,
          tdsBtnAddFriend, tdsFlTagContainer, tdsIvAvatar, tdsIvBadge, tdsRootContainer,
          tdsTvSubtitle, tdsTvSubtitle1, tdsTvSubtitle2, tdsTvSubtitle3, tdsTvTitle, tdsTvTitle1,
          tdsTvTitle2, tdsTvTitle3);
    }
    // Turns the numeric ID into its resource name, for example <package>:id/tds_iv_badge, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
