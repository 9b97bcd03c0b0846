/*
 * Binds the view_stream_footer layout, whose views are inflated straight into a caller-supplied
 * parent: inflate attaches them and then binds the parent itself, so the parent becomes the
 * binding root. bind requires three descendants and throws a NullPointerException naming the first
 * one missing.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewStreamFooterBinding implements ViewBinding {
  /**
   * Kept as a plain View, since it is whatever was passed to bind, with no cast applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView viewStreamFooterButton;

  @NonNull
  public final TextView viewStreamFooterHint;

  @NonNull
  public final ImageView viewStreamFooterImage;

  private ViewStreamFooterBinding(@NonNull View rootView,
      @NonNull TextView viewStreamFooterButton, @NonNull TextView viewStreamFooterHint,
      @NonNull ImageView viewStreamFooterImage) {
    this.rootView = rootView;
    this.viewStreamFooterButton = viewStreamFooterButton;
    this.viewStreamFooterHint = viewStreamFooterHint;
    this.viewStreamFooterImage = viewStreamFooterImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached variant. The explicit check turns a null parent into a
   * NullPointerException with message parent before anything is inflated. The two-argument inflate
   * then attaches the layout under parent, which bind receives as root.
   */
  @NonNull
  public static ViewStreamFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stream_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStreamFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    missingId: {
      id = R.id.view_stream_footer_button;
      TextView viewStreamFooterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewStreamFooterButton == null) {
        break missingId;
      }

      id = R.id.view_stream_footer_hint;
      TextView viewStreamFooterHint = ViewBindings.findChildViewById(rootView, id);
      if (viewStreamFooterHint == null) {
        break missingId;
      }

      id = R.id.view_stream_footer_image;
      ImageView viewStreamFooterImage = ViewBindings.findChildViewById(rootView, id);
      if (viewStreamFooterImage == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View that contains the three ids is accepted as root.
      return new ViewStreamFooterBinding(rootView, viewStreamFooterButton, viewStreamFooterHint,
          viewStreamFooterImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
