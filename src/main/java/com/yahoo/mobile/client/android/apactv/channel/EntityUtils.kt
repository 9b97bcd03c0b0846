/*
 * Builds and reads back the Bundle of analytics extras for stream entities, and builds the
 * overflow menu entries for an entity. createYi13nExtras writes host details, position, source and
 * the content type and id into the Bundle; getContentTypeAndId resolves that type and id. The
 * extractYi13n functions read the values back under the same key constants. setYi13nExtras
 * attaches such a Bundle to a card model, and getMenuDatas returns the save and share entries that
 * currently apply.
 */
@file:JvmName("EntityUtils")

package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.core.util.Pair

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.SaveMenuData
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.ShareMenuData
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.model.BaseModel
import com.yahoo.mobile.client.android.apactv.model.smartlink.SmartlinkContent
import com.yahoo.mobile.client.android.apactv.model.stream.Entity

/**
 * A null category id is stored as null, and extractYi13nCategoryId later turns it into an empty
 * string.
 */
fun Entity.createYi13nExtras(position: Int, contentTitle: String): Bundle {
    val host = this.host
    val contentTypeAndId = getContentTypeAndId()

    return Bundle().apply {
        putString(EXTRA_ENTITY_NAME, host.name)
        putString(EXTRA_ENTITY_TYPE, host.type)
        putString(EXTRA_ENTITY_ID, host.entityId)
        putString(EXTRA_CONTENT_TITLE, contentTitle)
        // The Pair's first value is the content type and its second is the content id.
        putString(EXTRA_CONTENT_TYPE, contentTypeAndId.first)
        putString(EXTRA_CONTENT_ID, contentTypeAndId.second)
        putInt(EXTRA_POSITION, position)
        putString(EXTRA_CATEGORY_ID, host.categoryInfo?.id)
        putString(EXTRA_CONTENT_SOURCE, source)
    }
}

/**
 * Writers and the extract functions share these keys, so renaming one stops existing bundles from
 * reading back.
 */
const val EXTRA_ENTITY_NAME = "entity_name"
const val EXTRA_ENTITY_TYPE = "entity_type"
const val EXTRA_ENTITY_ID = "entity_id"
const val EXTRA_CONTENT_TITLE = "content_title"
const val EXTRA_CONTENT_TYPE = "content_type"
const val EXTRA_CONTENT_ID = "content_id"
const val EXTRA_POSITION = "position"
const val EXTRA_CATEGORY_ID = "category_id"
const val EXTRA_CONTENT_SOURCE = "source"

/**
 * Overwrites only the position and leaves the other extras as they are.
 */
fun Bundle.setYi13nPosition(position: Int) {
    putInt(EXTRA_POSITION, position)
}

fun Bundle.extractYi13nEntityId() = getString(EXTRA_ENTITY_ID) ?: ""
fun Bundle.extractYi13nEntityName() = getString(EXTRA_ENTITY_NAME) ?: ""
fun Bundle.extractYi13nEntityType() = getString(EXTRA_ENTITY_TYPE) ?: ""
fun Bundle.extractYi13nContentType() = getString(EXTRA_CONTENT_TYPE) ?: ""
fun Bundle.extractYi13nContentId() = getString(EXTRA_CONTENT_ID) ?: ""
fun Bundle.extractYi13nContentTitle() = getString(EXTRA_CONTENT_TITLE) ?: ""
/**
 * The -1 default tells a missing position apart from a real position of 0.
 */
fun Bundle.extractYi13nPosition() = getInt(EXTRA_POSITION, -1)
fun Bundle.extractYi13nCategoryId() = getString(EXTRA_CATEGORY_ID) ?: ""
fun Bundle.extractYi13nContentSource() = getString(EXTRA_CONTENT_SOURCE) ?: ""

fun getMenuDatas(
        context: Context,
        item: Entity,
        i13nSpaceId: Long,
        i13nScreenName: String,
        i13nId: String,
        i13nTitle: String
): List<MenuData> {

    // Save comes before share, and the list is empty when neither condition holds.
    return arrayListOf<MenuData>().apply {
        val account = AccountHelper.getInstance().account
        // Saving is offered only when an account is signed in and the entity allows saving.
        if (account != null && item.canBeSaved()) {
            add(
                    SaveMenuData(
                            context.getString(R.string.video_menu_save),
                            R.id.core_menu_save,
                            item.id,
                            item.link,
                            item.type,
                            0L
                    )
            )
        }

        // Sharing needs a non-empty link; the analytics map carries the screen name, title and id
        // given by the caller.
        if (!TextUtils.isEmpty(item.link)) {
            add(ShareMenuData(
                    context.getString(R.string.video_menu_share),
                    R.id.core_menu_share,
                    item.host.displayName,
                    item.link,
                    i13nSpaceId,
                    hashMapOf(
                            Yi13nParam.SCREEN_NAME to i13nScreenName,
                            Yi13nParam.TITLE to i13nTitle,
                            Yi13nParam.PSTAID to i13nId
                    )
            ))
        }
    }
}

fun Entity.getContentTitle() = (data as? BaseModel)?.title ?: ""

/**
 * Example: a non-Smartlink BaseModel with uuid "abc" and an empty type gives the entity's own type
 * paired with "abc". SmartlinkContent, or data that is not a BaseModel, falls back to both of the
 * entity's own values. Anything still null becomes "".
 */
fun Entity.getContentTypeAndId(): Pair<String, String> {
    var contentId: String? = null
    var contentType: String? = null

    (data as? BaseModel)?.let {
        // Smartlink content is skipped, so the entity's own type and id are used for it.
        if (it !is SmartlinkContent) {
            contentId = it.uuid
            contentType = it.type
        }
    }

    if (contentType.isNullOrEmpty()) {
        contentType = type
    }

    if (contentId.isNullOrEmpty()) {
        contentId = id
    }

    return Pair.create(contentType ?: "", contentId ?: "")
}

fun EntityCardViewHolder.Model<Entity>.setYi13nExtras(position: Int) {
    // The title comes from the model's canvassTitle, not from getContentTitle.
    this.setExtras(data.createYi13nExtras(position, this.canvassTitle))
}
