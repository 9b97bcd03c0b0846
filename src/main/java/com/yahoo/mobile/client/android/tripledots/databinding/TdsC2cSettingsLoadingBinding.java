/*
 * Binds the tds_c2c_settings_loading layout, a FrameLayout root holding a ViewStub for the loading
 * content. inflate builds the views detached, adds the root to the parent when asked, then passes
 * it to bind. bind looks up the stub below the root and throws if it is absent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_c2c_settings_loading layout.
 */
public final class TdsC2cSettingsLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field keeps referring to the stub itself; when ViewStub.inflate() swaps in the content,
   * the stub leaves the layout.
   */
  @NonNull
  public final ViewStub tdsLoadingContentViewStub;

  private TdsC2cSettingsLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub tdsLoadingContentViewStub) {
    this.rootView = rootView;
    this.tdsLoadingContentViewStub = tdsLoadingContentViewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsC2cSettingsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsC2cSettingsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attaching goes through addView,
    // so the method still returns the layout's own root.
    View root = inflater.inflate(R.layout.tds_c2c_settings_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsC2cSettingsLoadingBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_loading_content_view_stub;
      ViewStub tdsLoadingContentViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingContentViewStub == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a FrameLayout.
      return new TdsC2cSettingsLoadingBinding((FrameLayout) rootView, tdsLoadingContentViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
