/*
 * Binding for the bottom_dialog layout. It holds the close and icon ImageViews, a Barrier, and the
 * title, description and OK TextViews. It also holds two bindable variables: the
 * BottomDialogModule that supplies the content and the BottomDialogClickListener that receives
 * clicks. Every static inflate and bind path resolves to ViewDataBinding with
 * R.layout.bottom_dialog and falls back to the default DataBindingComponent. Subclasses implement
 * setModule and setEventListener, which store the values and push them into the views.
 */
package com.yahoo.mobile.client.android.abu.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.view.BottomDialogFragment;
import com.yahoo.mobile.client.android.abu.core.view.BottomDialogModule;

public abstract class BottomDialogBinding extends ViewDataBinding {
  /**
   * Written only through a subclass's setModule. getModule just returns the last value set, which
   * may be null.
   */
  @Bindable
  protected BottomDialogModule mModule;

  @Bindable
  protected BottomDialogFragment.BottomDialogClickListener mEventListener;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final Barrier mainAreaBottomBarrier;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   * The view fields are final and are assigned only here.
   */
  protected BottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ImageView ivIcon, Barrier mainAreaBottomBarrier, TextView tvDescription,
      TextView tvOk, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.mainAreaBottomBarrier = mainAreaBottomBarrier;
    this.tvDescription = tvDescription;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the module and schedule a rebind that refreshes the icon, the three
   * texts and the description's line limit.
   */
  public abstract void setModule(@Nullable BottomDialogModule module);

  @Nullable
  public BottomDialogModule getModule() {
    return mModule;
  }

  /**
   * Implementations store the listener. Clicks read it when they happen, so a change takes effect
   * on the next click.
   */
  public abstract void setEventListener(
      @Nullable BottomDialogFragment.BottomDialogClickListener eventListener);

  @Nullable
  public BottomDialogFragment.BottomDialogClickListener getEventListener() {
    return mEventListener;
  }

  @NonNull
  public static BottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one. With attachToRoot true, the
    // inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller must add the returned root view to
    // a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so these methods can only produce bindings for bottom_dialog.
    return ViewDataBinding.<BottomDialogBinding>inflateInternal(inflater, R.layout.bottom_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means no parent's layout parameters are applied to the
    // inflated root.
    return ViewDataBinding.<BottomDialogBinding>inflateInternal(inflater, R.layout.bottom_dialog, null, false, component);
  }

  public static BottomDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in should be the root of an inflated bottom_dialog layout, because the
    // result is cast to this type.
    return (BottomDialogBinding)bind(component, view, R.layout.bottom_dialog);
  }
}
