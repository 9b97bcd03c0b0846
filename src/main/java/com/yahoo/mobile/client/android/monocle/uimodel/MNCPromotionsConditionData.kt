package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcel
import android.os.Parcelable

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

import kotlinx.parcelize.Parcelize

/**
 * The UI model for the promotions results view which is to display ONLY promotions
 */
@Parcelize
data class MNCPromotionsConditionData(
    private var _keyword: String? = "",
    var uiSpec: MNCPromotionsUiSpec = MNCPromotionsUiSpec(),
    var spaceId: String? = null,
    var offset: Int? = 0,
    var hits: Int? = 20,
) : MNCConditionData(), Parcelable {

    override var keyword: String?
        get() = _keyword
        set(value) {
            _keyword = value
        }

    /**
     * Empty when keyword is null or empty; otherwise the keyword is formatted into the
     * all-promotions hint string.
     */
    override val hintText: String
        get() = keyword?.let {
            if (it.isNotEmpty()) {
                string(R.string.ymnc_search_global_all_promotions_hint, it)
            } else {
                ""
            }
        } ?: run {
            ""
        }

    /**
     * Deep copy by a parcel round trip, so uiSpec is a new instance rather than shared with the
     * original.
     */
    override fun clone(): MNCPromotionsConditionData {
        // Obtain a Parcel object and write the parcelable object to it
        val parcel = Parcel.obtain()
        // writeValue records the class so readValue can rebuild it; the class loader is needed to
        // find it.
        parcel.writeValue(this)
        // After writing the object to the parcel, set the data position to 0, so we can read it
        parcel.setDataPosition(0)
        // Create a new instance of MNCPromotionsConditionData from the parcel
        val newValue = parcel.readValue(MNCPromotionsConditionData::class.java.classLoader) as MNCPromotionsConditionData
        // Recycle the Parcel object
        parcel.recycle()
        // Return the new instance
        return newValue
    }
}

/**
 * Only keyword, theme, restricted mask, offset and limit carry over; spaceId stays null. Search
 * limit becomes hits.
 */
fun MNCSearchConditionData.toPromotionsConditionData(): MNCPromotionsConditionData {
    return MNCPromotionsConditionData().apply {
        keyword = this@toPromotionsConditionData.keyword
        uiSpec = this@toPromotionsConditionData.uiSpec.let {
            MNCPromotionsUiSpec(it.forceThemeId, it.showRestrictedMask)
        }
        offset = this@toPromotionsConditionData.offset
        hits = this@toPromotionsConditionData.limit
    }
}

/**
 * Only keyword and the two uiSpec fields carry over; offset, hits and spaceId are dropped.
 */
fun MNCPromotionsConditionData.toSearchConditionData(): MNCSearchConditionData {
    return MNCSearchConditionData().apply {
        keyword = this@toSearchConditionData.keyword
        uiSpec = MNCSearchUiSpec().copy(
            forceThemeId = this@toSearchConditionData.uiSpec.forceThemeId,
            showRestrictedMask = this@toSearchConditionData.uiSpec.showRestrictedMask,
        )
    }
}
