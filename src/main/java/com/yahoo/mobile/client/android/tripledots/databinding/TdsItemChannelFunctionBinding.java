/*
 * Binds a small layout made of an icon image and a name text view on a ConstraintLayout root.
 * inflate builds the view tree, adds it to a parent if asked, and passes the root to bind. bind
 * resolves both children by id and throws a NullPointerException naming the first missing one.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_item_channel_function layout.
 */
public final class TdsItemChannelFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvItemChannelFunctionIcon;

  @NonNull
  public final TextView tdsTvItemChannelFunctionName;

  private TdsItemChannelFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvItemChannelFunctionIcon,
      @NonNull TextView tdsTvItemChannelFunctionName) {
    this.rootView = rootView;
    this.tdsIvItemChannelFunctionIcon = tdsIvItemChannelFunctionIcon;
    this.tdsTvItemChannelFunctionName = tdsTvItemChannelFunctionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemChannelFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates on its own: the root has no parent and gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemChannelFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent while inflate
    // still returns the root itself. The explicit addView then attaches it, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.tds_item_channel_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemChannelFunctionBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_item_channel_function_icon;
      ImageView tdsIvItemChannelFunctionIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvItemChannelFunctionIcon == null) {
        break missingId;
      }

      // Reached only when the icon was found. If this view is absent, id stays at
      // R.id.tds_tv_item_channel_function_name for the message.
      id = R.id.tds_tv_item_channel_function_name;
      TextView tdsTvItemChannelFunctionName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvItemChannelFunctionName == null) {
        break missingId;
      }

      return new TdsItemChannelFunctionBinding((ConstraintLayout) rootView,
          tdsIvItemChannelFunctionIcon, tdsTvItemChannelFunctionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
