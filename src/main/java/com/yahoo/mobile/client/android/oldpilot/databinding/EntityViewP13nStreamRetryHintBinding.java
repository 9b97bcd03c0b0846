/*
 * Binds the retry hint layout, a ConstraintLayout root holding a TextView used as the button, a
 * message TextView and start and end guidelines. inflate creates the layout and passes its root to
 * bind, which finds the four children in order. bind either returns the finished binding or throws
 * with the name of the first missing id.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewP13nStreamRetryHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView message;

  private EntityViewP13nStreamRetryHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView button, @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.button = button;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewP13nStreamRetryHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewP13nStreamRetryHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; parent, if non-null, only supplies layout
    // params. Calling with attachToParent true and a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.entity_view_p13n_stream_retry_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewP13nStreamRetryHintBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is set before each search, so the first null result breaks out with id naming the missing
    // view.
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new EntityViewP13nStreamRetryHintBinding((ConstraintLayout) rootView, button,
          guidelineEnd, guidelineStart, message);
    }
    // For example, with button present and guideline_end absent, the message names the
    // guideline_end resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
