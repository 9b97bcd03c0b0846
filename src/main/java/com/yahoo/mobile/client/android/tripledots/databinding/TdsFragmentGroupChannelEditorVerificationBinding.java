/*
 * Binds the group channel editor verification layout: a ConstraintLayout root with a back image,
 * three radio buttons, two TextInputLayout and TextInputEditText pairs, and two tip text views.
 * inflate creates the tree, and bind fills the binding by looking up all ten children by id in a
 * fixed order. If a child is missing, bind throws a NullPointerException naming the first one
 * absent. bind sets no listeners, checked state or text on any view; the binding only holds
 * references to them.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_fragment_group_channel_editor_verification layout.
 */
public final class TdsFragmentGroupChannelEditorVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the first view bind looks up, so a layout missing it reports this id whatever else is
   * absent.
   */
  @NonNull
  public final ImageView tdsIvGroupChannelEditorCategoryBack;

  @NonNull
  public final RadioButton tdsRadioGroupChannelEditorVerifyNone;

  @NonNull
  public final RadioButton tdsRadioGroupChannelEditorVerifyPassword;

  /**
   * The TextInputLayout and the TextInputEditText below are separate fields looked up separately,
   * so each must have its own id in the layout.
   */
  @NonNull
  public final TextInputLayout tdsInputLayoutGroupChannelEditorVerifyPassword;

  /**
   * Typed as the Material TextInputEditText, not plain EditText. A layout that declares a plain
   * EditText under this id fails in bind with ClassCastException at the assignment.
   */
  @NonNull
  public final TextInputEditText tdsEditGroupChannelEditorVerifyPassword;

  @NonNull
  public final TextView tdsTvGroupChannelEditorVerifyPasswordTip;

  @NonNull
  public final RadioButton tdsRadioGroupChannelEditorVerifyQuestion;

  @NonNull
  public final TextInputLayout tdsInputLayoutGroupChannelEditorVerifyQuestion;

  @NonNull
  public final TextInputEditText tdsEditGroupChannelEditorVerifyQuestion;

  @NonNull
  public final TextView tdsTvGroupChannelEditorVerifyQuestionTip;

  private TdsFragmentGroupChannelEditorVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvGroupChannelEditorCategoryBack,
      @NonNull RadioButton tdsRadioGroupChannelEditorVerifyNone,
      @NonNull RadioButton tdsRadioGroupChannelEditorVerifyPassword,
      @NonNull TextInputLayout tdsInputLayoutGroupChannelEditorVerifyPassword,
      @NonNull TextInputEditText tdsEditGroupChannelEditorVerifyPassword,
      @NonNull TextView tdsTvGroupChannelEditorVerifyPasswordTip,
      @NonNull RadioButton tdsRadioGroupChannelEditorVerifyQuestion,
      @NonNull TextInputLayout tdsInputLayoutGroupChannelEditorVerifyQuestion,
      @NonNull TextInputEditText tdsEditGroupChannelEditorVerifyQuestion,
      @NonNull TextView tdsTvGroupChannelEditorVerifyQuestionTip) {
    // Only bind calls this constructor, after each argument has passed its null check.
    this.rootView = rootView;
    this.tdsIvGroupChannelEditorCategoryBack = tdsIvGroupChannelEditorCategoryBack;
    this.tdsRadioGroupChannelEditorVerifyNone = tdsRadioGroupChannelEditorVerifyNone;
    this.tdsRadioGroupChannelEditorVerifyPassword = tdsRadioGroupChannelEditorVerifyPassword;
    this.tdsInputLayoutGroupChannelEditorVerifyPassword = tdsInputLayoutGroupChannelEditorVerifyPassword;
    this.tdsEditGroupChannelEditorVerifyPassword = tdsEditGroupChannelEditorVerifyPassword;
    this.tdsTvGroupChannelEditorVerifyPasswordTip = tdsTvGroupChannelEditorVerifyPasswordTip;
    this.tdsRadioGroupChannelEditorVerifyQuestion = tdsRadioGroupChannelEditorVerifyQuestion;
    this.tdsInputLayoutGroupChannelEditorVerifyQuestion = tdsInputLayoutGroupChannelEditorVerifyQuestion;
    this.tdsEditGroupChannelEditorVerifyQuestion = tdsEditGroupChannelEditorVerifyQuestion;
    this.tdsTvGroupChannelEditorVerifyQuestionTip = tdsTvGroupChannelEditorVerifyQuestionTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. Inflating with attach set to true would return
    // parent, not the new root, and bind needs the root, so attaching is left to the addView step.
    View root = inflater.inflate(R.layout.tds_fragment_group_channel_editor_verification, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; addView makes root a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentGroupChannelEditorVerificationBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_group_channel_editor_category_back;
      ImageView tdsIvGroupChannelEditorCategoryBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvGroupChannelEditorCategoryBack == null) {
        break missingId;
      }

      id = R.id.tds_radio_group_channel_editor_verify_none;
      RadioButton tdsRadioGroupChannelEditorVerifyNone = ViewBindings.findChildViewById(rootView, id);
      if (tdsRadioGroupChannelEditorVerifyNone == null) {
        break missingId;
      }

      id = R.id.tds_radio_group_channel_editor_verify_password;
      RadioButton tdsRadioGroupChannelEditorVerifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tdsRadioGroupChannelEditorVerifyPassword == null) {
        break missingId;
      }

      // Each of the two input groups is looked up in the same order: radio button, then
      // TextInputLayout, then TextInputEditText, then tip.
      id = R.id.tds_input_layout_group_channel_editor_verify_password;
      TextInputLayout tdsInputLayoutGroupChannelEditorVerifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tdsInputLayoutGroupChannelEditorVerifyPassword == null) {
        break missingId;
      }

      // Looked up from rootView, not from the TextInputLayout found just before.
      id = R.id.tds_edit_group_channel_editor_verify_password;
      TextInputEditText tdsEditGroupChannelEditorVerifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditGroupChannelEditorVerifyPassword == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_verify_password_tip;
      TextView tdsTvGroupChannelEditorVerifyPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorVerifyPasswordTip == null) {
        break missingId;
      }

      id = R.id.tds_radio_group_channel_editor_verify_question;
      RadioButton tdsRadioGroupChannelEditorVerifyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tdsRadioGroupChannelEditorVerifyQuestion == null) {
        break missingId;
      }

      id = R.id.tds_input_layout_group_channel_editor_verify_question;
      TextInputLayout tdsInputLayoutGroupChannelEditorVerifyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tdsInputLayoutGroupChannelEditorVerifyQuestion == null) {
        break missingId;
      }

      id = R.id.tds_edit_group_channel_editor_verify_question;
      TextInputEditText tdsEditGroupChannelEditorVerifyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditGroupChannelEditorVerifyQuestion == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_verify_question_tip;
      TextView tdsTvGroupChannelEditorVerifyQuestionTip = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorVerifyQuestionTip == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order exactly. Adding a view means adding a field,
      // a constructor parameter and a lookup step, all in matching positions.
      return new TdsFragmentGroupChannelEditorVerificationBinding((ConstraintLayout) rootView,
          tdsIvGroupChannelEditorCategoryBack, tdsRadioGroupChannelEditorVerifyNone,
          tdsRadioGroupChannelEditorVerifyPassword, tdsInputLayoutGroupChannelEditorVerifyPassword,
          tdsEditGroupChannelEditorVerifyPassword, tdsTvGroupChannelEditorVerifyPasswordTip,
          tdsRadioGroupChannelEditorVerifyQuestion, tdsInputLayoutGroupChannelEditorVerifyQuestion,
          tdsEditGroupChannelEditorVerifyQuestion, tdsTvGroupChannelEditorVerifyQuestionTip);
    }
    // Example: if only the question tip is absent, nine lookups succeed, id ends at
    // R.id.tds_tv_group_channel_editor_verify_question_tip, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
