/*
 * Binds the view_newsland_feature_tips layout. Unlike the other bindings here, it keeps its root
 * as a plain View and inflates only into a required parent. inflate always adds the content to
 * that parent and passes what the inflater returns to bind. bind then looks up the description,
 * image, primary action and title views beneath that view.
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

public final class ViewNewslandFeatureTipsBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. After inflate, that is the parent passed in rather than a
   * view from the layout, because the two-argument inflate returns its root argument.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView newslandFeatureTipsDescription;

  @NonNull
  public final ImageView newslandFeatureTipsImage;

  @NonNull
  public final TextView newslandFeatureTipsPrimaryAction;

  @NonNull
  public final TextView newslandFeatureTipsTitle;

  private ViewNewslandFeatureTipsBinding(@NonNull View rootView,
      @NonNull TextView newslandFeatureTipsDescription, @NonNull ImageView newslandFeatureTipsImage,
      @NonNull TextView newslandFeatureTipsPrimaryAction,
      @NonNull TextView newslandFeatureTipsTitle) {
    this.rootView = rootView;
    this.newslandFeatureTipsDescription = newslandFeatureTipsDescription;
    this.newslandFeatureTipsImage = newslandFeatureTipsImage;
    this.newslandFeatureTipsPrimaryAction = newslandFeatureTipsPrimaryAction;
    this.newslandFeatureTipsTitle = newslandFeatureTipsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewslandFeatureTipsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the two-argument inflate attaches to it and returns it, and
    // bind then searches it for the four children. A null parent fails here with the message
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Returns parent, not the inflated layout root, because attaching happens inside this call.
    View view = inflater.inflate(R.layout.view_newsland_feature_tips, parent);
    return bind(view);
  }

  @NonNull
  public static ViewNewslandFeatureTipsBinding bind(@NonNull View rootView) {
    int id;
    // Searches beneath rootView for four IDs in a fixed order: description, image, primary action,
    // title. The first miss leaves its ID in id for the exception message.
    missingId: {
      id = R.id.newsland_feature_tips_description;
      TextView newslandFeatureTipsDescription = ViewBindings.findChildViewById(rootView, id);
      if (newslandFeatureTipsDescription == null) {
        break missingId;
      }

      id = R.id.newsland_feature_tips_image;
      ImageView newslandFeatureTipsImage = ViewBindings.findChildViewById(rootView, id);
      if (newslandFeatureTipsImage == null) {
        break missingId;
      }

      id = R.id.newsland_feature_tips_primary_action;
      TextView newslandFeatureTipsPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (newslandFeatureTipsPrimaryAction == null) {
        break missingId;
      }

      id = R.id.newsland_feature_tips_title;
      TextView newslandFeatureTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandFeatureTipsTitle == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as View. Any view that contains all four
      // children is accepted.
      return new ViewNewslandFeatureTipsBinding(rootView, newslandFeatureTipsDescription,
          newslandFeatureTipsImage, newslandFeatureTipsPrimaryAction, newslandFeatureTipsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
