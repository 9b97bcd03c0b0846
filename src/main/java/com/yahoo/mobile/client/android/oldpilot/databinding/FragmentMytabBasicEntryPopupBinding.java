/*
 * Binds the fragment_mytab_basic_entry_popup layout, whose root must be a CardView, to fifteen
 * required children: two Guidelines, a close ImageView and twelve DrawableTextViews suffixed 00
 * through 32. Both inflate overloads funnel into bind, which searches for the fifteen ids one at a
 * time in the same order as the fields and stops at the first one it cannot find. A missing id
 * becomes a NullPointerException carrying its resource name, so no partly filled binding is ever
 * returned. On success the private constructor stores every view, and getRoot returns the
 * CardView.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * <a href="https://developer.android.com/topic/libraries/view-binding">ViewBinding</a> to represent
 * a layout file into an object.
 */
public final class FragmentMytabBasicEntryPopupBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, which returns it typed as CardView because bind casts
   * the root to that class.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A Guideline is a ConstraintLayout helper view, but bind still requires it, so removing it from
   * the layout makes every bind of this layout throw.
   */
  @NonNull
  public final Guideline guidelineVerticalFirst;

  /**
   * Looked up second, right after guidelineVerticalFirst; if both are missing, only the first is
   * named in the error.
   */
  @NonNull
  public final Guideline guidelineVerticalSecond;

  /**
   * Third lookup, and the only ImageView child, bound before any of the item views.
   */
  @NonNull
  public final ImageView mytabBasicEntryPopupClose;

  /**
   * First of twelve DrawableTextView fields, searched in the order 00, 01, 02, 10, 11, 12, 20, 21,
   * 22, 30, 31, 32 after the close view.
   */
  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem00;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem01;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem02;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem10;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem11;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem12;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem20;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem21;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem22;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem30;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem31;

  @NonNull
  public final DrawableTextView mytabBasicEntryPopupItem32;

  @NonNull
  public static FragmentMytabBasicEntryPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMytabBasicEntryPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only supplies layout params, and
    // attaching is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mytab_basic_entry_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Private and called only from bind after all fifteen lookups succeed, so each field it assigns
   * is non-null.
   */
  private FragmentMytabBasicEntryPopupBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineVerticalFirst, @NonNull Guideline guidelineVerticalSecond,
      @NonNull ImageView mytabBasicEntryPopupClose,
      @NonNull DrawableTextView mytabBasicEntryPopupItem00,
      @NonNull DrawableTextView mytabBasicEntryPopupItem01,
      @NonNull DrawableTextView mytabBasicEntryPopupItem02,
      @NonNull DrawableTextView mytabBasicEntryPopupItem10,
      @NonNull DrawableTextView mytabBasicEntryPopupItem11,
      @NonNull DrawableTextView mytabBasicEntryPopupItem12,
      @NonNull DrawableTextView mytabBasicEntryPopupItem20,
      @NonNull DrawableTextView mytabBasicEntryPopupItem21,
      @NonNull DrawableTextView mytabBasicEntryPopupItem22,
      @NonNull DrawableTextView mytabBasicEntryPopupItem30,
      @NonNull DrawableTextView mytabBasicEntryPopupItem31,
      @NonNull DrawableTextView mytabBasicEntryPopupItem32) {
    this.rootView = rootView;
    this.guidelineVerticalFirst = guidelineVerticalFirst;
    this.guidelineVerticalSecond = guidelineVerticalSecond;
    this.mytabBasicEntryPopupClose = mytabBasicEntryPopupClose;
    this.mytabBasicEntryPopupItem00 = mytabBasicEntryPopupItem00;
    this.mytabBasicEntryPopupItem01 = mytabBasicEntryPopupItem01;
    this.mytabBasicEntryPopupItem02 = mytabBasicEntryPopupItem02;
    this.mytabBasicEntryPopupItem10 = mytabBasicEntryPopupItem10;
    this.mytabBasicEntryPopupItem11 = mytabBasicEntryPopupItem11;
    this.mytabBasicEntryPopupItem12 = mytabBasicEntryPopupItem12;
    this.mytabBasicEntryPopupItem20 = mytabBasicEntryPopupItem20;
    this.mytabBasicEntryPopupItem21 = mytabBasicEntryPopupItem21;
    this.mytabBasicEntryPopupItem22 = mytabBasicEntryPopupItem22;
    this.mytabBasicEntryPopupItem30 = mytabBasicEntryPopupItem30;
    this.mytabBasicEntryPopupItem31 = mytabBasicEntryPopupItem31;
    this.mytabBasicEntryPopupItem32 = mytabBasicEntryPopupItem32;
  }

  @NonNull
  public static FragmentMytabBasicEntryPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every search, so on break it holds the failing id; for instance, if
    // item21 is absent, ten views (both guidelines, the close view and items 00 through 20) are
    // found first, and the exception names mytab_basic_entry_popup_item21.
    missingId: {
      id = R.id.guideline_vertical_first;
      Guideline guidelineVerticalFirst = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalFirst == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_second;
      Guideline guidelineVerticalSecond = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalSecond == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_close;
      ImageView mytabBasicEntryPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupClose == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item00;
      // findChildViewById is generic, so a view that has this id but is not a DrawableTextView
      // fails with ClassCastException at this assignment rather than at the null check.
      DrawableTextView mytabBasicEntryPopupItem00 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem00 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item01;
      DrawableTextView mytabBasicEntryPopupItem01 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem01 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item02;
      DrawableTextView mytabBasicEntryPopupItem02 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem02 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item10;
      DrawableTextView mytabBasicEntryPopupItem10 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem10 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item11;
      DrawableTextView mytabBasicEntryPopupItem11 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem11 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item12;
      DrawableTextView mytabBasicEntryPopupItem12 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem12 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item20;
      DrawableTextView mytabBasicEntryPopupItem20 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem20 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item21;
      DrawableTextView mytabBasicEntryPopupItem21 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem21 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item22;
      DrawableTextView mytabBasicEntryPopupItem22 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem22 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item30;
      DrawableTextView mytabBasicEntryPopupItem30 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem30 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item31;
      DrawableTextView mytabBasicEntryPopupItem31 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem31 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entry_popup_item32;
      DrawableTextView mytabBasicEntryPopupItem32 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntryPopupItem32 == null) {
        break missingId;
      }

      // The cast makes a CardView root mandatory; a layout whose root is another class passes all
      // fifteen lookups and then throws ClassCastException here.
      return new FragmentMytabBasicEntryPopupBinding((CardView) rootView, guidelineVerticalFirst,
          guidelineVerticalSecond, mytabBasicEntryPopupClose, mytabBasicEntryPopupItem00,
          mytabBasicEntryPopupItem01, mytabBasicEntryPopupItem02, mytabBasicEntryPopupItem10,
          mytabBasicEntryPopupItem11, mytabBasicEntryPopupItem12, mytabBasicEntryPopupItem20,
          mytabBasicEntryPopupItem21, mytabBasicEntryPopupItem22, mytabBasicEntryPopupItem30,
          mytabBasicEntryPopupItem31, mytabBasicEntryPopupItem32);
    }
    // getResourceName resolves the int id to its package:type/entry name for the message; this
    // step runs only when a lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
