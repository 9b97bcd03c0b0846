/*
 * Adapts an entity whose payload is a Story into a story-card model. It exposes the story's title
 * and image and uses its publisher as the description. A click reports the story link to the
 * inherited callback.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.common.viewholder.StoryViewHolder;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.content.Story;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

public class EntityStoryViewModel extends EntityCardViewModel implements StoryViewHolder.Model {

    private Story story;

    public EntityStoryViewModel(@NonNull Context context, @NonNull Entity item) {
        super(context, item);
        // Casts once at construction, so a non-Story payload fails immediately with
        // ClassCastException.
        this.story = (Story) item.getData();
    }

    @Override
    public CharSequence getDescription() {
        // The description slot shows the publisher, not a summary or message.
        return story.getPublisher();
    }

    @Override
    public Image getImage() {
        return story.getImage();
    }

    @Override
    public String getTitle() {
        return story.getTitle();
    }

    @Override
    public void onClicked() {
        // Without a callback the click does nothing.
        if (callBack != null)
            callBack.onOutLinkClicked(story.getLink(), extras);
    }
}
