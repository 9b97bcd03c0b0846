/*
 * Presents an entity whose data is Images, cast in the constructor. The description is the
 * entity's raw message rather than the spanned one, and a click reports only the first image with
 * the shared extras.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.common.viewholder.ImageViewHolder;
import com.yahoo.mobile.client.android.apactv.model.Images;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

public class EntityImageViewModel extends EntityCardViewModel implements ImageViewHolder.Model {

    private Images images;

    public EntityImageViewModel(@NonNull Context context, @NonNull Entity streamItem) {
        super(context, streamItem);
        this.images = (Images) streamItem.getData();
    }

    @Override
    public Images getImages() {
        return images;
    }

    @Override
    public String getImageDescription() {
        return streamItem.getMessage();
    }

    @Override
    public void onClicked() {
        if (callBack != null) {
            callBack.onImageClicked(images.getFirstImage(),extras);
        }
    }

}
