/*
 * Binds the common_view_capsule_tabs layout inside a caller's parent: inflate attaches it to
 * parent and bind searches from parent, so getRoot returns the parent. bind needs just the
 * TabLayout and throws naming its ID when it is absent.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewCapsuleTabsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout commonViewCapsuleTabsTablayout;

  private CommonViewCapsuleTabsBinding(@NonNull View rootView,
      @NonNull TabLayout commonViewCapsuleTabsTablayout) {
    this.rootView = rootView;
    this.commonViewCapsuleTabsTablayout = commonViewCapsuleTabsTablayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewCapsuleTabsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Makes a null parent fail at once with the message parent, because the @NonNull annotation is
    // not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root means the inflater attaches the layout to parent and returns parent rather
    // than the inflated view.
    inflater.inflate(R.layout.common_view_capsule_tabs, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonViewCapsuleTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.common_view_capsule_tabs_tablayout;
      TabLayout commonViewCapsuleTabsTablayout = ViewBindings.findChildViewById(rootView, id);
      if (commonViewCapsuleTabsTablayout == null) {
        break missingId;
      }

      return new CommonViewCapsuleTabsBinding(rootView, commonViewCapsuleTabsTablayout);
    }
    // Reached only when the TabLayout lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
