/*
 * Shows a model's group of images in a MultipleImageView and reports taps as an image index. bind
 * stores the model and hands its Images to the view. The single click listener, installed in
 * onCreate, reads that stored model when a tap arrives. Before the first bind the stored model is
 * null, and taps are ignored.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.view.MultipleImageView;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.Images;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * Show a group of images
 */
public class ImageViewHolder extends ViewHolder<ImageViewHolder.Model, ImageViewHolder.Callbacks> {
    private static final String TAG = "ImageViewHolder";

    private MultipleImageView multipleImageView;
    /**
     * Kept so that the listener created once in onCreate always sees the most recently bound
     * model.
     */
    private Model model;

    @SuppressWarnings("SameParameterValue")
    public ImageViewHolder(@NonNull Context context) {
        this(context, R.layout.view_canvass_image);
    }

    public ImageViewHolder(@NonNull Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    private void bindImages(Images images) {
        multipleImageView.setImages(images);
    }

    @Override
    protected void onCreate(View view) {
        multipleImageView = view.findViewById(R.id.card_images);
        multipleImageView.setImagesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                ImageViewHolder.Callbacks callbacks = getCallbacks();
                if (callbacks != null && model != null) {
                    int id = v.getId();
                    // Maps the tapped view id to an index. Base or left gives 0 and right-top
                    // gives 1. Right-bottom gives 1 when there are exactly two images and 2 when
                    // there are more than two. Any other id falls back to 0.
                    int position = 0;
                    // Requires the bound model to have non-null Images with a non-null image list.
                    int numOfImages = model.getImages().getImageList().size();
                    if (id == R.id.iv_three_view_base || id == R.id.iv_three_view_left) {
                        position = 0;
                    } else if (id == R.id.iv_three_view_righttop || (id == R.id.iv_three_view_rightbottom && numOfImages == 2)) {
                        position = 1;
                    } else if (id == R.id.iv_three_view_rightbottom && numOfImages > 2) {
                        position = 2;
                    }
                    callbacks.onImageClicked(model, position);
                }
            }
        });
    }

    @Override
    public void bind(final Model model) {
        this.model = model;
        bindImages(model.getImages());
    }

    /**
     * View model definition for this View Holder
     */
    public interface Model extends VHModel {
        Images getImages();

        String getImageDescription();

        @Nullable
        Bundle getExtras();

        void setExtras(Bundle extras);
    }

    /**
     * Callbacks when the view holder is clicked
     */
    public interface Callbacks extends ViewHolder.Callbacks {
        /**
         * imageIndex is zero-based and comes from the id-to-position mapping in the click
         * listener.
         */
        void onImageClicked(Model model, int imageIndex);
    }
}
