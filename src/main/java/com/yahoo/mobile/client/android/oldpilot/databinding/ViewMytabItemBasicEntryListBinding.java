/*
 * Binds the view_mytab_item_basic_entry_list layout to typed fields. The root is a CardView
 * holding three Guideline views and eight DrawableTextView entries. inflate builds the tree and
 * passes the root to bind. bind looks up all eleven children by id in a fixed order and then calls
 * the private constructor. Every child is required, so a layout without any one of them makes bind
 * throw instead of returning a binding. Callers reach the entries through the public final fields
 * and the card through getRoot; no field changes after construction.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMytabItemBasicEntryListBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to CardView, so the layout's top element
   * must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The guidelines are held like any other child and must exist for bind to succeed, even if
   * callers never touch them.
   */
  @NonNull
  public final Guideline guidelineVertical25;

  @NonNull
  public final Guideline guidelineVertical50;

  @NonNull
  public final Guideline guidelineVertical75;

  /**
   * The eight DrawableTextView fields are each looked up by their own id; bind checks them in
   * declaration order, and any one missing aborts the whole binding.
   */
  @NonNull
  public final DrawableTextView mytabBasicEntriesItem00;

  @NonNull
  public final DrawableTextView mytabBasicEntriesItem01;

  @NonNull
  public final DrawableTextView mytabBasicEntriesItem02;

  @NonNull
  public final DrawableTextView mytabBasicEntriesItem03;

  @NonNull
  public final DrawableTextView mytabBasicEntriesItem10;

  @NonNull
  public final DrawableTextView mytabBasicEntriesItem11;

  @NonNull
  public final DrawableTextView mytabBasicEntriesItem12;

  @NonNull
  public final DrawableTextView mytabBasicEntriesItemMore;

  /**
   * Private and called only from bind once all eleven lookups have returned non-null. It stores
   * its arguments as given and checks nothing itself.
   */
  private ViewMytabItemBasicEntryListBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineVertical25, @NonNull Guideline guidelineVertical50,
      @NonNull Guideline guidelineVertical75, @NonNull DrawableTextView mytabBasicEntriesItem00,
      @NonNull DrawableTextView mytabBasicEntriesItem01,
      @NonNull DrawableTextView mytabBasicEntriesItem02,
      @NonNull DrawableTextView mytabBasicEntriesItem03,
      @NonNull DrawableTextView mytabBasicEntriesItem10,
      @NonNull DrawableTextView mytabBasicEntriesItem11,
      @NonNull DrawableTextView mytabBasicEntriesItem12,
      @NonNull DrawableTextView mytabBasicEntriesItemMore) {
    this.rootView = rootView;
    this.guidelineVertical25 = guidelineVertical25;
    this.guidelineVertical50 = guidelineVertical50;
    this.guidelineVertical75 = guidelineVertical75;
    this.mytabBasicEntriesItem00 = mytabBasicEntriesItem00;
    this.mytabBasicEntriesItem01 = mytabBasicEntriesItem01;
    this.mytabBasicEntriesItem02 = mytabBasicEntriesItem02;
    this.mytabBasicEntriesItem03 = mytabBasicEntriesItem03;
    this.mytabBasicEntriesItem10 = mytabBasicEntriesItem10;
    this.mytabBasicEntriesItem11 = mytabBasicEntriesItem11;
    this.mytabBasicEntriesItem12 = mytabBasicEntriesItem12;
    this.mytabBasicEntriesItemMore = mytabBasicEntriesItemMore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMytabItemBasicEntryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMytabItemBasicEntryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater derive layout params for the root from the
    // parent without attaching it. Attachment then happens only through the addView call below.
    View root = inflater.inflate(R.layout.view_mytab_item_basic_entry_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMytabItemBasicEntryListBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the child that failed.
    // Lookups run in the order listed below. For example, if mytab_basic_entries_item02 and
    // mytab_basic_entries_item_more are both absent, checking stops at item02, the third entry
    // after the three guidelines, and only that id is reported.
    missingId: {
      id = R.id.guideline_vertical_25;
      Guideline guidelineVertical25 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical25 == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_50;
      Guideline guidelineVertical50 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical50 == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_75;
      Guideline guidelineVertical75 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical75 == null) {
        break missingId;
      }

      // Entry lookups start only after all three guidelines have been found. A missing guideline
      // is therefore reported even when entries are missing too.
      id = R.id.mytab_basic_entries_item00;
      DrawableTextView mytabBasicEntriesItem00 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItem00 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entries_item01;
      DrawableTextView mytabBasicEntriesItem01 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItem01 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entries_item02;
      DrawableTextView mytabBasicEntriesItem02 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItem02 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entries_item03;
      DrawableTextView mytabBasicEntriesItem03 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItem03 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entries_item10;
      DrawableTextView mytabBasicEntriesItem10 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItem10 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entries_item11;
      DrawableTextView mytabBasicEntriesItem11 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItem11 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entries_item12;
      DrawableTextView mytabBasicEntriesItem12 = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItem12 == null) {
        break missingId;
      }

      id = R.id.mytab_basic_entries_item_more;
      DrawableTextView mytabBasicEntriesItemMore = ViewBindings.findChildViewById(rootView, id);
      if (mytabBasicEntriesItemMore == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Swapping two same-typed entries
      // here would compile but attach each field to the wrong view.
      return new ViewMytabItemBasicEntryListBinding((CardView) rootView, guidelineVertical25,
          guidelineVertical50, guidelineVertical75, mytabBasicEntriesItem00,
          mytabBasicEntriesItem01, mytabBasicEntriesItem02, mytabBasicEntriesItem03,
          mytabBasicEntriesItem10, mytabBasicEntriesItem11, mytabBasicEntriesItem12,
          mytabBasicEntriesItemMore);
    }
    // Converts the failing id into its resource name so the message identifies which child is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
