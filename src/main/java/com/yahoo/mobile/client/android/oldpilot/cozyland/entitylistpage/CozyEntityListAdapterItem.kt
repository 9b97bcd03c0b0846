/*
 * Defines each kind of row the entity list can show, and each row reports its Type and compares
 * itself with another row for DiffUtil. isSameItem decides whether two rows fill the same slot,
 * and isSameContent decides whether that slot must be rebound. The adapter checks that the classes
 * match before it uses either method. The singleton rows, such as the loader and the article
 * description, always match themselves.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage

import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozySubCategory

sealed class CozyEntityListAdapterItem {
    /**
     * Order matters: the ordinal is used as the RecyclerView view type and mapped back with
     * values(), so adding or moving an entry changes those numbers.
     */
    enum class Type {
        LOAD,
        COZY_ENTITY,
        ARTICLE_RELATED_LIST_DESCRIPTION,
        CATEGORY_RELATED_LIST_DESCRIPTION,
        LIST_ERROR_EMPTY
    }

    object Loader: CozyEntityListAdapterItem() {
        override fun type() = Type.LOAD

        override fun isSameContent(other: CozyEntityListAdapterItem) = true

        override fun isSameItem(other: CozyEntityListAdapterItem) = true
    }

    /**
     * Rows are matched by entity id, so an entity whose other fields change keeps its slot and is
     * rebound when equals reports a difference.
     */
    class CozyEntityItem(val entity: CozyEntity) : CozyEntityListAdapterItem() {
        override fun type() = Type.COZY_ENTITY

        override fun isSameContent(other: CozyEntityListAdapterItem): Boolean {
            return entity == (other as? CozyEntityItem)?.entity
        }

        override fun isSameItem(other: CozyEntityListAdapterItem): Boolean {
            return entity.id == (other as? CozyEntityItem)?.entity?.id
        }
    }

    object ArticleRelatedListDescriptionAdapterItem: CozyEntityListAdapterItem() {
        override fun type() = Type.ARTICLE_RELATED_LIST_DESCRIPTION

        override fun isSameContent(other: CozyEntityListAdapterItem) = true

        override fun isSameItem(other: CozyEntityListAdapterItem) = true
    }

    class CategoryRelatedListDescriptionAdapterItem(val categoryName: String,
                                                    val entityUnit: String,
                                                    val subcategory1Unit: String,
                                                    val subcategory2Unit: String,
                                                    val subCategory1: List<CozySubCategory>): CozyEntityListAdapterItem() {
        override fun type() = Type.CATEGORY_RELATED_LIST_DESCRIPTION

        override fun isSameContent(other: CozyEntityListAdapterItem): Boolean {
            // A row of any other class is never equal in content.
            val otherItem = other as? CategoryRelatedListDescriptionAdapterItem ?: return false
            return categoryName == otherItem.categoryName &&
                    entityUnit == otherItem.entityUnit &&
                    subCategory1 == otherItem.subCategory1 &&
                    subcategory1Unit == otherItem.subcategory1Unit &&
                    subcategory2Unit == otherItem.subcategory2Unit

        }

        /**
         * Any two description rows count as the same slot, so a change in the fields compared
         * above, such as a new categoryName, rebinds the existing row instead of replacing it.
         */
        override fun isSameItem(other: CozyEntityListAdapterItem) = true
    }

    class EntityListErrorEmptyItem(val isError: Boolean): CozyEntityListAdapterItem() {
        override fun type() = Type.LIST_ERROR_EMPTY

        override fun isSameContent(other: CozyEntityListAdapterItem): Boolean {
            // The elvis return yields false for other classes. Because isSameItem is always true,
            // switching from error (true) to empty (false) is a content change on the same row.
            return this.isError == ((other as? EntityListErrorEmptyItem)?.isError ?: return false)
        }

        override fun isSameItem(other: CozyEntityListAdapterItem) = true
    }

    abstract fun type(): Type

    abstract fun isSameContent(other: CozyEntityListAdapterItem): Boolean
    /**
     * The adapter calls this only after it has confirmed that both rows share a class.
     */
    abstract fun isSameItem(other: CozyEntityListAdapterItem): Boolean
}
