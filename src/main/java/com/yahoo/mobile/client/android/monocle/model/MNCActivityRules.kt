package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * MNCActivityRules
 *
 * @property type of [MNCActivityType]
 * @property shortDescription of string
 */
@Parcelize
data class MNCActivityRules internal constructor(
    @MNCActivityType
    val type: Int,
    val shortDescription: String? = null
) : Parcelable {

    /**
     * Builder
     */
    class Builder {
        /**
         * Kept nullable so build can tell an unset type from any real value.
         */
        var type: Int? = null
        var shortDescription: String? = null

        /**
         * SetType
         *
         * @param type of [MNCActivityType]
         * @return self with value of [MNCActivityType] builder
         */
        fun setType(
            @MNCActivityType type: Int
        ) = apply { this.type = type }

        /**
         * SetShortDescription
         *
         * @param description of [String]
         * @return self with setup of shortDescription builder
         */
        fun setShortDescription(description: String) = apply { this.shortDescription = description }

        /**
         * Build activityRules is built using provide of parameter
         *
         * @return [MNCActivityRules]
         */
        fun build() = MNCActivityRules(
            type = checkNotNull(type) { "type is missing" },
            shortDescription = shortDescription
        )
    }

    /**
     * Because buildActivityRules is inline, init runs in the caller's context and is not allocated
     * as a lambda object.
     */
    companion object {
        /**
         * Constructs a new [MNCActivityRules] object by invoking the
         * supplied commands to an instance of [MNCActivityRules.Builder].
         * @param init        A lambda to apply to [MNCActivityRules.Builder].
         * @return the newly created [MNCActivityRules] instance.
         */
        inline fun buildActivityRules(
            init: MNCActivityRules.Builder.() -> Unit
        ): MNCActivityRules {
            // With the builder created here and built after init, a lambda that never calls
            // setType makes build throw IllegalStateException "type is missing".
            val builder = MNCActivityRules.Builder()
            init(builder)
            return builder.build()
        }
    }
}
