/*
 * Turns the tds_fragment_channel_attr_panel layout into one object holding typed, non-null
 * references to its views, so callers reach each view through a field instead of repeated id
 * lookups. Control always ends in bind: both inflate overloads build the view tree and pass its
 * root there. bind looks up 21 descendants by id in a fixed order, then takes the root itself as
 * the container. It builds the object only when every lookup succeeds, and otherwise throws an
 * error naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Holds no state beyond the views it is given; every reference is final and is set once, by bind,
 * through the private constructor.
 */
public final class TdsFragmentChannelAttrPanelBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot; the same object is also exposed as
   * tdsContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnClear;

  @NonNull
  public final MaterialButton tdsBtnSubmit;

  @NonNull
  public final ConstraintLayout tdsConstraintLayout;

  /**
   * Not found by id: bind fills it with the root view itself, so it and getRoot return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout tdsContainer;

  @NonNull
  public final ScrollView tdsContentScrollView;

  @NonNull
  public final View tdsDivider;

  @NonNull
  public final EditText tdsEtMemo;

  @NonNull
  public final FlexboxLayout tdsFlexboxTagOptions;

  /**
   * Group and Guideline are ConstraintLayout helper views; they still need matching ids in the
   * layout, because bind rejects the tree if either one is absent.
   */
  @NonNull
  public final Group tdsGroupTag;

  @NonNull
  public final Guideline tdsGuidelineHeader;

  @NonNull
  public final View tdsHeaderDivider;

  @NonNull
  public final ShapeableImageView tdsIvAvatar;

  @NonNull
  public final ImageView tdsIvClose;

  @NonNull
  public final ImageView tdsIvTag;

  @NonNull
  public final View tdsMemoUnderline;

  @NonNull
  public final ConstraintLayout tdsProfile;

  @NonNull
  public final TextView tdsTvMemo;

  @NonNull
  public final TextView tdsTvMemoCount;

  @NonNull
  public final TextView tdsTvName;

  @NonNull
  public final TextView tdsTvTag;

  @NonNull
  public final TextView tdsTvTagTitle;

  @NonNull
  public final TextView tdsTvTitle;

  /**
   * Private, so the only way to obtain an instance is bind, which guarantees that none of these
   * arguments is null.
   */
  private TdsFragmentChannelAttrPanelBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton tdsBtnClear, @NonNull MaterialButton tdsBtnSubmit,
      @NonNull ConstraintLayout tdsConstraintLayout, @NonNull FrameLayout tdsContainer,
      @NonNull ScrollView tdsContentScrollView, @NonNull View tdsDivider,
      @NonNull EditText tdsEtMemo, @NonNull FlexboxLayout tdsFlexboxTagOptions,
      @NonNull Group tdsGroupTag, @NonNull Guideline tdsGuidelineHeader,
      @NonNull View tdsHeaderDivider, @NonNull ShapeableImageView tdsIvAvatar,
      @NonNull ImageView tdsIvClose, @NonNull ImageView tdsIvTag, @NonNull View tdsMemoUnderline,
      @NonNull ConstraintLayout tdsProfile, @NonNull TextView tdsTvMemo,
      @NonNull TextView tdsTvMemoCount, @NonNull TextView tdsTvName, @NonNull TextView tdsTvTag,
      @NonNull TextView tdsTvTagTitle, @NonNull TextView tdsTvTitle) {
    this.rootView = rootView;
    this.tdsBtnClear = tdsBtnClear;
    this.tdsBtnSubmit = tdsBtnSubmit;
    this.tdsConstraintLayout = tdsConstraintLayout;
    this.tdsContainer = tdsContainer;
    this.tdsContentScrollView = tdsContentScrollView;
    this.tdsDivider = tdsDivider;
    this.tdsEtMemo = tdsEtMemo;
    this.tdsFlexboxTagOptions = tdsFlexboxTagOptions;
    this.tdsGroupTag = tdsGroupTag;
    this.tdsGuidelineHeader = tdsGuidelineHeader;
    this.tdsHeaderDivider = tdsHeaderDivider;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsIvClose = tdsIvClose;
    this.tdsIvTag = tdsIvTag;
    this.tdsMemoUnderline = tdsMemoUnderline;
    this.tdsProfile = tdsProfile;
    this.tdsTvMemo = tdsTvMemo;
    this.tdsTvMemoCount = tdsTvMemoCount;
    this.tdsTvName = tdsTvName;
    this.tdsTvTag = tdsTvTag;
    this.tdsTvTagTitle = tdsTvTagTitle;
    this.tdsTvTitle = tdsTvTitle;
  }

  /**
   * Satisfies ViewBinding, so generic code can get the top view without knowing this class's
   * fields.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentChannelAttrPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since it is used directly to add the root.
   */
  @NonNull
  public static TdsFragmentChannelAttrPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true, so that the inflater
    // returns the layout's own root rather than the parent; the root is then added by hand below.
    View root = inflater.inflate(R.layout.tds_fragment_channel_attr_panel, parent, false);
    // Adding the root here gives the same tree as attaching during inflation, but keeps root
    // pointing at this layout's top view for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing id fails only after the root has already
    // joined the parent.
    return bind(root);
  }

  /**
   * Also usable on its own for a tree inflated elsewhere, as long as its root is a FrameLayout and
   * all 21 ids appear below it.
   */
  @NonNull
  public static TdsFragmentChannelAttrPanelBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block acts as an early exit: any failed lookup breaks out to the error code
    // below, while full success returns from inside the block.
    missingId: {
      // Lookups run in this fixed order, and the first miss stops the scan. For example, if both
      // tds_et_memo and tds_tv_name are absent, id still holds tds_et_memo at the break, so only
      // that id is reported.
      id = R.id.tds_btn_clear;
      MaterialButton tdsBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnClear == null) {
        break missingId;
      }

      id = R.id.tds_btn_submit;
      MaterialButton tdsBtnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnSubmit == null) {
        break missingId;
      }

      id = R.id.tds_constraint_layout;
      ConstraintLayout tdsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsConstraintLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a FrameLayout fails here
      // with a ClassCastException instead of the missing-view error.
      FrameLayout tdsContainer = (FrameLayout) rootView;

      id = R.id.tds_content_scroll_view;
      ScrollView tdsContentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsContentScrollView == null) {
        break missingId;
      }

      id = R.id.tds_divider;
      View tdsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsDivider == null) {
        break missingId;
      }

      id = R.id.tds_et_memo;
      EditText tdsEtMemo = ViewBindings.findChildViewById(rootView, id);
      if (tdsEtMemo == null) {
        break missingId;
      }

      id = R.id.tds_flexbox_tag_options;
      FlexboxLayout tdsFlexboxTagOptions = ViewBindings.findChildViewById(rootView, id);
      if (tdsFlexboxTagOptions == null) {
        break missingId;
      }

      id = R.id.tds_group_tag;
      Group tdsGroupTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupTag == null) {
        break missingId;
      }

      id = R.id.tds_guideline_header;
      Guideline tdsGuidelineHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGuidelineHeader == null) {
        break missingId;
      }

      id = R.id.tds_header_divider;
      View tdsHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar;
      ShapeableImageView tdsIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_close;
      ImageView tdsIvClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvClose == null) {
        break missingId;
      }

      id = R.id.tds_iv_tag;
      ImageView tdsIvTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvTag == null) {
        break missingId;
      }

      id = R.id.tds_memo_underline;
      View tdsMemoUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tdsMemoUnderline == null) {
        break missingId;
      }

      id = R.id.tds_profile;
      ConstraintLayout tdsProfile = ViewBindings.findChildViewById(rootView, id);
      if (tdsProfile == null) {
        break missingId;
      }

      id = R.id.tds_tv_memo;
      TextView tdsTvMemo = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMemo == null) {
        break missingId;
      }

      id = R.id.tds_tv_memo_count;
      TextView tdsTvMemoCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMemoCount == null) {
        break missingId;
      }

      id = R.id.tds_tv_name;
      TextView tdsTvName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvName == null) {
        break missingId;
      }

      id = R.id.tds_tv_tag;
      TextView tdsTvTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTag == null) {
        break missingId;
      }

      id = R.id.tds_tv_tag_title;
      TextView tdsTvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTagTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is what lets every field be
      // marked NonNull.
      return new TdsFragmentChannelAttrPanelBinding((FrameLayout) rootView, tdsBtnClear,
          tdsBtnSubmit, tdsConstraintLayout, tdsContainer, tdsContentScrollView, tdsDivider,
          tdsEtMemo, tdsFlexboxTagOptions, tdsGroupTag, tdsGuidelineHeader, tdsHeaderDivider,
          tdsIvAvatar, tdsIvClose, tdsIvTag, tdsMemoUnderline, tdsProfile, tdsTvMemo,
          tdsTvMemoCount, tdsTvName, tdsTvTag, tdsTvTagTitle, tdsTvTitle);
    }
    // id still holds the value from the failed step, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, and no partially
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
