/*
 * Describes a parcelable best-selling ranking entry: a version, a data source type with its value,
 * a rank, a sales volume and an optional bucket id. The nested enum maps source strings to types.
 * The Builder, used directly or through buildBestSellingRanking, collects fields and checks the
 * three required ones only when build runs.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCBestSellingRanking(
    val currentVersion: String,
    val dataSourceType: DataSourceType,
    val dataSourceValue: String,
    val ranking: Int,
    val salesVolume: Int = 0,
    val bucketId: String? = null) : Parcelable {

    enum class DataSourceType(val value: String) {
        HotKeyword("hotKeyword"),
        PQCTR2("pqctr2"),
        CategoryParent("categoryParent"),
        CategoryLeaf("categoryLeaf");

        companion object {
            fun fromValue(value: String?): DataSourceType? {
                // Compares exactly and case-sensitively against each entry's value, so null or an
                // unknown string such as "HotKeyword" returns null rather than throwing.
                return entries.firstOrNull {
                    it.value == value
                }
            }
        }
    }

    /*
     * Builder helper
     */
    class Builder {
        /**
         * Required fields start as null so build can tell that they were never set.
         */
        private var currentVersion: String? = null
        private var dataSourceType: DataSourceType? = null
        private var dataSourceValue: String? = null
        /**
         * Ranking is not checked: if setRanking is never called, build passes -1 through
         * unchanged.
         */
        private var ranking: Int = -1
        private var salesVolume: Int = 0
        private var bucketId: String? = null

        fun setCurrentVersion(currentVersion: String): Builder {
            this.currentVersion = currentVersion
            return this
        }

        fun setDataSourceType(dataSourceType: DataSourceType): Builder {
            this.dataSourceType = dataSourceType
            return this
        }

        fun setDataSourceValue(dataSourceValue: String): Builder {
            this.dataSourceValue = dataSourceValue
            return this
        }

        fun setRanking(ranking: Int): Builder {
            this.ranking = ranking
            return this
        }

        fun setSalesVolume(salesVolume: Int): Builder {
            this.salesVolume = salesVolume
            return this
        }

        fun setBucketId(bucketId: String?): Builder {
            this.bucketId = bucketId
            return this
        }

        fun build(): MNCBestSellingRanking {
            // Required fields are checked in declaration order, so when none are set the exception
            // names currentVersion first.
            return MNCBestSellingRanking(
                currentVersion ?: throw IllegalStateException("missing currentVersion"),
                dataSourceType ?: throw IllegalStateException("missing dataSourceType"),
                dataSourceValue ?: throw IllegalStateException("missing dataSourceValue"),
                ranking,
                salesVolume,
                bucketId)
        }
    }

    companion object {
        /*
         * DSL helper
         */
        fun buildBestSellingRanking(init: Builder.() -> Unit): MNCBestSellingRanking {
            val builder = Builder()
            // Any exception from build, such as one for a missing dataSourceValue, propagates out
            // of this helper to the caller.
            builder.init()
            return builder.build()
        }
    }
}
