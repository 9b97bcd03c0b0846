/*
 * Binds the trainer card layout to typed fields for its count, count unit, icon and title. Both
 * inflate overloads end in bind. bind looks up the four child IDs in order and builds the binding
 * only if every one is found. Otherwise it throws with the resource name of the first missing ID.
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

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsTrainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsCount;

  @NonNull
  public final TextView lifeToolsCountUnit;

  @NonNull
  public final ImageView lifeToolsIcon;

  @NonNull
  public final TextView lifeToolsTitle;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ItemLifeToolsTrainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsCount, @NonNull TextView lifeToolsCountUnit,
      @NonNull ImageView lifeToolsIcon, @NonNull TextView lifeToolsTitle) {
    this.rootView = rootView;
    this.lifeToolsCount = lifeToolsCount;
    this.lifeToolsCountUnit = lifeToolsCountUnit;
    this.lifeToolsIcon = lifeToolsIcon;
    this.lifeToolsTitle = lifeToolsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsTrainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are resolved only once the
    // caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsTrainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation, and attaching is done manually.
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_life_tools_trainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsTrainerBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the error path. id is set before each lookup,
    // so it still names the missing view when the block is left.
    missingId: {
      id = R.id.life_tools_count;
      // The generic result is cast to TextView on assignment. A view of another type under this ID
      // fails with ClassCastException rather than the missing-ID message.
      TextView lifeToolsCount = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsCount == null) {
        break missingId;
      }

      id = R.id.life_tools_count_unit;
      TextView lifeToolsCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsCountUnit == null) {
        break missingId;
      }

      id = R.id.life_tools_icon;
      ImageView lifeToolsIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_title;
      TextView lifeToolsTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ItemLifeToolsTrainerBinding((ConstraintLayout) rootView, lifeToolsCount,
          lifeToolsCountUnit, lifeToolsIcon, lifeToolsTitle);
    }
    // getResourceName produces a readable package:type/entry name for the message, or throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
