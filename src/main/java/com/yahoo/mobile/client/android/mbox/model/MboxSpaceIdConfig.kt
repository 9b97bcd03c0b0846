/*
 * Maps each MboxSpaceType to a Long space id, filled through a chainable builder and read by type
 * with getSpaceId.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import java.util.LinkedHashMap
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@StabilityInferred(parameters = 0)
data class MboxSpaceIdConfig(
    val spaceIds: Map<MboxSpaceType, Long>
) : Parcelable {

    @StabilityInferred(parameters = 0)
    class Builder {
        private val spaceIds = LinkedHashMap<MboxSpaceType, Long>()

        fun setSpaceId(type: MboxSpaceType, value: Long) = apply {
            spaceIds[type] = value
        }

        fun setSpaceIds(spaceIds: Map<MboxSpaceType, Long>) = apply {
            // Ids for types already set are overwritten, so the later call wins.
            this.spaceIds.putAll(spaceIds)
        }

        fun build(): MboxSpaceIdConfig = MboxSpaceIdConfig(
            spaceIds = spaceIds,
        )
    }

    fun getSpaceId(type: MboxSpaceType): Long {
        // Ids are non-null, so null means the type was never set, and checkNotNull throws
        // IllegalStateException.
        return checkNotNull(spaceIds[type]) {
            "Can't find spaceId for ${type.name}"
        }
    }
}
