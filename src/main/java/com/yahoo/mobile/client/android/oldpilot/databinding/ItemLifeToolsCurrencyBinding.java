/*
 * View binding for the `item_life_tools_currency` layout. `bind` finds four required children of
 * the root by id and wraps the two currency input fields in their own
 * `ViewCurrencyInputFieldBinding`. It then passes everything to the private constructor along with
 * the root cast to `ConstraintLayout`. Both `inflate` overloads inflate the layout and go through
 * `bind`, so every instance is built the same way. A missing child makes `bind` throw rather than
 * return a partial binding.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Binding for the item_life_tools_currency layout.
 */
public final class ItemLifeToolsCurrencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCurrencyInputFieldBinding lifeToolsCurrencyPrimary;

  @NonNull
  public final ViewCurrencyInputFieldBinding lifeToolsCurrencyPrefer;

  @NonNull
  public final LinearLayout lifeToolsCurrencyDisplayFields;

  @NonNull
  public final View lifeToolsCurrencyDisplayFieldsMask;

  private ItemLifeToolsCurrencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCurrencyInputFieldBinding lifeToolsCurrencyPrimary,
      @NonNull ViewCurrencyInputFieldBinding lifeToolsCurrencyPrefer,
      @NonNull LinearLayout lifeToolsCurrencyDisplayFields,
      @NonNull View lifeToolsCurrencyDisplayFieldsMask) {
    this.rootView = rootView;
    this.lifeToolsCurrencyPrimary = lifeToolsCurrencyPrimary;
    this.lifeToolsCurrencyPrefer = lifeToolsCurrencyPrefer;
    this.lifeToolsCurrencyDisplayFields = lifeToolsCurrencyDisplayFields;
    this.lifeToolsCurrencyDisplayFieldsMask = lifeToolsCurrencyDisplayFieldsMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The layout's root view, as passed to `bind`.
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and its XML layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when attaching, so `inflate` returns the layout's own
    // root rather than the parent; `addView` below attaches it with the params the parent
    // resolved.
    View root = inflater.inflate(R.layout.item_life_tools_currency, parent, false);
    if (attachToParent) {
      // `parent` must be non-null whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsCurrencyBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.life_tools_currency_primary;
      View lifeToolsCurrencyPrimary = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsCurrencyPrimary == null) {
        break missingId;
      }
      // The included field gets its own binding, built from the child view just found.
      ViewCurrencyInputFieldBinding binding_lifeToolsCurrencyPrimary = ViewCurrencyInputFieldBinding.bind(lifeToolsCurrencyPrimary);

      id = R.id.life_tools_currency_prefer;
      View lifeToolsCurrencyPrefer = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsCurrencyPrefer == null) {
        break missingId;
      }
      ViewCurrencyInputFieldBinding binding_lifeToolsCurrencyPrefer = ViewCurrencyInputFieldBinding.bind(lifeToolsCurrencyPrefer);

      id = R.id.life_tools_currency_display_fields;
      // `findChildViewById` returns the view typed as the variable, so a child of another type
      // with this id would fail the assignment.
      LinearLayout lifeToolsCurrencyDisplayFields = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsCurrencyDisplayFields == null) {
        break missingId;
      }

      id = R.id.life_tools_currency_display_fields_mask;
      View lifeToolsCurrencyDisplayFieldsMask = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsCurrencyDisplayFieldsMask == null) {
        break missingId;
      }

      // The cast requires the root to be a `ConstraintLayout`; any other root type ends in a
      // `ClassCastException`.
      return new ItemLifeToolsCurrencyBinding((ConstraintLayout) rootView,
          binding_lifeToolsCurrencyPrimary, binding_lifeToolsCurrencyPrefer,
          lifeToolsCurrencyDisplayFields, lifeToolsCurrencyDisplayFieldsMask);
    }
    // Reached only through a `break`, so `id` holds the id that failed. For example, it is
    // `life_tools_currency_prefer` when the primary field was found and the prefer field was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
