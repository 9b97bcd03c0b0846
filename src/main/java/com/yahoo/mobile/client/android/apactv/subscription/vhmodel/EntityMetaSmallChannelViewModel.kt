/*
 * Adapts an EntityMeta to the model a small channel card holder expects, passing its avatar, id,
 * title, type, description and the entity itself through unchanged. Only the category id is worked
 * out, from the primary category or else the list of category ids.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel

import android.text.TextUtils
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.SmallChannelCardHolder
import com.yahoo.mobile.client.android.apactv.model.Image
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta

class EntityMetaSmallChannelViewModel(val entityMeta: EntityMeta)
    : SmallChannelCardHolder.Model<EntityMeta> {
    override fun getAvatar(): Image? {
        return entityMeta.avatar
    }

    /**
     * Uses category.id if it is non-empty, otherwise the first of categoryIds. With id "" and
     * categoryIds ["12", "34"] it returns "12". With an empty or null list it returns the original
     * id.
     */
    override fun getCategoryId(): String? {
        val id = entityMeta.category.id
        if (TextUtils.isEmpty(id)) {
            if (entityMeta.categoryIds != null && entityMeta.categoryIds.size != 0) {
                return entityMeta.categoryIds.get(0)
            }
        }
        return id
    }

    override fun getDescription(): String? {
        return entityMeta.description
    }

    override fun getId(): String {
        return entityMeta.id
    }

    override fun getTitle(): String {
        return entityMeta.title
    }

    override fun getType(): String {
        return entityMeta.type
    }

    override fun onClicked() {}

    override fun getData(): EntityMeta {
        return entityMeta
    }

    override fun setCallBack(cb: ClickCallBack?) {}

}
