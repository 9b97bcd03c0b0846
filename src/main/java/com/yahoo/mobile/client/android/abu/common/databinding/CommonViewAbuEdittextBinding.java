/*
 * Binds the views of the common_view_abu_edittext layout under a caller's parent: inflate adds the
 * layout into that parent, then bind searches from the parent, so getRoot returns the parent
 * rather than a new view. bind looks up ten views by ID in a fixed order: the focus decoration
 * group, four guidelines, two hints, the input and two underlines. It stops at the first one
 * missing by throwing with its resource name, so a holder exists only when all ten are found.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewAbuEdittextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Group applies visibility to every view it references, so changing its
   * visibility changes all of those views together.
   */
  @NonNull
  public final Group groupOfFocusDecoration;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView hintOfFocus;

  @NonNull
  public final TextView hintOfNonFocus;

  @NonNull
  public final EditText input;

  /**
   * Typed as plain View, so only View methods are available on the two underlines.
   */
  @NonNull
  public final View underlineOfFocus;

  @NonNull
  public final View underlineOfNonFocus;

  private CommonViewAbuEdittextBinding(@NonNull View rootView,
      @NonNull Group groupOfFocusDecoration, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull TextView hintOfFocus,
      @NonNull TextView hintOfNonFocus, @NonNull EditText input, @NonNull View underlineOfFocus,
      @NonNull View underlineOfNonFocus) {
    this.rootView = rootView;
    this.groupOfFocusDecoration = groupOfFocusDecoration;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.hintOfFocus = hintOfFocus;
    this.hintOfNonFocus = hintOfNonFocus;
    this.input = input;
    this.underlineOfFocus = underlineOfFocus;
    this.underlineOfNonFocus = underlineOfNonFocus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewAbuEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit test makes a null
    // parent fail here with the message parent, instead of deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated content to
    // parent and returns parent, which is why bind receives parent itself.
    inflater.inflate(R.layout.common_view_abu_edittext, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonViewAbuEdittextBinding bind(@NonNull View rootView) {
    int id;
    // If parent already holds views with these IDs, for example from an earlier inflate into the
    // same parent, a lookup may return one of those instead of the new view.
    missingId: {
      id = R.id.groupOfFocusDecoration;
      Group groupOfFocusDecoration = ViewBindings.findChildViewById(rootView, id);
      if (groupOfFocusDecoration == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.hintOfFocus;
      TextView hintOfFocus = ViewBindings.findChildViewById(rootView, id);
      if (hintOfFocus == null) {
        break missingId;
      }

      id = R.id.hintOfNonFocus;
      TextView hintOfNonFocus = ViewBindings.findChildViewById(rootView, id);
      if (hintOfNonFocus == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.underlineOfFocus;
      View underlineOfFocus = ViewBindings.findChildViewById(rootView, id);
      if (underlineOfFocus == null) {
        break missingId;
      }

      id = R.id.underlineOfNonFocus;
      View underlineOfNonFocus = ViewBindings.findChildViewById(rootView, id);
      if (underlineOfNonFocus == null) {
        break missingId;
      }

      return new CommonViewAbuEdittextBinding(rootView, groupOfFocusDecoration, guidelineBottom,
          guidelineEnd, guidelineStart, guidelineTop, hintOfFocus, hintOfNonFocus, input,
          underlineOfFocus, underlineOfNonFocus);
    }
    // id still holds the ID whose lookup came back null, so the message names the first missing
    // view in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
