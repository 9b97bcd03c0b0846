/*
 * Describes which entity's stream a page should load, as a parcelable sealed type that can travel
 * in a Bundle or Intent. Both variants carry typeId and typeSpaceId; one takes a whole CozyEntity,
 * the other only its id.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 1)
@Parcelize
sealed class CozyEntityPageRequest(
    open val typeId: String,
    open val typeSpaceId: Long,
    open val entityId: String
) : Parcelable {

    @StabilityInferred(parameters = 0)
    @Parcelize
    class EntityStreamByCozyEntityPageRequest(
        override val typeId: String,
        override val typeSpaceId: Long,
        val entity: CozyEntity
    ) : CozyEntityPageRequest(typeId, typeSpaceId, entity.id)

    @StabilityInferred(parameters = 0)
    @Parcelize
    class EntityStreamByEntityIdPageRequest(
        override val typeId: String,
        override val typeSpaceId: Long,
        override val entityId: String
    ) : CozyEntityPageRequest(typeId, typeSpaceId, entityId)
}
