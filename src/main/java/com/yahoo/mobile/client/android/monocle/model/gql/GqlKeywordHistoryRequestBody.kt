/*
 * Models keyword history request bodies as a sealed hierarchy with three variants: one keyword, a
 * keyword list, or no keyword. All three share property, crumb and source.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

sealed class GqlKeywordHistoryRequestBody {
    /**
     * Every subclass defaults source to "android" unless the caller passes another value.
     */
    abstract val property: String
    abstract val source: String
    abstract val crumb: String

    data class SingleKeyword(
        override val property: String,
        override val crumb: String,
        val keyword: String,
        override val source: String = "android"
    ) : GqlKeywordHistoryRequestBody()

    data class MultiKeyword(
        override val property: String,
        override val crumb: String,
        val keywords: List<String>,
        override val source: String = "android"
    ) : GqlKeywordHistoryRequestBody()

    data class Default(
        override val property: String,
        override val crumb: String,
        override val source: String = "android"
    ) : GqlKeywordHistoryRequestBody()
}
