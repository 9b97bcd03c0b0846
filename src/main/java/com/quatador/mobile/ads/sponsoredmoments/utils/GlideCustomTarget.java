/*
 * Adapts Glide's Target interface so a loaded bitmap goes to a GlideResourceReadyCallBack instead
 * of being set on a view by Glide. Only getSize and onResourceReady do work. getSize reports the
 * requested size, and onResourceReady forwards the result, with the image view and icon drawable
 * when an image view is set, or alone otherwise. Load, clear and lifecycle events are ignored, and
 * the target keeps no request: setRequest discards it and getRequest returns null.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;

public class GlideCustomTarget<T> implements Target<T> {

    public ImageView imageView;
    public HotpsotIconDrawable iconDrawable;
    public final int width;
    public final int height;
    public final GlideResourceReadyCallBack readyCallback;

    /**
     * Zero width and height make getSize request the original size, and the icon drawable stays
     * null and is passed on as null.
     */
    public GlideCustomTarget(ImageView imageView, GlideResourceReadyCallBack callback) {
        this.width = 0;
        this.height = 0;
        this.imageView = imageView;
        this.readyCallback = callback;
    }

    /**
     * No image view is set here, so results go to the single-argument callback.
     */
    public GlideCustomTarget(GlideResourceReadyCallBack callback) {
        this.width = 0;
        this.height = 0;
        this.readyCallback = callback;
    }

    public GlideCustomTarget(int width, int height, ImageView imageView, HotpsotIconDrawable iconDrawable, GlideResourceReadyCallBack callback) {
        this.imageView = imageView;
        this.iconDrawable = iconDrawable;
        this.readyCallback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // No implementation
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // No implementation
    }

    /**
     * The resource is cast to Bitmap, so T must be Bitmap in practice, or a ClassCastException is
     * thrown. The branch is chosen at delivery time because imageView is a public, mutable field.
     */
    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        if (this.imageView != null) {
            this.readyCallback.onResourceReady((android.graphics.Bitmap) resource, this.imageView, this.iconDrawable);
        } else {
            this.readyCallback.onResourceReady((android.graphics.Bitmap) resource);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // No implementation
    }

    @Override
    @Nullable
    public Request getRequest() {
        return null;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        // No implementation
    }

    @Override
    public void onStart() {
        // No implementation
    }

    @Override
    public void onStop() {
        // No implementation
    }

    @Override
    public void onDestroy() {
        // No implementation
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // Integer.MIN_VALUE requests the original size when no target size is set
        if (this.width != 0 && this.height != 0) {
            cb.onSizeReady(this.width, this.height);
        } else {
            cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        // No implementation
    }
}
