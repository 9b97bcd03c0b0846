/*
 * Wraps any followable item as a FollowItem so that one model can feed both the plain entity list
 * row and the bell variant. Position comes only from the two-argument constructor, and rank comes
 * only from setRank. The notification frequency is copied from the item once and is then tracked
 * locally. Clicks reach only a follow-specific callback.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import com.yahoo.mobile.client.android.apactv.channel.UtilsKt;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.follow.IFollowItem;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EntityBellListViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EntityListViewHolder;

/**
 * Model for {@link EntityListViewHolder} and {@link EntityBellListViewHolder}.
 */
public class EntityListModel implements EntityListViewHolder.Model, EntityBellListViewHolder.Model {
    /**
     * A null constructor argument fails while the FollowItem is being built, so after construction
     * this field is non-null.
     */
    private FollowItem followItem;
    private EntityListViewHolder.FollowClickCallback cb;
    /**
     * Stays -1, meaning no rank, until setRank is called.
     */
    private int rank = -1;
    /**
     * Stays -1 unless the two-argument constructor supplies a position.
     */
    private int position = -1;
    private String notiFrequency;

    public EntityListModel(IFollowItem followItem) {
        // If the followItem is already a FollowItem, just use it, otherwise we create a new FollowItem.
        if (followItem instanceof FollowItem) {
            this.followItem = (FollowItem) followItem;
        } else {
            // Copies the id, name, following count, avatar, type and link into a new FollowItem
            // and keeps the original as source data. getData therefore returns a FollowItem either
            // way.
            this.followItem = new FollowItem.Builder()
                    .id(followItem.getId())
                    .name(followItem.getName())
                    .count(followItem.getFollowingCount())
                    .avatar(followItem.getItemAvatar())
                    .type(followItem.getType())
                    .link(followItem.getLink())
                    .sourceData(followItem)
                    .build();
        }
        // Read from the item only here. Later changes to the item's frequency are not seen, and
        // setNotiFrequency updates only this copy.
        notiFrequency = this.followItem.getNotiFrequency();
    }

    /**
     * Constructor with position
     * @param followItem
     * @param position
     */
    public EntityListModel(IFollowItem followItem, int position) {
        this(followItem);
        this.position = position;
    }

    @Override
    public String getAvatarUrl(float width, float height) {
        // The width and height are ignored; the stored avatar URL is returned as is.
        return followItem != null ? followItem.getAvatar() : "";
    }

    @Override
    public Object getData() {
        return followItem;
    }

    @Override
    public String getId() {
        return followItem != null ? followItem.getId() : "";
    }

    @Override
    public String getName() {
        return followItem != null ? followItem.getName() : "";
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getTitle() {
        // The title follows the channel utility's display-name rule, so it can differ from the raw
        // name that getName returns.
        return followItem != null ? UtilsKt.getDisplayName(followItem) : "";
    }

    @Override
    public String notiFrequency() {
        return this.notiFrequency;
    }

    @Override
    public void onClicked() {
        if (cb != null) {
            cb.onItemClicked(followItem);
        }
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
        // Only follow-click callbacks are kept. A plain ClickCallBack is ignored and leaves any
        // earlier follow callback in place, so onClicked then reports to that earlier one or to
        // nothing.
        if (cb instanceof EntityListViewHolder.FollowClickCallback) {
            this.cb = (EntityListViewHolder.FollowClickCallback) cb;
        }
    }

    @Override
    public void setNotiFrequency(String notiFrequency) {
        this.notiFrequency = notiFrequency;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public boolean clickToEntityPage() {
        // This flag and showRankColor are constant true for every item this model wraps.
        return true;
    }

    @Override
    public boolean showRankColor() {
        return true;
    }
}
