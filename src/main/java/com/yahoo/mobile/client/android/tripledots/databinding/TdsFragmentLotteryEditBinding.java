/*
 * Wraps the lottery edit screen's layout in typed view references. The inflate methods build the
 * tree from R.layout.tds_fragment_lottery_edit and pass its root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up each child by ID in a fixed order. The first
 * lookup that fails stops it with a NullPointerException naming that ID, so a returned binding
 * never holds a null view. Callers use the public final fields for the children and getRoot for
 * the top view.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.LotteryPrizeGroupView;

public final class TdsFragmentLotteryEditBinding implements ViewBinding {
  /**
   * The top of the view tree, returned by getRoot; it is the same object as
   * tdsFragmentLotteryEditContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnFragmentLotteryEditEndTime;

  @NonNull
  public final MaterialButton tdsBtnFragmentLotteryEditSubmit;

  /**
   * Not looked up by ID: bind sets it by casting the root view, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout tdsFragmentLotteryEditContainer;

  @NonNull
  public final ScrollView tdsFragmentLotteryEditScrollView;

  @NonNull
  public final ImageView tdsIvFragmentLotteryEditLogo;

  @NonNull
  public final Guideline tdsLotteryEditBottom;

  @NonNull
  public final Toolbar tdsLotteryEditToolbar;

  @NonNull
  public final TextView tdsTvFragmentLotteryAddPrizeTitle;

  @NonNull
  public final TextView tdsTvFragmentLotteryEditAttentionContent;

  @NonNull
  public final TextView tdsTvFragmentLotteryEditDescription;

  @NonNull
  public final TextView tdsTvFragmentLotteryEditEndTimeTitle;

  @NonNull
  public final TextView tdsTvFragmentLotteryEditSettingsTitle;

  /**
   * Typed as LotteryPrizeGroupView, so the view under this ID must be of that class or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LotteryPrizeGroupView tdsVgFragmentLotteryEditItemContainer;

  /**
   * A placeholder whose layout is created only when the stub is inflated; after that the stub
   * replaces itself in the hierarchy, so this field no longer refers to the view on screen.
   */
  @NonNull
  public final ViewStub tdsVgFragmentLotteryEditLoadingStub;

  /**
   * Only bind calls this, and only after every lookup returned a non-null view, which is what
   * backs the NonNull marks on the fields.
   */
  private TdsFragmentLotteryEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnFragmentLotteryEditEndTime,
      @NonNull MaterialButton tdsBtnFragmentLotteryEditSubmit,
      @NonNull ConstraintLayout tdsFragmentLotteryEditContainer,
      @NonNull ScrollView tdsFragmentLotteryEditScrollView,
      @NonNull ImageView tdsIvFragmentLotteryEditLogo, @NonNull Guideline tdsLotteryEditBottom,
      @NonNull Toolbar tdsLotteryEditToolbar,
      @NonNull TextView tdsTvFragmentLotteryAddPrizeTitle,
      @NonNull TextView tdsTvFragmentLotteryEditAttentionContent,
      @NonNull TextView tdsTvFragmentLotteryEditDescription,
      @NonNull TextView tdsTvFragmentLotteryEditEndTimeTitle,
      @NonNull TextView tdsTvFragmentLotteryEditSettingsTitle,
      @NonNull LotteryPrizeGroupView tdsVgFragmentLotteryEditItemContainer,
      @NonNull ViewStub tdsVgFragmentLotteryEditLoadingStub) {
    this.rootView = rootView;
    this.tdsBtnFragmentLotteryEditEndTime = tdsBtnFragmentLotteryEditEndTime;
    this.tdsBtnFragmentLotteryEditSubmit = tdsBtnFragmentLotteryEditSubmit;
    this.tdsFragmentLotteryEditContainer = tdsFragmentLotteryEditContainer;
    this.tdsFragmentLotteryEditScrollView = tdsFragmentLotteryEditScrollView;
    this.tdsIvFragmentLotteryEditLogo = tdsIvFragmentLotteryEditLogo;
    this.tdsLotteryEditBottom = tdsLotteryEditBottom;
    this.tdsLotteryEditToolbar = tdsLotteryEditToolbar;
    this.tdsTvFragmentLotteryAddPrizeTitle = tdsTvFragmentLotteryAddPrizeTitle;
    this.tdsTvFragmentLotteryEditAttentionContent = tdsTvFragmentLotteryEditAttentionContent;
    this.tdsTvFragmentLotteryEditDescription = tdsTvFragmentLotteryEditDescription;
    this.tdsTvFragmentLotteryEditEndTimeTitle = tdsTvFragmentLotteryEditEndTimeTitle;
    this.tdsTvFragmentLotteryEditSettingsTitle = tdsTvFragmentLotteryEditSettingsTitle;
    this.tdsVgFragmentLotteryEditItemContainer = tdsVgFragmentLotteryEditItemContainer;
    this.tdsVgFragmentLotteryEditLoadingStub = tdsVgFragmentLotteryEditLoadingStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentLotteryEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentLotteryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout parameters, and attaching is
    // done below with addView so that inflate returns the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.tds_fragment_lottery_edit, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent; the
      // one-argument inflate never takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentLotteryEditBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and set before each lookup, so after a break it still
    // holds the ID whose lookup returned null.
    int id;
    missingId: {
      id = R.id.tds_btn_fragment_lottery_edit_end_time;
      MaterialButton tdsBtnFragmentLotteryEditEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnFragmentLotteryEditEndTime == null) {
        break missingId;
      }

      id = R.id.tds_btn_fragment_lottery_edit_submit;
      MaterialButton tdsBtnFragmentLotteryEditSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnFragmentLotteryEditSubmit == null) {
        break missingId;
      }

      // The container is the root itself, so no lookup is needed; a root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout tdsFragmentLotteryEditContainer = (ConstraintLayout) rootView;

      id = R.id.tds_fragment_lottery_edit_scroll_view;
      ScrollView tdsFragmentLotteryEditScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentLotteryEditScrollView == null) {
        break missingId;
      }

      id = R.id.tds_iv_fragment_lottery_edit_logo;
      ImageView tdsIvFragmentLotteryEditLogo = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvFragmentLotteryEditLogo == null) {
        break missingId;
      }

      id = R.id.tds_lottery_edit_bottom;
      Guideline tdsLotteryEditBottom = ViewBindings.findChildViewById(rootView, id);
      if (tdsLotteryEditBottom == null) {
        break missingId;
      }

      id = R.id.tds_lottery_edit_toolbar;
      Toolbar tdsLotteryEditToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsLotteryEditToolbar == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_add_prize_title;
      TextView tdsTvFragmentLotteryAddPrizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryAddPrizeTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_edit_attention_content;
      TextView tdsTvFragmentLotteryEditAttentionContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryEditAttentionContent == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_edit_description;
      TextView tdsTvFragmentLotteryEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryEditDescription == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_edit_end_time_title;
      TextView tdsTvFragmentLotteryEditEndTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryEditEndTimeTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_edit_settings_title;
      TextView tdsTvFragmentLotteryEditSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryEditSettingsTitle == null) {
        break missingId;
      }

      id = R.id.tds_vg_fragment_lottery_edit_item_container;
      LotteryPrizeGroupView tdsVgFragmentLotteryEditItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgFragmentLotteryEditItemContainer == null) {
        break missingId;
      }

      id = R.id.tds_vg_fragment_lottery_edit_loading_stub;
      ViewStub tdsVgFragmentLotteryEditLoadingStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgFragmentLotteryEditLoadingStub == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast again to fill the
      // private rootView field.
      return new TdsFragmentLotteryEditBinding((ConstraintLayout) rootView,
          tdsBtnFragmentLotteryEditEndTime, tdsBtnFragmentLotteryEditSubmit,
          tdsFragmentLotteryEditContainer, tdsFragmentLotteryEditScrollView,
          tdsIvFragmentLotteryEditLogo, tdsLotteryEditBottom, tdsLotteryEditToolbar,
          tdsTvFragmentLotteryAddPrizeTitle, tdsTvFragmentLotteryEditAttentionContent,
          tdsTvFragmentLotteryEditDescription, tdsTvFragmentLotteryEditEndTimeTitle,
          tdsTvFragmentLotteryEditSettingsTitle, tdsVgFragmentLotteryEditItemContainer,
          tdsVgFragmentLotteryEditLoadingStub);
    }
    // Example: if the end-time button is found but the submit button is not, id was last set to
    // R.id.tds_btn_fragment_lottery_edit_submit, so that ID's resource name, in package:type/entry
    // form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
