/*
 * Wraps a card layout with four children, two images and two text views, and gives callers typed
 * handles to each. The inflate overloads build the tree and hand it to bind, which can also take a
 * tree inflated elsewhere. bind finds the children by id in a fixed order and returns a holder
 * only when all four exist. Otherwise it throws with the name of the first missing one, so a
 * returned holder never carries a null field.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ymncQuestionnaireClose;

  @NonNull
  public final ImageView ymncQuestionnaireImage;

  @NonNull
  public final TextView ymncQuestionnaireSubtitle;

  @NonNull
  public final TextView ymncQuestionnaireTitle;

  @NonNull
  public static YmncItemSrpQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false applies the parent's layout params to the root without
    // adding it; the add happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_questionnaire, parent, false);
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

  private YmncItemSrpQuestionnaireBinding(@NonNull CardView rootView,
      @NonNull ImageView ymncQuestionnaireClose, @NonNull ImageView ymncQuestionnaireImage,
      @NonNull TextView ymncQuestionnaireSubtitle, @NonNull TextView ymncQuestionnaireTitle) {
    this.rootView = rootView;
    this.ymncQuestionnaireClose = ymncQuestionnaireClose;
    this.ymncQuestionnaireImage = ymncQuestionnaireImage;
    this.ymncQuestionnaireSubtitle = ymncQuestionnaireSubtitle;
    this.ymncQuestionnaireTitle = ymncQuestionnaireTitle;
  }

  @NonNull
  public static YmncItemSrpQuestionnaireBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id when the block is left.
    int id;
    // The lookups run in the order close, image, subtitle, title, and the first null exits the
    // block with id still set to that view's id. For example, if close and image are found but
    // subtitle is missing, the message names ymnc_questionnaire_subtitle and title is never
    // searched.
    missingId: {
      id = R.id.ymnc_questionnaire_close;
      ImageView ymncQuestionnaireClose = ViewBindings.findChildViewById(rootView, id);
      if (ymncQuestionnaireClose == null) {
        break missingId;
      }

      id = R.id.ymnc_questionnaire_image;
      ImageView ymncQuestionnaireImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncQuestionnaireImage == null) {
        break missingId;
      }

      id = R.id.ymnc_questionnaire_subtitle;
      TextView ymncQuestionnaireSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncQuestionnaireSubtitle == null) {
        break missingId;
      }

      id = R.id.ymnc_questionnaire_title;
      TextView ymncQuestionnaireTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncQuestionnaireTitle == null) {
        break missingId;
      }

      // This runs only after all four lookups succeed; a root that is not a CardView still fails
      // here with ClassCastException.
      return new YmncItemSrpQuestionnaireBinding((CardView) rootView, ymncQuestionnaireClose,
          ymncQuestionnaireImage, ymncQuestionnaireSubtitle, ymncQuestionnaireTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
