/*
 * Binds the promotion layout's tag and title views, adding the layout's views to a given parent.
 * inflate attaches them to the parent and passes that parent to bind, so it becomes the root; bind
 * resolves both children by id and throws naming the first one it cannot find.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.libs.mango.Tag;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncViewPromotionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Tag ymncPromotionTag;

  @NonNull
  public final TextView ymncPromotionTitle;

  private YmncViewPromotionBinding(@NonNull View rootView, @NonNull Tag ymncPromotionTag,
      @NonNull TextView ymncPromotionTitle) {
    this.rootView = rootView;
    this.ymncPromotionTag = ymncPromotionTag;
    this.ymncPromotionTitle = ymncPromotionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since there is nowhere to add the views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ymnc_view_promotion, parent);
    return bind(parent);
  }

  @NonNull
  public static YmncViewPromotionBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which names it in the exception.
    int id;
    // The tag is checked before the title, so if both are absent the error names
    // ymnc_promotion_tag.
    missingId: {
      id = R.id.ymnc_promotion_tag;
      Tag ymncPromotionTag = ViewBindings.findChildViewById(rootView, id);
      if (ymncPromotionTag == null) {
        break missingId;
      }

      id = R.id.ymnc_promotion_title;
      TextView ymncPromotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncPromotionTitle == null) {
        break missingId;
      }

      return new YmncViewPromotionBinding(rootView, ymncPromotionTag, ymncPromotionTitle);
    }
    // id still holds the id whose lookup failed; getResourceName expands it to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
