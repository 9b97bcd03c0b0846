/*
 * Adapts a possibly null FollowItem into the snap view holder's model. Each getter returns "" or
 * false when the item is null, and the avatar comes straight from the item.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.channel.UtilsKt;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.SnapViewHolder;

public class FollowItemSnapViewModel implements SnapViewHolder.Model<FollowItem> {
    private FollowItem followItem;
    private ImageSelector imageSelector;

    public FollowItemSnapViewModel(@Nullable FollowItem followItem) {
        this.followItem = followItem;
    }

    @Override
    public String getAvatarUrl(int width, int height) {
        // The width and height are ignored; the item's own avatar URL is returned as it is,
        // without an ImageSelector.
        return (followItem != null) ? followItem.getAvatar() : "";
    }

    @Override
    public String getName() {
        return followItem != null ? followItem.getName() : "";
    }

    @Override
    public String getTitle() {
        // Unlike getName, the title goes through getDisplayName, so the two can differ for the
        // same item.
        return followItem != null ? UtilsKt.getDisplayName(followItem) : "";
    }

    @Override
    public String getUuid() {
        return followItem != null ? followItem.getId() : "";
    }

    @Override
    public boolean isLive() {
        return followItem != null && followItem.isLive();
    }

    @Override
    public boolean isUnread() {
        // Unread needs an unseen count above zero; zero, a negative count or a null item give
        // false.
        return followItem != null && followItem.getUnseenCount() > 0;
    }

    @Override
    public FollowItem getData() {
        return followItem;
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
    }
}
