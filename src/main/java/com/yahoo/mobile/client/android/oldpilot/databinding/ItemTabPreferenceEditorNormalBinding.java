/*
 * Binds a layout whose ConstraintLayout root contains a MaterialCardView, an ImageView and two
 * TextViews, exposing each as a final public field. The one-argument inflate passes a null parent
 * and no attach to the three-argument one, which inflates, attaches only when asked and calls
 * bind. bind fetches the four children in a fixed order, and the private constructor stores them
 * only when all are found. Any gap ends in a NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemTabPreferenceEditorNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView tabPreferenceEditorNormalItemCard;

  @NonNull
  public final ImageView tabPreferenceEditorNormalItemDelete;

  @NonNull
  public final TextView tabPreferenceEditorNormalItemName;

  @NonNull
  public final TextView tabPreferenceEditorNormalItemNewTag;

  @NonNull
  public static ItemTabPreferenceEditorNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes produce no layout params, so the parent's
    // defaults apply when it is added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabPreferenceEditorNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tab_preference_editor_normal, parent, false);
    // parent is nullable in the signature, but a true attachToParent with a null parent fails here
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabPreferenceEditorNormalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id is updated before each lookup so that, when a break leaves the block, it still names the
    // view that was not found.
    missingId: {
      id = R.id.tab_preference_editor_normal_item_card;
      MaterialCardView tabPreferenceEditorNormalItemCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorNormalItemCard == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_normal_item_delete;
      ImageView tabPreferenceEditorNormalItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorNormalItemDelete == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_normal_item_name;
      TextView tabPreferenceEditorNormalItemName = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorNormalItemName == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_normal_item_new_tag;
      TextView tabPreferenceEditorNormalItemNewTag = ViewBindings.findChildViewById(rootView, id);
      // Example: if only the new-tag view is absent, card, delete and name are found, this fourth
      // check breaks, and the message names tab_preference_editor_normal_item_new_tag.
      if (tabPreferenceEditorNormalItemNewTag == null) {
        break missingId;
      }

      return new ItemTabPreferenceEditorNormalBinding((ConstraintLayout) rootView,
          tabPreferenceEditorNormalItemCard, tabPreferenceEditorNormalItemDelete,
          tabPreferenceEditorNormalItemName, tabPreferenceEditorNormalItemNewTag);
    }
    // getResourceName yields the package:type/name form, so the message identifies the id together
    // with its package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ItemTabPreferenceEditorNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView tabPreferenceEditorNormalItemCard,
      @NonNull ImageView tabPreferenceEditorNormalItemDelete,
      @NonNull TextView tabPreferenceEditorNormalItemName,
      @NonNull TextView tabPreferenceEditorNormalItemNewTag) {
    this.rootView = rootView;
    this.tabPreferenceEditorNormalItemCard = tabPreferenceEditorNormalItemCard;
    this.tabPreferenceEditorNormalItemDelete = tabPreferenceEditorNormalItemDelete;
    this.tabPreferenceEditorNormalItemName = tabPreferenceEditorNormalItemName;
    this.tabPreferenceEditorNormalItemNewTag = tabPreferenceEditorNormalItemNewTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
