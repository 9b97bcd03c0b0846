/*
 * Binds a search bar layout: a RelativeLayout root holding a LinearLayout container, an EditText
 * input, three ImageViews and a plain View. inflate builds the view and hands it to bind. bind
 * finds the six children by id in a fixed order and throws a NullPointerException naming the first
 * one not found. A binding object therefore only exists with every field non-null.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewSearchbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final LinearLayout searchBarContainer;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View searchButtonGradient;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView voiceSearchButton;

  @NonNull
  public static CommonViewSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewSearchbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can build layout params. The view is added afterward,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_view_searchbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private CommonViewSearchbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clear,
      @NonNull ImageView hintIcon, @NonNull LinearLayout searchBarContainer,
      @NonNull View searchButtonGradient, @NonNull EditText searchInput,
      @NonNull ImageView voiceSearchButton) {
    this.rootView = rootView;
    this.clear = clear;
    this.hintIcon = hintIcon;
    this.searchBarContainer = searchBarContainer;
    this.searchButtonGradient = searchButtonGradient;
    this.searchInput = searchInput;
    this.voiceSearchButton = voiceSearchButton;
  }

  @NonNull
  public static CommonViewSearchbarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names it in the error.
    int id;
    // If clear is found but hintIcon is not, id still holds R.id.hintIcon when the block is left,
    // so that is the id reported.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.hintIcon;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.searchBarContainer;
      LinearLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.searchButtonGradient;
      View searchButtonGradient = ViewBindings.findChildViewById(rootView, id);
      if (searchButtonGradient == null) {
        break missingId;
      }

      id = R.id.searchInput;
      // A view of another class carrying this id would throw ClassCastException on this
      // assignment.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.voiceSearchButton;
      ImageView voiceSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceSearchButton == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout throws ClassCastException
      // only after all six children were found.
      return new CommonViewSearchbarBinding((RelativeLayout) rootView, clear, hintIcon,
          searchBarContainer, searchButtonGradient, searchInput, voiceSearchButton);
    }
    // For the hintIcon case the message ends in id/hintIcon, since getResourceName gives the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
