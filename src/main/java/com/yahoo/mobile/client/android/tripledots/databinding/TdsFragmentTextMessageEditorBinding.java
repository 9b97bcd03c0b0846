/*
 * Wraps the text-message editor layout so callers reach its views through fields instead of
 * repeated lookups. The layout has a ConstraintLayout root holding a scroll view, a submit button,
 * a guideline, a memo text field with its input layout, and a toolbar. The inflate overloads build
 * the tree from R.layout.tds_fragment_text_message_editor and hand it to bind. bind finds each
 * required child by id and throws if any is absent. A binding is only created once all six child
 * views have been found, and getRoot returns the same root that was bound.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentTextMessageEditorBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView tdsFragmentLotteryEditScrollView;

  @NonNull
  public final MaterialButton tdsSubmit;

  /**
   * A Guideline draws nothing; holding it lets code read or move the constraint position that
   * other views are laid out against.
   */
  @NonNull
  public final Guideline tdsTextBubbleEditBottom;

  @NonNull
  public final TextInputEditText tdsTextBubbleEditMemoText;

  @NonNull
  public final TextInputLayout tdsTextBubbleEditMemoTextLayout;

  @NonNull
  public final Toolbar tdsToolbar;

  /**
   * Private, so instances come only from bind, which has checked every view before calling this.
   */
  private TdsFragmentTextMessageEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView tdsFragmentLotteryEditScrollView, @NonNull MaterialButton tdsSubmit,
      @NonNull Guideline tdsTextBubbleEditBottom, @NonNull TextInputEditText tdsTextBubbleEditMemoText,
      @NonNull TextInputLayout tdsTextBubbleEditMemoTextLayout, @NonNull Toolbar tdsToolbar) {
    this.rootView = rootView;
    this.tdsFragmentLotteryEditScrollView = tdsFragmentLotteryEditScrollView;
    this.tdsSubmit = tdsSubmit;
    this.tdsTextBubbleEditBottom = tdsTextBubbleEditBottom;
    this.tdsTextBubbleEditMemoText = tdsTextBubbleEditMemoText;
    this.tdsTextBubbleEditMemoTextLayout = tdsTextBubbleEditMemoTextLayout;
    this.tdsToolbar = tdsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentTextMessageEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentTextMessageEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false, and parent is passed only so the root gets layout params
    // that fit it. Attaching is done by hand below, so the returned view is the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.tds_fragment_text_message_editor, parent, false);
    // A caller passing true must also pass a non-null parent, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentTextMessageEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in "id" for the error message.
    int id;
    // Checks run in a fixed order. If both tds_submit and tds_toolbar were absent, id would still
    // hold R.id.tds_submit when the break fires, so only that view is reported.
    missingId: {
      id = R.id.tds_fragment_lottery_edit_scroll_view;
      ScrollView tdsFragmentLotteryEditScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentLotteryEditScrollView == null) {
        break missingId;
      }

      id = R.id.tds_submit;
      MaterialButton tdsSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tdsSubmit == null) {
        break missingId;
      }

      id = R.id.tds_text_bubble_edit_bottom;
      Guideline tdsTextBubbleEditBottom = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextBubbleEditBottom == null) {
        break missingId;
      }

      id = R.id.tds_text_bubble_edit_memo_text;
      TextInputEditText tdsTextBubbleEditMemoText = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextBubbleEditMemoText == null) {
        break missingId;
      }

      id = R.id.tds_text_bubble_edit_memo_text_layout;
      TextInputLayout tdsTextBubbleEditMemoTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextBubbleEditMemoTextLayout == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new TdsFragmentTextMessageEditorBinding((ConstraintLayout) rootView,
          tdsFragmentLotteryEditScrollView, tdsSubmit, tdsTextBubbleEditBottom,
          tdsTextBubbleEditMemoText, tdsTextBubbleEditMemoTextLayout, tdsToolbar);
    }
    // Turns the numeric id into its package:type/name form so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
