/*
 * Binds the tds_fragment_broadcast_editor layout to typed fields: nineteen child views plus the
 * root ConstraintLayout. Both inflate overloads inflate the layout and then call bind. bind looks
 * up every child id in a fixed order and calls the private constructor only after all of them are
 * found, so an instance exists only when every view is present. A missing id stops the lookup at
 * the first gap and throws a NullPointerException naming that resource. A view of the wrong class
 * fails at its assignment with a ClassCastException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.RoundConstraintLayout;
import com.yahoo.mobile.client.android.tripledots.ui.SquareImageView;

/**
 * Instances are made only by bind, through the private constructor, and every field is final, so
 * the references never change for the life of the object.
 */
public final class TdsFragmentBroadcastEditorBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot. bind casts whatever root it is given to
   * ConstraintLayout, so a root of another class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.tds_btn_broadcast_editor_preview. Like every public field here it is
   * non-null, because bind throws before construction if any lookup returns null.
   */
  @NonNull
  public final MaterialButton tdsBtnBroadcastEditorPreview;

  /**
   * The two EditText fields come from the notification content and title ids, and each lookup
   * result is checked against EditText when bind assigns it.
   */
  @NonNull
  public final EditText tdsEtBroadcastEditorNotificationContent;

  @NonNull
  public final EditText tdsEtBroadcastEditorTitle;

  @NonNull
  public final ImageView tdsIvBroadcastEditorClear;

  /**
   * Both SquareImageView fields need views of that class or a subclass, since the generic lookup
   * result is checked against the declared type at its assignment in bind.
   */
  @NonNull
  public final SquareImageView tdsIvBroadcastEditorImage;

  @NonNull
  public final SquareImageView tdsIvBroadcastEditorImageBackground;

  @NonNull
  public final CircularProgressIndicator tdsProgressBarBroadcastEditorImage;

  @NonNull
  public final ScrollView tdsScrollviewBroadcastEditorContent;

  /**
   * Typed as the AndroidX appcompat Toolbar, not android.widget.Toolbar, so the layout must use
   * that class or a subclass for bind to pass.
   */
  @NonNull
  public final Toolbar tdsToolbar;

  /**
   * Seven TextView fields follow, from tdsTvBroadcastEditorAction to
   * tdsTvBroadcastEditorTitleCount. bind looks them up in this same order, so when several are
   * missing the exception names the first of them.
   */
  @NonNull
  public final TextView tdsTvBroadcastEditorAction;

  @NonNull
  public final TextView tdsTvBroadcastEditorNotificationContentCount;

  @NonNull
  public final TextView tdsTvBroadcastEditorSectionNotificationContentSubtitle;

  @NonNull
  public final TextView tdsTvBroadcastEditorSectionNotificationContentTitle;

  @NonNull
  public final TextView tdsTvBroadcastEditorSectionTitle;

  @NonNull
  public final TextView tdsTvBroadcastEditorSelectImage;

  @NonNull
  public final TextView tdsTvBroadcastEditorTitleCount;

  /**
   * Held as the project's RoundConstraintLayout type, so bind requires the view with this id to be
   * of that class.
   */
  @NonNull
  public final RoundConstraintLayout tdsVgRoundedBroadcastEditorImage;

  /**
   * The two underline fields are typed as plain View, so any view class with the matching id
   * satisfies bind.
   */
  @NonNull
  public final View tdsViewBroadcastEditorNotificationContentUnderline;

  @NonNull
  public final View tdsViewBroadcastEditorTitleUnderline;

  /**
   * Private and does no checking of its own. bind has already proved each argument non-null, and
   * the argument order must match the order in which bind passes them.
   */
  private TdsFragmentBroadcastEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnBroadcastEditorPreview,
      @NonNull EditText tdsEtBroadcastEditorNotificationContent,
      @NonNull EditText tdsEtBroadcastEditorTitle, @NonNull ImageView tdsIvBroadcastEditorClear,
      @NonNull SquareImageView tdsIvBroadcastEditorImage,
      @NonNull SquareImageView tdsIvBroadcastEditorImageBackground,
      @NonNull CircularProgressIndicator tdsProgressBarBroadcastEditorImage,
      @NonNull ScrollView tdsScrollviewBroadcastEditorContent, @NonNull Toolbar tdsToolbar,
      @NonNull TextView tdsTvBroadcastEditorAction,
      @NonNull TextView tdsTvBroadcastEditorNotificationContentCount,
      @NonNull TextView tdsTvBroadcastEditorSectionNotificationContentSubtitle,
      @NonNull TextView tdsTvBroadcastEditorSectionNotificationContentTitle,
      @NonNull TextView tdsTvBroadcastEditorSectionTitle,
      @NonNull TextView tdsTvBroadcastEditorSelectImage,
      @NonNull TextView tdsTvBroadcastEditorTitleCount,
      @NonNull RoundConstraintLayout tdsVgRoundedBroadcastEditorImage,
      @NonNull View tdsViewBroadcastEditorNotificationContentUnderline,
      @NonNull View tdsViewBroadcastEditorTitleUnderline) {
    this.rootView = rootView;
    this.tdsBtnBroadcastEditorPreview = tdsBtnBroadcastEditorPreview;
    this.tdsEtBroadcastEditorNotificationContent = tdsEtBroadcastEditorNotificationContent;
    this.tdsEtBroadcastEditorTitle = tdsEtBroadcastEditorTitle;
    this.tdsIvBroadcastEditorClear = tdsIvBroadcastEditorClear;
    this.tdsIvBroadcastEditorImage = tdsIvBroadcastEditorImage;
    this.tdsIvBroadcastEditorImageBackground = tdsIvBroadcastEditorImageBackground;
    this.tdsProgressBarBroadcastEditorImage = tdsProgressBarBroadcastEditorImage;
    this.tdsScrollviewBroadcastEditorContent = tdsScrollviewBroadcastEditorContent;
    this.tdsToolbar = tdsToolbar;
    this.tdsTvBroadcastEditorAction = tdsTvBroadcastEditorAction;
    this.tdsTvBroadcastEditorNotificationContentCount = tdsTvBroadcastEditorNotificationContentCount;
    this.tdsTvBroadcastEditorSectionNotificationContentSubtitle = tdsTvBroadcastEditorSectionNotificationContentSubtitle;
    this.tdsTvBroadcastEditorSectionNotificationContentTitle = tdsTvBroadcastEditorSectionNotificationContentTitle;
    this.tdsTvBroadcastEditorSectionTitle = tdsTvBroadcastEditorSectionTitle;
    this.tdsTvBroadcastEditorSelectImage = tdsTvBroadcastEditorSelectImage;
    this.tdsTvBroadcastEditorTitleCount = tdsTvBroadcastEditorTitleCount;
    this.tdsVgRoundedBroadcastEditorImage = tdsVgRoundedBroadcastEditorImage;
    this.tdsViewBroadcastEditorNotificationContentUnderline = tdsViewBroadcastEditorNotificationContentUnderline;
    this.tdsViewBroadcastEditorTitleUnderline = tdsViewBroadcastEditorTitleUnderline;
  }

  /**
   * Returns the root given to the constructor, which is the view produced by inflate or the view
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static TdsFragmentBroadcastEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called and a null parent ends in a NullPointerException.
   */
  @NonNull
  public static TdsFragmentBroadcastEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so the root receives layout parameters suited to it, but it
    // always gets false for attaching. If the inflater attached instead, it would return parent
    // rather than the layout root, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.tds_fragment_broadcast_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children one by one with ViewBindings.findChildViewById, in field order, before
   * building anything. Example: if the layout lacks tds_iv_broadcast_editor_clear, the first three
   * lookups succeed and the fourth returns null. The remaining lookups are skipped, and the
   * message names only that id.
   */
  @NonNull
  public static TdsFragmentBroadcastEditorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      // Each step stores the id in the shared variable before looking it up, so id holds the one
      // being checked whenever a break happens.
      id = R.id.tds_btn_broadcast_editor_preview;
      MaterialButton tdsBtnBroadcastEditorPreview = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnBroadcastEditorPreview == null) {
        break missingId;
      }

      id = R.id.tds_et_broadcast_editor_notification_content;
      EditText tdsEtBroadcastEditorNotificationContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsEtBroadcastEditorNotificationContent == null) {
        break missingId;
      }

      id = R.id.tds_et_broadcast_editor_title;
      EditText tdsEtBroadcastEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsEtBroadcastEditorTitle == null) {
        break missingId;
      }

      id = R.id.tds_iv_broadcast_editor_clear;
      ImageView tdsIvBroadcastEditorClear = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBroadcastEditorClear == null) {
        break missingId;
      }

      id = R.id.tds_iv_broadcast_editor_image;
      SquareImageView tdsIvBroadcastEditorImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBroadcastEditorImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_broadcast_editor_image_background;
      SquareImageView tdsIvBroadcastEditorImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBroadcastEditorImageBackground == null) {
        break missingId;
      }

      id = R.id.tds_progress_bar_broadcast_editor_image;
      CircularProgressIndicator tdsProgressBarBroadcastEditorImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsProgressBarBroadcastEditorImage == null) {
        break missingId;
      }

      id = R.id.tds_scrollview_broadcast_editor_content;
      ScrollView tdsScrollviewBroadcastEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsScrollviewBroadcastEditorContent == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      id = R.id.tds_tv_broadcast_editor_action;
      TextView tdsTvBroadcastEditorAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBroadcastEditorAction == null) {
        break missingId;
      }

      id = R.id.tds_tv_broadcast_editor_notification_content_count;
      TextView tdsTvBroadcastEditorNotificationContentCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBroadcastEditorNotificationContentCount == null) {
        break missingId;
      }

      id = R.id.tds_tv_broadcast_editor_section_notification_content_subtitle;
      TextView tdsTvBroadcastEditorSectionNotificationContentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBroadcastEditorSectionNotificationContentSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_broadcast_editor_section_notification_content_title;
      TextView tdsTvBroadcastEditorSectionNotificationContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBroadcastEditorSectionNotificationContentTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_broadcast_editor_section_title;
      TextView tdsTvBroadcastEditorSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBroadcastEditorSectionTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_broadcast_editor_select_image;
      TextView tdsTvBroadcastEditorSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBroadcastEditorSelectImage == null) {
        break missingId;
      }

      id = R.id.tds_tv_broadcast_editor_title_count;
      TextView tdsTvBroadcastEditorTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBroadcastEditorTitleCount == null) {
        break missingId;
      }

      id = R.id.tds_vg_rounded_broadcast_editor_image;
      RoundConstraintLayout tdsVgRoundedBroadcastEditorImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgRoundedBroadcastEditorImage == null) {
        break missingId;
      }

      id = R.id.tds_view_broadcast_editor_notification_content_underline;
      View tdsViewBroadcastEditorNotificationContentUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewBroadcastEditorNotificationContentUnderline == null) {
        break missingId;
      }

      id = R.id.tds_view_broadcast_editor_title_underline;
      View tdsViewBroadcastEditorTitleUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewBroadcastEditorTitleUnderline == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The cast of rootView happens
      // here, after the children are checked.
      return new TdsFragmentBroadcastEditorBinding((ConstraintLayout) rootView,
          tdsBtnBroadcastEditorPreview, tdsEtBroadcastEditorNotificationContent,
          tdsEtBroadcastEditorTitle, tdsIvBroadcastEditorClear, tdsIvBroadcastEditorImage,
          tdsIvBroadcastEditorImageBackground, tdsProgressBarBroadcastEditorImage,
          tdsScrollviewBroadcastEditorContent, tdsToolbar, tdsTvBroadcastEditorAction,
          tdsTvBroadcastEditorNotificationContentCount,
          tdsTvBroadcastEditorSectionNotificationContentSubtitle,
          tdsTvBroadcastEditorSectionNotificationContentTitle, tdsTvBroadcastEditorSectionTitle,
          tdsTvBroadcastEditorSelectImage, tdsTvBroadcastEditorTitleCount,
          tdsVgRoundedBroadcastEditorImage, tdsViewBroadcastEditorNotificationContentUnderline,
          tdsViewBroadcastEditorTitleUnderline);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
