/*
 * Binds the group channel editor preview layout, whose ConstraintLayout root holds a header
 * ConstraintLayout, two image views, four text views, a ScrollView, a FrameLayout and a Button.
 * Either inflate path builds the tree and passes its root to bind. bind looks up all ten children
 * by id in a fixed order and returns a binding only when every one is found. The first missing id
 * stops the lookups and becomes a readable resource name in the thrown NullPointerException, so a
 * partly filled binding is never returned.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_fragment_group_channel_editor_preview layout.
 */
public final class TdsFragmentGroupChannelEditorPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. It is a different object from the nested
   * header ConstraintLayout below, although both have the same type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child looked up by id like any other view. bind checks it first, so a
   * layout lacking it reports this id even when later views are also missing.
   */
  @NonNull
  public final ConstraintLayout tdsGroupChannelEditorPreviewHeader;

  @NonNull
  public final ImageView tdsIvGroupChannelEditorPreviewClose;

  @NonNull
  public final TextView tdsTvGroupChannelEditorPreviewDone;

  @NonNull
  public final ScrollView tdsSvGroupChannelEditorPreviewScroll;

  @NonNull
  public final ImageView tdsIvGroupChannelEditorPreviewAvatar;

  @NonNull
  public final TextView tdsTvGroupChannelEditorPreviewChannelTitle;

  @NonNull
  public final TextView tdsTvGroupChannelEditorPreviewCategory;

  @NonNull
  public final TextView tdsTvGroupChannelEditorPreviewDescription;

  @NonNull
  public final FrameLayout tdsFlGroupChannelEditorPreviewTagContainer;

  @NonNull
  public final Button tdsBtnGroupChannelEditorPreviewJoin;

  private TdsFragmentGroupChannelEditorPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsGroupChannelEditorPreviewHeader,
      @NonNull ImageView tdsIvGroupChannelEditorPreviewClose,
      @NonNull TextView tdsTvGroupChannelEditorPreviewDone,
      @NonNull ScrollView tdsSvGroupChannelEditorPreviewScroll,
      @NonNull ImageView tdsIvGroupChannelEditorPreviewAvatar,
      @NonNull TextView tdsTvGroupChannelEditorPreviewChannelTitle,
      @NonNull TextView tdsTvGroupChannelEditorPreviewCategory,
      @NonNull TextView tdsTvGroupChannelEditorPreviewDescription,
      @NonNull FrameLayout tdsFlGroupChannelEditorPreviewTagContainer,
      @NonNull Button tdsBtnGroupChannelEditorPreviewJoin) {
    // Private, so instances come only from bind, after every reference has passed its null check;
    // that is what keeps the @NonNull fields true.
    this.rootView = rootView;
    this.tdsGroupChannelEditorPreviewHeader = tdsGroupChannelEditorPreviewHeader;
    this.tdsIvGroupChannelEditorPreviewClose = tdsIvGroupChannelEditorPreviewClose;
    this.tdsTvGroupChannelEditorPreviewDone = tdsTvGroupChannelEditorPreviewDone;
    this.tdsSvGroupChannelEditorPreviewScroll = tdsSvGroupChannelEditorPreviewScroll;
    this.tdsIvGroupChannelEditorPreviewAvatar = tdsIvGroupChannelEditorPreviewAvatar;
    this.tdsTvGroupChannelEditorPreviewChannelTitle = tdsTvGroupChannelEditorPreviewChannelTitle;
    this.tdsTvGroupChannelEditorPreviewCategory = tdsTvGroupChannelEditorPreviewCategory;
    this.tdsTvGroupChannelEditorPreviewDescription = tdsTvGroupChannelEditorPreviewDescription;
    this.tdsFlGroupChannelEditorPreviewTagContainer = tdsFlGroupChannelEditorPreviewTagContainer;
    this.tdsBtnGroupChannelEditorPreviewJoin = tdsBtnGroupChannelEditorPreviewJoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attachment, so the root's layout params are left to whoever
    // later adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Passing attach as true would make inflate return
    // parent instead of the layout root that bind needs, so attaching is done by addView
    // afterwards. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_group_channel_editor_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorPreviewBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_group_channel_editor_preview_header;
      // findChildViewById is generic in its return type, so the ConstraintLayout declared here
      // sets the cast. A view of another class under this id throws ClassCastException instead of
      // reaching the null check.
      ConstraintLayout tdsGroupChannelEditorPreviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorPreviewHeader == null) {
        break missingId;
      }

      id = R.id.tds_iv_group_channel_editor_preview_close;
      ImageView tdsIvGroupChannelEditorPreviewClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvGroupChannelEditorPreviewClose == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_preview_done;
      TextView tdsTvGroupChannelEditorPreviewDone = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorPreviewDone == null) {
        break missingId;
      }

      id = R.id.tds_sv_group_channel_editor_preview_scroll;
      ScrollView tdsSvGroupChannelEditorPreviewScroll = ViewBindings.findChildViewById(rootView, id);
      if (tdsSvGroupChannelEditorPreviewScroll == null) {
        break missingId;
      }

      id = R.id.tds_iv_group_channel_editor_preview_avatar;
      ImageView tdsIvGroupChannelEditorPreviewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvGroupChannelEditorPreviewAvatar == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_preview_channel_title;
      TextView tdsTvGroupChannelEditorPreviewChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorPreviewChannelTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_preview_category;
      TextView tdsTvGroupChannelEditorPreviewCategory = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorPreviewCategory == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_preview_description;
      TextView tdsTvGroupChannelEditorPreviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorPreviewDescription == null) {
        break missingId;
      }

      id = R.id.tds_fl_group_channel_editor_preview_tag_container;
      FrameLayout tdsFlGroupChannelEditorPreviewTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFlGroupChannelEditorPreviewTagContainer == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor below means all ten ids resolved.
      id = R.id.tds_btn_group_channel_editor_preview_join;
      Button tdsBtnGroupChannelEditorPreviewJoin = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnGroupChannelEditorPreviewJoin == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. Calling bind on a
      // view of any other type throws ClassCastException here.
      return new TdsFragmentGroupChannelEditorPreviewBinding((ConstraintLayout) rootView,
          tdsGroupChannelEditorPreviewHeader, tdsIvGroupChannelEditorPreviewClose,
          tdsTvGroupChannelEditorPreviewDone, tdsSvGroupChannelEditorPreviewScroll,
          tdsIvGroupChannelEditorPreviewAvatar, tdsTvGroupChannelEditorPreviewChannelTitle,
          tdsTvGroupChannelEditorPreviewCategory, tdsTvGroupChannelEditorPreviewDescription,
          tdsFlGroupChannelEditorPreviewTagContainer, tdsBtnGroupChannelEditorPreviewJoin);
    }
    // Example: a layout missing only tds_tv_group_channel_editor_preview_category reaches this
    // point after six successful lookups. id still holds that value, and the exception reads
    // Missing required view with ID: followed by its
    // package:id/tds_tv_group_channel_editor_preview_category name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
