/*
 * Binds a layout whose views are inflated straight into a parent the caller supplies, with no root
 * of their own: an icon, an input EditText, a clear image and a plain View. inflate adds the views
 * to parent and then binds using parent as the root, so getRoot returns that parent, not a view
 * created here. bind resolves the four children by id and throws a NullPointerException naming the
 * first one missing.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_item_user_attr layout, whose views are merged straight into the parent that
 * inflate is given.
 */
public final class TdsItemUserAttrBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind was given. Through inflate it is the
   * caller's parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsItemUserAttrIcon;

  @NonNull
  public final EditText tdsItemUserAttrInput;

  @NonNull
  public final ImageView tdsItemUserAttrClear;

  /**
   * A bare View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View tdsItemUserAttrUnderline;

  private TdsItemUserAttrBinding(@NonNull View rootView, @NonNull ImageView tdsItemUserAttrIcon,
      @NonNull EditText tdsItemUserAttrInput, @NonNull ImageView tdsItemUserAttrClear,
      @NonNull View tdsItemUserAttrUnderline) {
    this.rootView = rootView;
    this.tdsItemUserAttrIcon = tdsItemUserAttrIcon;
    this.tdsItemUserAttrInput = tdsItemUserAttrInput;
    this.tdsItemUserAttrClear = tdsItemUserAttrClear;
    this.tdsItemUserAttrUnderline = tdsItemUserAttrUnderline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsItemUserAttrBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at run time. This check throws a
    // NullPointerException with the message parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_item_user_attr, parent);
    // Inflating with a parent and no attach flag adds the views to parent and returns parent.
    // Binding parent is therefore how the new children are found, since there is no single new
    // root to bind.
    return bind(parent);
  }

  @NonNull
  public static TdsItemUserAttrBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_item_user_attr_icon;
      ImageView tdsItemUserAttrIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsItemUserAttrIcon == null) {
        break missingId;
      }

      id = R.id.tds_item_user_attr_input;
      EditText tdsItemUserAttrInput = ViewBindings.findChildViewById(rootView, id);
      if (tdsItemUserAttrInput == null) {
        break missingId;
      }

      id = R.id.tds_item_user_attr_clear;
      ImageView tdsItemUserAttrClear = ViewBindings.findChildViewById(rootView, id);
      if (tdsItemUserAttrClear == null) {
        break missingId;
      }

      id = R.id.tds_item_user_attr_underline;
      View tdsItemUserAttrUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tdsItemUserAttrUnderline == null) {
        break missingId;
      }

      return new TdsItemUserAttrBinding(rootView, tdsItemUserAttrIcon, tdsItemUserAttrInput,
          tdsItemUserAttrClear, tdsItemUserAttrUnderline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
