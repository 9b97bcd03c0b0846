/*
 * Defines the row types of a store front list; each subclass passes its layout resource id to the
 * base as viewType, so an adapter can pick a layout per row from the model alone. Companion
 * fromDataModel factories map network models into rows, turning null strings into empty ones and
 * formatting prices through toPresentationPrice. GridItem is the one row that implements
 * MCSCollectableModel, and Recommendation and WhatIsYourColor expose their GridItem lists through
 * MCSCollectableModelContainer, so a collect-status change can reach products nested inside those
 * cards. GridItem and Video also carry a mutable isDisplayLogged flag that starts false.
 */
package com.yahoo.mobile.client.android.mcs.uimodel

import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.mcs.collection.MCSCollectableModel
import com.yahoo.mobile.client.android.mcs.collection.MCSCollectableModelContainer
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionItem
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionProperty
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionType
import com.yahoo.mobile.client.android.mcs.model.MCSLayoutProduct
import com.yahoo.mobile.client.android.mcs.model.MCSPrismItem
import com.yahoo.mobile.client.android.mcs.model.MCSPromise
import com.yahoo.mobile.client.android.mcs.model.MCSStoreFrontItem
import com.yahoo.mobile.client.android.mcs.model.MCSStoreFrontMain
import com.yahoo.mobile.client.android.mcs.model.MCSStoreFrontVideo
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeType
import com.yahoo.mobile.client.android.mcs.util.toPresentationPrice

// Data models for each item in Store Front UI
@StabilityInferred(parameters = 1)
sealed class MCSStoreFrontUiModel(val viewType: Int) {

    /**
     * Height is in pixels; as with every data class row here, equality compares all constructor
     * values, so two paddings with the same height and color are equal.
     */
    @StabilityInferred(parameters = 1)
    data class TopPadding(
        @Px val height: Int,
        @ColorInt val themeColor: Int
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_top_padding)

    /**
     * Value proposition row: an icon and a line of text, tinted from the program's theme color.
     */
    data class Proposition(
        val imageUrl: String,
        val description: String,
        @ColorInt val textColor: Int,
        @ColorInt val backgroundColor: Int
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_proposition)

    /**
     * Head of a section (what's new, topics): the section title over the main article.
     */
    data class Billboard(
        val title: String,
        val subTitle: String,
        val imageUrl: String,
        val category: String,
        val name: String,
        val actionUrl: String,
        val shapeType: MCSShapeType,
        @ColorInt val themeColor: Int,
        val clickEventName: String
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_billboard) {
        companion object {
            /**
             * The section title comes from the caller; everything else is read from main, where
             * icon fills category and the article's title fills name. Null fields become empty
             * strings.
             */
            fun fromDataModel(
                title: String,
                main: MCSStoreFrontMain,
                shapeType: MCSShapeType,
                @ColorInt themeColor: Int,
                clickEventName: String
            ) = Billboard(
                title = title,
                subTitle = main.picDesc.orEmpty(),
                imageUrl = main.pic.orEmpty(),
                category = main.icon.orEmpty(),
                name = main.title.orEmpty(),
                actionUrl = main.url.orEmpty(),
                shapeType = shapeType,
                themeColor = themeColor,
                clickEventName = clickEventName
            )
        }
    }

    /**
     * One product cell of the two-column grid; its collect status changes in place when the user
     * likes it.
     */
    data class GridItem(
        val productId: String,
        val imageUrl: String,
        val content: String,
        val price: String,
        val actionUrl: String,
        var collected: Boolean,
        val position: Int,
        val clickEventName: String,
        val displayEventName: String? = null,
        val source: String? = null,
        val model: String? = null,
        val userTag: String? = null,
        var isDisplayLogged: Boolean = false
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_grid_item), MCSCollectableModel {

        /**
         * Mutates the row in place. Because collected is a constructor property of a data class,
         * the change also changes equals and hashCode, so a copy taken before the change no longer
         * compares equal to this row.
         */
        override fun updateCollectStatus(collected: Boolean) {
            this.collected = collected
        }

        override fun isCollected(): Boolean = collected

        /**
         * The product id is the key the collect interface uses for this row.
         */
        override fun getCollectItemId(): String = productId

        /**
         * Always builds a PRODUCT item under the SHOPPING property, keyed by productId.
         */
        override fun toMCSCollectionItem(): MCSCollectionItem =
            MCSCollectionItem(productId, MCSCollectionType.PRODUCT, MCSCollectionProperty.SHOPPING)

        /**
         * Three overloads chosen by the static type of the item; all leave collect status,
         * position and event names to the caller. Only the layout product overload builds its link
         * itself, from URL_MCS_BASE plus PATH_ITEM with property and product id query parameters,
         * and only it fills source, model and userTag, also preferring the medium image over the
         * plain one.
         */
        companion object {
            // From a Prism item, the title becomes content and the price is passed to
            // toPresentationPrice as it comes; source, model and userTag stay null and
            // isDisplayLogged starts false.
            fun fromDataModel(
                item: MCSPrismItem,
                collected: Boolean,
                position: Int,
                clickEventName: String,
                displayEventName: String? = null
            ) = GridItem(
                productId = item.productId.orEmpty(),
                imageUrl = item.image.orEmpty(),
                content = item.title.orEmpty(),
                price = item.itemPrice.toPresentationPrice(),
                actionUrl = item.url.orEmpty(),
                collected = collected,
                position = position,
                clickEventName = clickEventName,
                displayEventName = displayEventName
            )

            // Same shape from a store front item: pid, pic and itemDesc fill productId, imageUrl
            // and content.
            fun fromDataModel(
                item: MCSStoreFrontItem,
                collected: Boolean,
                position: Int,
                clickEventName: String,
                displayEventName: String? = null
            ) = GridItem(
                productId = item.pid.orEmpty(),
                imageUrl = item.pic.orEmpty(),
                content = item.itemDesc.orEmpty(),
                price = item.itemPrice.toPresentationPrice(),
                actionUrl = item.url.orEmpty(),
                collected = collected,
                position = position,
                clickEventName = clickEventName,
                displayEventName = displayEventName
            )

            /**
             * Layout products carry no link; the item page is addressed by the product id.
             */
            fun fromDataModel(
                item: MCSLayoutProduct,
                collected: Boolean,
                position: Int,
                clickEventName: String,
                displayEventName: String? = null
            ) = GridItem(
                productId = item.productId.orEmpty(),
                imageUrl = item.imageUrlMedium ?: item.imageUrl.orEmpty(),
                content = item.title.orEmpty(),
                price = item.itemPrice?.toString().toPresentationPrice(),
                actionUrl = Uri.parse(MCSWebConstants.URL_MCS_BASE + MCSWebConstants.PATH_ITEM).buildUpon()
                    .appendQueryParameter(MCSWebConstants.QUERY_KEY_PROPERTY, item.property.orEmpty())
                    .appendQueryParameter(MCSWebConstants.QUERY_KEY_PRODUCT_ID, item.productId.orEmpty())
                    .build().toString(),
                collected = collected,
                position = position,
                clickEventName = clickEventName,
                displayEventName = displayEventName,
                source = item.source,
                model = item.model,
                userTag = item.userTag
            )
        }
    }

    /**
     * A video with the product it shows.
     */
    data class Video(
        val videoUrl: String,
        val videoPoster: String,
        val videoTitle: String,
        val itemName: String,
        val itemImageUrl: String,
        val itemUrl: String,
        val videoPlayEventName: String,
        val videoItemClickEventName: String,
        val videoDisplayEventName: String,
        var isDisplayLogged: Boolean = false
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_video) {
        companion object {
            /**
             * The playable url and poster come from the nested video object, so a missing video
             * gives empty strings for both; pic, itemDesc and url of the outer object describe the
             * product shown with it.
             */
            fun fromDataModel(
                video: MCSStoreFrontVideo,
                videoPlayEventName: String,
                videoItemClickEventName: String,
                videoDisplayEventName: String
            ) = Video(
                videoUrl = video.video?.url.orEmpty(),
                videoPoster = video.video?.poster.orEmpty(),
                videoTitle = video.videoTxt.orEmpty(),
                itemName = video.itemDesc.orEmpty(),
                itemImageUrl = video.pic.orEmpty(),
                itemUrl = video.url.orEmpty(),
                videoPlayEventName = videoPlayEventName,
                videoItemClickEventName = videoItemClickEventName,
                videoDisplayEventName = videoDisplayEventName
            )
        }
    }

    /**
     * Titled card holding the first grid items of the recommendations.
     */
    data class Recommendation(
        val items: List<GridItem>,
        @ColorInt val themeColor: Int,
        val title: String
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_recommendation), MCSCollectableModelContainer {
        /**
         * Returns the items list itself, relying on List being covariant, so updateCollectStatus
         * called through this container changes the same GridItem instances this card holds.
         */
        override fun getCollectableItems(): List<MCSCollectableModel> = items
    }

    /**
     * Slogan card of a layout, holding its first grid items.
     */
    data class WhatIsYourColor(
        val title: String,
        val items: List<GridItem>,
        val shapeType: MCSShapeType,
        @ColorInt val themeColor: Int
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_recommend_what_is_your_color), MCSCollectableModelContainer {
        /**
         * Same as Recommendation: the card's own GridItem instances are handed out for collect
         * updates.
         */
        override fun getCollectableItems(): List<MCSCollectableModel> = items
    }

    /**
     * Large anchor product with a headline above it.
     */
    data class RecommendHeadlineHeaderItem(
        val headline: String,
        val subheadline: String,
        val shapeType: MCSShapeType,
        @ColorInt val themeColor: Int,
        val productId: String,
        val image: String,
        val title: String,
        val price: String,
        val actionUrl: String,
        val clickEventName: String
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_recommend_headline_header_item) {
        companion object {
            /**
             * Headline and subheadline come from the caller; product id, image, title, price and
             * link are read from the Prism item, with nulls turned into empty strings.
             */
            fun fromDataModel(
                headline: String,
                subheadline: String,
                shapeType: MCSShapeType,
                @ColorInt themeColor: Int,
                item: MCSPrismItem,
                clickEventName: String
            ) = RecommendHeadlineHeaderItem(
                headline = headline,
                subheadline = subheadline,
                shapeType = shapeType,
                themeColor = themeColor,
                productId = item.productId.orEmpty(),
                image = item.image.orEmpty(),
                title = item.title.orEmpty(),
                price = item.itemPrice.toPresentationPrice(),
                actionUrl = item.url.orEmpty(),
                clickEventName = clickEventName
            )
        }
    }

    /**
     * Anchor product of a further recommendation block.
     */
    data class RecommendHeaderItem(
        val shapeType: MCSShapeType,
        @ColorInt val themeColor: Int,
        val productId: String,
        val image: String,
        val title: String,
        val price: String,
        val actionUrl: String,
        val position: Int
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_recommend_header_item) {
        companion object {
            /**
             * Same product mapping as the headline variant, without headline text or click event
             * name, and with a position supplied by the caller.
             */
            fun fromDataModel(
                shapeType: MCSShapeType,
                @ColorInt themeColor: Int,
                item: MCSPrismItem,
                position: Int
            ) = RecommendHeaderItem(
                shapeType = shapeType,
                themeColor = themeColor,
                productId = item.productId.orEmpty(),
                image = item.image.orEmpty(),
                title = item.title.orEmpty(),
                price = item.itemPrice.toPresentationPrice(),
                actionUrl = item.url.orEmpty(),
                position = position
            )
        }
    }

    /**
     * Shopping promises at the end of the page.
     */
    data class Footer(
        @ColorInt val themeColor: Int,
        val promiseWordingUiModels: List<MCSPromiseWordingUiModel>
    ) : MCSStoreFrontUiModel(R.layout.mcs_item_store_front_footer) {
        companion object {
            /**
             * Promises that fail isValid are dropped before mapping, so an empty or all-invalid
             * list yields a Footer with no wordings rather than failing.
             */
            fun fromDataModel(@ColorInt themeColor: Int, promises: List<MCSPromise>) = Footer(
                themeColor = themeColor,
                promiseWordingUiModels = promises.filter { it.isValid() }.map { MCSPromiseWordingUiModel.fromDataModel(it) }
            )
        }
    }
}
