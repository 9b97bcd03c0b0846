/*
 * Story card variant used as a link card. It reuses EntityStoryViewModel for title and image, and
 * adds a size-cached thumbnail URL, the story link as URL, and a description taken from the entity
 * message with the title as fallback.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.common.viewholder.OutlinkViewHolder;
import com.yahoo.mobile.client.android.apactv.model.content.Story;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

public class EntityYouCardViewModel extends EntityStoryViewModel implements OutlinkViewHolder.Model {

    /**
     * Thumbnail selector cached for the last requested size, replaced when the size changes.
     */
    private ImageSelector imageSelector;

    public EntityYouCardViewModel(@NonNull Context context, @NonNull Entity item) {
        super(context, item);
    }

    @Override
    public String getLinkImageUrl(float width, float height) {
        if (!ImageSelector.hasSameSize(imageSelector, width, height))
            imageSelector = new ImageSelector(width, height, super.getImage());

        return imageSelector.getUrl();
    }

    @Override
    public String getUrl() {
        // Casts the entity payload to Story again on each call to read its link.
        return ((Story)streamItem.getData()).getLink();
    }

    @Override
    public String getDescription() {
        String message = streamItem.getMessage();

        // A null or empty message falls back to the title, so the description slot is never left
        // blank by an empty message.
        return TextUtils.isEmpty(message) ? getTitle() : message;
    }
}
