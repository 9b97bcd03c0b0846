/*
 * Adapts an entity whose data is an OutLink into a link-card model. Title and URL come from the
 * OutLink, and the description comes from the entity's own message. The thumbnail URL comes from
 * an ImageSelector that is cached across calls. A click hands the link and the inherited extras to
 * the inherited callBack.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.common.viewholder.OutlinkViewHolder;
import com.yahoo.mobile.client.android.apactv.model.OutLink;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

public class EntityOutlinkViewModel extends EntityCardViewModel implements OutlinkViewHolder.Model {

    private OutLink outLink;
    /**
     * Cached selector for the last requested thumbnail size. It starts null and is replaced
     * whenever a different size is asked for.
     */
    private ImageSelector imageSelector;

    public EntityOutlinkViewModel(@NonNull Context context, @NonNull Entity item) {
        super(context, item);
        // Casts the entity payload to OutLink once. A payload of any other type fails here with
        // ClassCastException, not later in a getter.
        this.outLink = (OutLink) item.getData();
    }

    @Override
    public String getDescription() {
        // The description is the inherited entity's message rather than anything from the OutLink,
        // so it can differ from the link's own text.
        return streamItem.getMessage();
    }

    @Override
    public String getLinkImageUrl(float width, float height) {
        // The selector is rebuilt only when hasSameSize rejects it for the new width and height.
        // Repeated binds at one size therefore reuse the same selector and its URL.
        if (!ImageSelector.hasSameSize(imageSelector, width, height))
            imageSelector = new ImageSelector(width, height, outLink.getImage());

        return imageSelector.getUrl();
    }

    @Override
    public String getTitle() {
        return outLink.getTitle();
    }

    @Override
    public String getUrl() {
        return outLink.getLink();
    }

    @Override
    public void onClicked() {
        // With no callback set, a click is silently dropped.
        if (callBack != null)
            callBack.onOutLinkClicked(outLink.getLink(), extras);
    }
}
