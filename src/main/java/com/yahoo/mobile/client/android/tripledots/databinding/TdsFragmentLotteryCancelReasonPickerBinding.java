/*
 * Maps the tds_fragment_lottery_cancel_reason_picker layout onto typed fields: a NestedScrollView
 * root with a MaterialButton, a plain View, an EditText, an ImageView, a RadioGroup and three
 * TextViews. The inflate overloads produce the view tree and hand it to bind. bind resolves the
 * eight children by id and constructs the binding only when each is present. When one is missing,
 * it throws with that view's resource name. Every public field is final and non-null, so callers
 * wire listeners and text straight onto them.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentLotteryCancelReasonPickerBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a NestedScrollView, which is the type bind casts the root
   * to.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton tdsBtnFragmentLotteryCancelReasonPicker;

  /**
   * A plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View tdsDividerFragmentLotteryCancelReasonPicker;

  /**
   * The binding only holds this EditText; nothing here reads its text or limits its length.
   */
  @NonNull
  public final EditText tdsEtFragmentLotteryCancelReasonPicker;

  @NonNull
  public final ImageView tdsIvFragmentLotteryCancelReasonPickerClose;

  /**
   * Only the RadioGroup is bound, not the buttons inside it, so individual options must be reached
   * through the group.
   */
  @NonNull
  public final RadioGroup tdsRadioGroupFragmentLotteryCancelReasonPicker;

  /**
   * The count, reasons and title fields are all TextViews, so only their ids tell them apart.
   */
  @NonNull
  public final TextView tdsTvFragmentLotteryCancelReasonPickerCount;

  @NonNull
  public final TextView tdsTvFragmentLotteryCancelReasonPickerReasons;

  @NonNull
  public final TextView tdsTvFragmentLotteryCancelReasonPickerTitle;

  /**
   * Private, so instances come only from bind. The nine parameters must follow field order, and
   * the three TextViews at the end are easy to swap without a compile error.
   */
  private TdsFragmentLotteryCancelReasonPickerBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton tdsBtnFragmentLotteryCancelReasonPicker,
      @NonNull View tdsDividerFragmentLotteryCancelReasonPicker,
      @NonNull EditText tdsEtFragmentLotteryCancelReasonPicker,
      @NonNull ImageView tdsIvFragmentLotteryCancelReasonPickerClose,
      @NonNull RadioGroup tdsRadioGroupFragmentLotteryCancelReasonPicker,
      @NonNull TextView tdsTvFragmentLotteryCancelReasonPickerCount,
      @NonNull TextView tdsTvFragmentLotteryCancelReasonPickerReasons,
      @NonNull TextView tdsTvFragmentLotteryCancelReasonPickerTitle) {
    this.rootView = rootView;
    this.tdsBtnFragmentLotteryCancelReasonPicker = tdsBtnFragmentLotteryCancelReasonPicker;
    this.tdsDividerFragmentLotteryCancelReasonPicker = tdsDividerFragmentLotteryCancelReasonPicker;
    this.tdsEtFragmentLotteryCancelReasonPicker = tdsEtFragmentLotteryCancelReasonPicker;
    this.tdsIvFragmentLotteryCancelReasonPickerClose = tdsIvFragmentLotteryCancelReasonPickerClose;
    this.tdsRadioGroupFragmentLotteryCancelReasonPicker = tdsRadioGroupFragmentLotteryCancelReasonPicker;
    this.tdsTvFragmentLotteryCancelReasonPickerCount = tdsTvFragmentLotteryCancelReasonPickerCount;
    this.tdsTvFragmentLotteryCancelReasonPickerReasons = tdsTvFragmentLotteryCancelReasonPickerReasons;
    this.tdsTvFragmentLotteryCancelReasonPickerTitle = tdsTvFragmentLotteryCancelReasonPickerTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentLotteryCancelReasonPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentLotteryCancelReasonPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the
    // NestedScrollView root. Attaching is done by hand below and throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.tds_fragment_lottery_cancel_reason_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentLotteryCancelReasonPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null breaks out with id still set. For example, if
    // the RadioGroup is missing after four views were found, the break fires with
    // R.id.tds_radioGroup_fragment_lottery_cancel_reason_picker, and the three TextViews are not
    // looked up.
    missingId: {
      id = R.id.tds_btn_fragment_lottery_cancel_reason_picker;
      MaterialButton tdsBtnFragmentLotteryCancelReasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnFragmentLotteryCancelReasonPicker == null) {
        break missingId;
      }

      id = R.id.tds_divider_fragment_lottery_cancel_reason_picker;
      View tdsDividerFragmentLotteryCancelReasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerFragmentLotteryCancelReasonPicker == null) {
        break missingId;
      }

      id = R.id.tds_et_fragment_lottery_cancel_reason_picker;
      EditText tdsEtFragmentLotteryCancelReasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (tdsEtFragmentLotteryCancelReasonPicker == null) {
        break missingId;
      }

      id = R.id.tds_iv_fragment_lottery_cancel_reason_picker_close;
      ImageView tdsIvFragmentLotteryCancelReasonPickerClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvFragmentLotteryCancelReasonPickerClose == null) {
        break missingId;
      }

      // The R.id constant keeps its mixed-case radioGroup spelling while the field is camel-cased,
      // so references must use the constant as it stands.
      id = R.id.tds_radioGroup_fragment_lottery_cancel_reason_picker;
      RadioGroup tdsRadioGroupFragmentLotteryCancelReasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (tdsRadioGroupFragmentLotteryCancelReasonPicker == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_cancel_reason_picker_count;
      TextView tdsTvFragmentLotteryCancelReasonPickerCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryCancelReasonPickerCount == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_cancel_reason_picker_reasons;
      TextView tdsTvFragmentLotteryCancelReasonPickerReasons = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryCancelReasonPickerReasons == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_cancel_reason_picker_title;
      TextView tdsTvFragmentLotteryCancelReasonPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryCancelReasonPickerTitle == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; any other root type throws ClassCastException
      // here, even with all children found.
      return new TdsFragmentLotteryCancelReasonPickerBinding((NestedScrollView) rootView,
          tdsBtnFragmentLotteryCancelReasonPicker, tdsDividerFragmentLotteryCancelReasonPicker,
          tdsEtFragmentLotteryCancelReasonPicker, tdsIvFragmentLotteryCancelReasonPickerClose,
          tdsRadioGroupFragmentLotteryCancelReasonPicker, tdsTvFragmentLotteryCancelReasonPickerCount,
          tdsTvFragmentLotteryCancelReasonPickerReasons, tdsTvFragmentLotteryCancelReasonPickerTitle);
    }
    // Reached only through a break. The failing id is turned into its package:type/entry name, so
    // the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
