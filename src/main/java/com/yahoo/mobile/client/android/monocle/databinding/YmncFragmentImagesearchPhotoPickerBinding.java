/*
 * Gives typed references to the views of the photo-picker layout: a close button, an empty-state
 * text, a title, a list and a permission-reminder stub. inflate builds
 * R.layout.ymnc_fragment_imagesearch_photo_picker and hands the root to bind. bind checks five ids
 * in order and either returns a complete instance or throws naming the first absent id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncFragmentImagesearchPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton ymncCloseButton;

  @NonNull
  public final TextView ymncEmptyView;

  /**
   * This field keeps pointing at the stub itself. When a ViewStub is inflated, the platform
   * replaces it in the hierarchy, so the inflated content must be reached through the View
   * returned by inflate(), not through this field.
   */
  @NonNull
  public final ViewStub ymncPermissionReminderViewstub;

  @NonNull
  public final TextView ymncPhotoPickerTitle;

  @NonNull
  public final RecyclerView ymncRecyclerView;

  private YmncFragmentImagesearchPhotoPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ymncCloseButton, @NonNull TextView ymncEmptyView,
      @NonNull ViewStub ymncPermissionReminderViewstub, @NonNull TextView ymncPhotoPickerTitle,
      @NonNull RecyclerView ymncRecyclerView) {
    this.rootView = rootView;
    this.ymncCloseButton = ymncCloseButton;
    this.ymncEmptyView = ymncEmptyView;
    this.ymncPermissionReminderViewstub = ymncPermissionReminderViewstub;
    this.ymncPhotoPickerTitle = ymncPhotoPickerTitle;
    this.ymncRecyclerView = ymncRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentImagesearchPhotoPickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentImagesearchPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only provides layout parameters,
    // and if attachToParent is true the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.ymnc_fragment_imagesearch_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentImagesearchPhotoPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // A failed lookup leaves id set to that view's id. For example, a missing recycler view leaves
    // R.id.ymnc_recycler_view after the four earlier checks pass.
    missingId: {
      id = R.id.ymnc_close_button;
      MaterialButton ymncCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncCloseButton == null) {
        break missingId;
      }

      id = R.id.ymnc_empty_view;
      TextView ymncEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ymncEmptyView == null) {
        break missingId;
      }

      id = R.id.ymnc_permission_reminder_viewstub;
      ViewStub ymncPermissionReminderViewstub = ViewBindings.findChildViewById(rootView, id);
      if (ymncPermissionReminderViewstub == null) {
        break missingId;
      }

      id = R.id.ymnc_photo_picker_title;
      TextView ymncPhotoPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncPhotoPickerTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_recycler_view;
      RecyclerView ymncRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymncRecyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has succeeded, so a root of
      // another class throws ClassCastException at this point.
      return new YmncFragmentImagesearchPhotoPickerBinding((ConstraintLayout) rootView,
          ymncCloseButton, ymncEmptyView, ymncPermissionReminderViewstub, ymncPhotoPickerTitle,
          ymncRecyclerView);
    }
    // The message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
