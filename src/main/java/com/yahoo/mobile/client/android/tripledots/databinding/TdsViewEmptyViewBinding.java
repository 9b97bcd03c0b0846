/*
 * Holds typed references to the icon, description and action views of an empty-state layout.
 * inflate adds the layout's views into the given parent and hands that parent to bind, so the
 * parent itself becomes the root. bind looks up each child by id in a fixed order and builds the
 * holder only when all three are present. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_empty_view layout, whose views are merged straight into the parent that
 * inflate is given.
 */
public final class TdsViewEmptyViewBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or whatever view bind was given; no cast is applied, so the
   * layout's views supply no root of their own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsEmptyViewIcon;

  @NonNull
  public final TextView tdsEmptyViewDesc;

  @NonNull
  public final TextView tdsEmptyViewAction;

  private TdsViewEmptyViewBinding(@NonNull View rootView, @NonNull ImageView tdsEmptyViewIcon,
      @NonNull TextView tdsEmptyViewDesc, @NonNull TextView tdsEmptyViewAction) {
    this.rootView = rootView;
    this.tdsEmptyViewIcon = tdsEmptyViewIcon;
    this.tdsEmptyViewDesc = tdsEmptyViewDesc;
    this.tdsEmptyViewAction = tdsEmptyViewAction;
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
  public static TdsViewEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check makes a null parent fail here with
    // the name parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so the returned view is ignored and parent is bound instead.
    inflater.inflate(R.layout.tds_view_empty_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewEmptyViewBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_empty_view_icon;
      ImageView tdsEmptyViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyViewIcon == null) {
        break missingId;
      }

      id = R.id.tds_empty_view_desc;
      TextView tdsEmptyViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyViewDesc == null) {
        break missingId;
      }

      id = R.id.tds_empty_view_action;
      TextView tdsEmptyViewAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyViewAction == null) {
        break missingId;
      }

      return new TdsViewEmptyViewBinding(rootView, tdsEmptyViewIcon, tdsEmptyViewDesc,
          tdsEmptyViewAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
