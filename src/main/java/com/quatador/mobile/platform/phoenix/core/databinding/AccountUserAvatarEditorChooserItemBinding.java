/*
 * Binds the account_user_avatar_editor_chooser_item layout, whose root is itself a TextView, so
 * bind does no child lookups. It checks for null, then hands that same view in as both root and
 * text1.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatador.mobile.platform.phoenix.core.R;

public final class AccountUserAvatarEditorChooserItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView text1;

  public AccountUserAvatarEditorChooserItemBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountUserAvatarEditorChooserItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountUserAvatarEditorChooserItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.account_user_avatar_editor_chooser_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountUserAvatarEditorChooserItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root object itself, so rootView and text1 always refer to the same TextView. A
    // root of another type throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new AccountUserAvatarEditorChooserItemBinding((TextView) rootView, text1);
  }
}
