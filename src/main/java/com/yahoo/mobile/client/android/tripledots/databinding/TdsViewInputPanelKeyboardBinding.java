/*
 * Binds the views of the tds_view_input_panel_keyboard layout into one object whose public final
 * fields give typed access to buttons, icons, RecyclerViews, text labels, containers, a
 * ReplyMessageView, a FunctionPanel and a nested binding for an included edit-text layout. inflate
 * loads the layout into the supplied parent and hands that parent to bind, so the parent itself is
 * the root. bind looks up all twenty-six children in a fixed order and returns a binding only when
 * every one is present. Otherwise it throws a NullPointerException that names the first missing
 * ID. All fields are assigned once in the private constructor and never change, so a binding keeps
 * pointing at the same view instances for its whole life.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView;
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.FunctionPanel;

/**
 * Instances come only from bind, either called directly or through inflate, because the
 * constructor is private.
 */
public final class TdsViewInputPanelKeyboardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton tdsBtnInputPanelKeyAction;

  @NonNull
  public final View tdsDividerInputPanelMain;

  @NonNull
  public final FunctionPanel tdsFunctionPanelInputPanel;

  @NonNull
  public final ImageView tdsIvInputPanelExpand;

  @NonNull
  public final ImageView tdsIvInputPanelFunctionToggle;

  @NonNull
  public final ImageView tdsIvInputPanelPermanentMenuToggle;

  @NonNull
  public final ImageView tdsIvInputPanelSend;

  @NonNull
  public final ImageView tdsIvInputPanelTextModeToggle;

  @NonNull
  public final ImageView tdsIvKeyboardPanelNavigateDown;

  @NonNull
  public final ImageView tdsIvKeyboardPanelNavigateUp;

  @NonNull
  public final RecyclerView tdsRvInputPanelShortcut;

  @NonNull
  public final RecyclerView tdsRvKeyboardPanelPermanentMenu;

  @NonNull
  public final ConstraintLayout tdsSearchResultContainer;

  @NonNull
  public final Space tdsSpaceInputPanelLeft;

  @NonNull
  public final TextView tdsTvInputPanelBlockedDescription;

  @NonNull
  public final TextView tdsTvInputPanelBlockedUnblock;

  @NonNull
  public final TextView tdsTvKeyboardPanelSearchResult;

  @NonNull
  public final TextView tdsTvKeyboardPanelSearchResultClose;

  @NonNull
  public final LinearLayout tdsVgInputPanelBlocked;

  @NonNull
  public final View tdsVgInputPanelDivider;

  /**
   * This field holds a binding object rather than a View. It wraps the view found under
   * R.id.tds_vg_input_panel_edittext, so callers reach that included layout's children through it.
   */
  @NonNull
  public final TdsViewInputPanelEdittextBinding tdsVgInputPanelEdittext;

  @NonNull
  public final FlexboxLayout tdsVgInputPanelFeelingContainer;

  @NonNull
  public final LinearLayout tdsVgInputPanelInputBar;

  @NonNull
  public final HorizontalScrollView tdsVgInputPanelInputBarScrollView;

  @NonNull
  public final ConstraintLayout tdsVgInputPanelMain;

  @NonNull
  public final ReplyMessageView tdsVgReplyMessageView;

  /**
   * Takes already-validated views from bind and stores them unchanged. The parameter order must
   * match the argument order in bind's return statement, because most parameters share a type and
   * a swap would still compile.
   */
  private TdsViewInputPanelKeyboardBinding(@NonNull View rootView,
      @NonNull MaterialButton tdsBtnInputPanelKeyAction, @NonNull View tdsDividerInputPanelMain,
      @NonNull FunctionPanel tdsFunctionPanelInputPanel,
      @NonNull ImageView tdsIvInputPanelExpand, @NonNull ImageView tdsIvInputPanelFunctionToggle,
      @NonNull ImageView tdsIvInputPanelPermanentMenuToggle,
      @NonNull ImageView tdsIvInputPanelSend,
      @NonNull ImageView tdsIvInputPanelTextModeToggle,
      @NonNull ImageView tdsIvKeyboardPanelNavigateDown,
      @NonNull ImageView tdsIvKeyboardPanelNavigateUp,
      @NonNull RecyclerView tdsRvInputPanelShortcut,
      @NonNull RecyclerView tdsRvKeyboardPanelPermanentMenu,
      @NonNull ConstraintLayout tdsSearchResultContainer, @NonNull Space tdsSpaceInputPanelLeft,
      @NonNull TextView tdsTvInputPanelBlockedDescription,
      @NonNull TextView tdsTvInputPanelBlockedUnblock,
      @NonNull TextView tdsTvKeyboardPanelSearchResult,
      @NonNull TextView tdsTvKeyboardPanelSearchResultClose,
      @NonNull LinearLayout tdsVgInputPanelBlocked, @NonNull View tdsVgInputPanelDivider,
      @NonNull TdsViewInputPanelEdittextBinding tdsVgInputPanelEdittext,
      @NonNull FlexboxLayout tdsVgInputPanelFeelingContainer,
      @NonNull LinearLayout tdsVgInputPanelInputBar,
      @NonNull HorizontalScrollView tdsVgInputPanelInputBarScrollView,
      @NonNull ConstraintLayout tdsVgInputPanelMain,
      @NonNull ReplyMessageView tdsVgReplyMessageView) {
    this.rootView = rootView;
    this.tdsBtnInputPanelKeyAction = tdsBtnInputPanelKeyAction;
    this.tdsDividerInputPanelMain = tdsDividerInputPanelMain;
    this.tdsFunctionPanelInputPanel = tdsFunctionPanelInputPanel;
    this.tdsIvInputPanelExpand = tdsIvInputPanelExpand;
    this.tdsIvInputPanelFunctionToggle = tdsIvInputPanelFunctionToggle;
    this.tdsIvInputPanelPermanentMenuToggle = tdsIvInputPanelPermanentMenuToggle;
    this.tdsIvInputPanelSend = tdsIvInputPanelSend;
    this.tdsIvInputPanelTextModeToggle = tdsIvInputPanelTextModeToggle;
    this.tdsIvKeyboardPanelNavigateDown = tdsIvKeyboardPanelNavigateDown;
    this.tdsIvKeyboardPanelNavigateUp = tdsIvKeyboardPanelNavigateUp;
    this.tdsRvInputPanelShortcut = tdsRvInputPanelShortcut;
    this.tdsRvKeyboardPanelPermanentMenu = tdsRvKeyboardPanelPermanentMenu;
    this.tdsSearchResultContainer = tdsSearchResultContainer;
    this.tdsSpaceInputPanelLeft = tdsSpaceInputPanelLeft;
    this.tdsTvInputPanelBlockedDescription = tdsTvInputPanelBlockedDescription;
    this.tdsTvInputPanelBlockedUnblock = tdsTvInputPanelBlockedUnblock;
    this.tdsTvKeyboardPanelSearchResult = tdsTvKeyboardPanelSearchResult;
    this.tdsTvKeyboardPanelSearchResultClose = tdsTvKeyboardPanelSearchResultClose;
    this.tdsVgInputPanelBlocked = tdsVgInputPanelBlocked;
    this.tdsVgInputPanelDivider = tdsVgInputPanelDivider;
    this.tdsVgInputPanelEdittext = tdsVgInputPanelEdittext;
    this.tdsVgInputPanelFeelingContainer = tdsVgInputPanelFeelingContainer;
    this.tdsVgInputPanelInputBar = tdsVgInputPanelInputBar;
    this.tdsVgInputPanelInputBarScrollView = tdsVgInputPanelInputBarScrollView;
    this.tdsVgInputPanelMain = tdsVgInputPanelMain;
    this.tdsVgReplyMessageView = tdsVgReplyMessageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewInputPanelKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime even though it is annotated @NonNull. Without this check
    // the failure would surface later and less clearly inside the inflater or inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because a non-null parent is passed, the layout's views are attached to parent, and
    // bind(parent) then finds them as its descendants. Calling inflate twice on the same parent
    // adds a second copy of the views.
    inflater.inflate(R.layout.tds_view_input_panel_keyboard, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewInputPanelKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id first and then looks up the view. A null result breaks out of this
    // labeled block, skipping every later lookup and the return, so control falls through to the
    // throw with id still holding the failing view's ID.
    missingId: {
      // Lookups run in this order, so when several views are missing the exception reports only
      // the first one in this sequence. For example, if both the send icon and the reply view are
      // absent, the message names tds_iv_input_panel_send.
      id = R.id.tds_btn_input_panel_key_action;
      MaterialButton tdsBtnInputPanelKeyAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnInputPanelKeyAction == null) {
        break missingId;
      }

      id = R.id.tds_divider_input_panel_main;
      View tdsDividerInputPanelMain = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerInputPanelMain == null) {
        break missingId;
      }

      id = R.id.tds_function_panel_input_panel;
      FunctionPanel tdsFunctionPanelInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (tdsFunctionPanelInputPanel == null) {
        break missingId;
      }

      id = R.id.tds_iv_input_panel_expand;
      ImageView tdsIvInputPanelExpand = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvInputPanelExpand == null) {
        break missingId;
      }

      id = R.id.tds_iv_input_panel_function_toggle;
      ImageView tdsIvInputPanelFunctionToggle = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvInputPanelFunctionToggle == null) {
        break missingId;
      }

      id = R.id.tds_iv_input_panel_permanent_menu_toggle;
      ImageView tdsIvInputPanelPermanentMenuToggle = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvInputPanelPermanentMenuToggle == null) {
        break missingId;
      }

      id = R.id.tds_iv_input_panel_send;
      ImageView tdsIvInputPanelSend = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvInputPanelSend == null) {
        break missingId;
      }

      id = R.id.tds_iv_input_panel_text_mode_toggle;
      ImageView tdsIvInputPanelTextModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvInputPanelTextModeToggle == null) {
        break missingId;
      }

      id = R.id.tds_iv_keyboard_panel_navigate_down;
      ImageView tdsIvKeyboardPanelNavigateDown = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvKeyboardPanelNavigateDown == null) {
        break missingId;
      }

      id = R.id.tds_iv_keyboard_panel_navigate_up;
      ImageView tdsIvKeyboardPanelNavigateUp = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvKeyboardPanelNavigateUp == null) {
        break missingId;
      }

      id = R.id.tds_rv_input_panel_shortcut;
      RecyclerView tdsRvInputPanelShortcut = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvInputPanelShortcut == null) {
        break missingId;
      }

      id = R.id.tds_rv_keyboard_panel_permanent_menu;
      RecyclerView tdsRvKeyboardPanelPermanentMenu = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvKeyboardPanelPermanentMenu == null) {
        break missingId;
      }

      id = R.id.tds_search_result_container;
      ConstraintLayout tdsSearchResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResultContainer == null) {
        break missingId;
      }

      id = R.id.tds_space_input_panel_left;
      Space tdsSpaceInputPanelLeft = ViewBindings.findChildViewById(rootView, id);
      if (tdsSpaceInputPanelLeft == null) {
        break missingId;
      }

      id = R.id.tds_tv_input_panel_blocked_description;
      TextView tdsTvInputPanelBlockedDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvInputPanelBlockedDescription == null) {
        break missingId;
      }

      id = R.id.tds_tv_input_panel_blocked_unblock;
      TextView tdsTvInputPanelBlockedUnblock = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvInputPanelBlockedUnblock == null) {
        break missingId;
      }

      id = R.id.tds_tv_keyboard_panel_search_result;
      TextView tdsTvKeyboardPanelSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvKeyboardPanelSearchResult == null) {
        break missingId;
      }

      id = R.id.tds_tv_keyboard_panel_search_result_close;
      TextView tdsTvKeyboardPanelSearchResultClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvKeyboardPanelSearchResultClose == null) {
        break missingId;
      }

      id = R.id.tds_vg_input_panel_blocked;
      LinearLayout tdsVgInputPanelBlocked = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelBlocked == null) {
        break missingId;
      }

      id = R.id.tds_vg_input_panel_divider;
      View tdsVgInputPanelDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelDivider == null) {
        break missingId;
      }

      id = R.id.tds_vg_input_panel_edittext;
      // The included layout is first found as a plain View, so that its presence is checked like
      // any other child's before it is handed to the nested binding.
      View tdsVgInputPanelEdittext = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelEdittext == null) {
        break missingId;
      }
      // Delegates to the included layout's own bind before the remaining lookups run. Any failure
      // inside that call propagates straight out of this method and does not pass through the
      // missingId handler.
      TdsViewInputPanelEdittextBinding binding = TdsViewInputPanelEdittextBinding.bind(tdsVgInputPanelEdittext);

      id = R.id.tds_vg_input_panel_feeling_container;
      FlexboxLayout tdsVgInputPanelFeelingContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelFeelingContainer == null) {
        break missingId;
      }

      id = R.id.tds_vg_input_panel_input_bar;
      LinearLayout tdsVgInputPanelInputBar = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelInputBar == null) {
        break missingId;
      }

      id = R.id.tds_vg_input_panel_input_bar_scroll_view;
      HorizontalScrollView tdsVgInputPanelInputBarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelInputBarScrollView == null) {
        break missingId;
      }

      id = R.id.tds_vg_input_panel_main;
      ConstraintLayout tdsVgInputPanelMain = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelMain == null) {
        break missingId;
      }

      id = R.id.tds_vg_reply_message_view;
      ReplyMessageView tdsVgReplyMessageView = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgReplyMessageView == null) {
        break missingId;
      }

      // This point is reached only when every lookup above returned non-null, which upholds the
      // @NonNull contract on all the fields. The variable named binding fills the
      // tdsVgInputPanelEdittext slot.
      return new TdsViewInputPanelKeyboardBinding(rootView, tdsBtnInputPanelKeyAction,
          tdsDividerInputPanelMain, tdsFunctionPanelInputPanel, tdsIvInputPanelExpand,
          tdsIvInputPanelFunctionToggle, tdsIvInputPanelPermanentMenuToggle, tdsIvInputPanelSend,
          tdsIvInputPanelTextModeToggle, tdsIvKeyboardPanelNavigateDown,
          tdsIvKeyboardPanelNavigateUp, tdsRvInputPanelShortcut, tdsRvKeyboardPanelPermanentMenu,
          tdsSearchResultContainer, tdsSpaceInputPanelLeft, tdsTvInputPanelBlockedDescription,
          tdsTvInputPanelBlockedUnblock, tdsTvKeyboardPanelSearchResult,
          tdsTvKeyboardPanelSearchResultClose, tdsVgInputPanelBlocked, tdsVgInputPanelDivider,
          binding, tdsVgInputPanelFeelingContainer, tdsVgInputPanelInputBar,
          tdsVgInputPanelInputBarScrollView, tdsVgInputPanelMain, tdsVgReplyMessageView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
