/*
 * Enumerates five category depths and maps integer levels 0 to 4 onto them; Gson reads and writes
 * each entry under its upper-case name.
 */
package com.yahoo.mobile.client.android.mcs.model

import androidx.annotation.IntRange
import com.google.gson.annotations.SerializedName

/**
 * Category level.
 */
enum class CategoryLevel {
    // home level
    @SerializedName("HOME")
    HOME,

    // zone level
    @SerializedName("ZONE")
    ZONE,

    // sub level
    @SerializedName("SUB")
    SUB,

    // category level
    @SerializedName("CAT")
    CAT,

    // category item level
    @SerializedName("CATITEM")
    CATITEM;

    companion object {
        fun valueOf(
            @IntRange(0, 4)
            categoryLevel: Int?
        ): CategoryLevel? {
            // Maps by position, so 0 gives HOME and 4 gives CATITEM; null, negative or any value
            // above 4 returns null, because IntRange is only a lint check and is not enforced at
            // run time.
            return when (categoryLevel) {
                0 -> HOME
                1 -> ZONE
                2 -> SUB
                3 -> CAT
                4 -> CATITEM
                else -> null
            }
        }
    }
}
