/*
 * Binds the entity list card layout. inflate builds the view tree under a CardView root and passes
 * it to bind, which finds the article-count and title TextViews by id and stores them with the
 * root in one immutable holder. Lookups run in a fixed order, and the first missing view stops the
 * binding with an exception that names it, so a returned holder never has a null field.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemCozyEntityListEntityBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cozyEntityListEntityArticleCount;

  @NonNull
  public final TextView cozyEntityListEntityTitle;

  private ItemCozyEntityListEntityBinding(@NonNull CardView rootView,
      @NonNull TextView cozyEntityListEntityArticleCount,
      @NonNull TextView cozyEntityListEntityTitle) {
    this.rootView = rootView;
    this.cozyEntityListEntityArticleCount = cozyEntityListEntityArticleCount;
    this.cozyEntityListEntityTitle = cozyEntityListEntityTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCozyEntityListEntityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCozyEntityListEntityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params suited to the
    // parent while still returning the root itself. attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.item_cozy_entity_list_entity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCozyEntityListEntityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cozy_entity_list_entity_article_count;
      TextView cozyEntityListEntityArticleCount = ViewBindings.findChildViewById(rootView, id);
      if (cozyEntityListEntityArticleCount == null) {
        // Jumps past the return to the error path, with id still holding the article-count id. For
        // example, if both views are absent, the message names the article count because it is
        // checked first.
        break missingId;
      }

      id = R.id.cozy_entity_list_entity_title;
      TextView cozyEntityListEntityTitle = ViewBindings.findChildViewById(rootView, id);
      if (cozyEntityListEntityTitle == null) {
        break missingId;
      }

      return new ItemCozyEntityListEntityBinding((CardView) rootView, cozyEntityListEntityArticleCount, cozyEntityListEntityTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
