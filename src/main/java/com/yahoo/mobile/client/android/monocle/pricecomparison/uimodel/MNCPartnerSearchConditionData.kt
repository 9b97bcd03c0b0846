/*
 * Parcelable search condition for the partner price-comparison search, keeping its state in
 * private constructor fields exposed through properties, some with setters limited to the module.
 * clone makes a deep copy by writing the object into a Parcel and reading it back.
 * applyAvailableSort keeps the current filter set only while a filter-bar or price sort is
 * selected. Otherwise it resets the set to its defaults. hintText formats a non-empty keyword into
 * a string resource.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Holds data for search request creation and search behaviors.
 */
@Parcelize
data class MNCPartnerSearchConditionData constructor(
    private var _keyword: String? = null,
    var uiSpec: MNCSearchUiSpec = MNCSearchUiSpec(),
    val filterSet: MNCPartnerUiFilterSet = MNCPartnerUiFilterSet(),
    private var _page: Int = 1,
    private var _pageSize: Int = 20,
    private var _productGroupId: String? = null,
    private var _encodedTitle: String? = null,
    private var _image: String? = null,
    private var _price: Int = 0,
    var spaceId: String? = null
): MNCConditionData(), Parcelable {

    /**
     * Declared in the body rather than the constructor, so Parcelize does not write it, and a
     * clone starts with category null.
     */
    var category: MNCCategory? = null
    override var keyword: String?
        get() = _keyword
        set(value) {
            _keyword = value
        }
    /**
     * Paging values can be written only inside the module; toSearchConditionData turns page and
     * pageSize into an offset and limit.
     */
    var page: Int
        get() = _page
        internal set(value) {
            _page = value
        }
    var pageSize: Int
        get() = _pageSize
        internal set(value) {
            _pageSize = value
        }

    var price: Int
        get() = _price
        internal set(value) {
            _price = value
        }

    // Deep copy through a parcel round trip.
    override fun clone(): MNCPartnerSearchConditionData {
        val parcel = Parcel.obtain()
        // writeValue records the class along with the data, which lets readValue find the
        // Parcelable creator through the given class loader.
        parcel.writeValue(this)
        // Rewinds to the start; without it the read would begin after the written data.
        parcel.setDataPosition(0)
        val conditionData = parcel.readValue(
            MNCPartnerSearchConditionData::class.java.classLoader
        ) as MNCPartnerSearchConditionData
        // The copy is built by the time the parcel is recycled, so it does not depend on the
        // parcel.
        parcel.recycle()
        return conditionData
    }

    /**
     * Search keyword, or an empty string when it is not set.
     */
    val searchableKeyword: String
        get() {
            val sb = StringBuilder()
            // A null keyword and an empty keyword both produce an empty string.
            if (!keyword.isNullOrEmpty()) {
                sb.append(keyword)
            }
            return sb.toString()
        }

    var productGroupId: String?
        get() = _productGroupId
        set(value) {
            _productGroupId = value
        }
    var encodedTitle: String?
        get() = _encodedTitle
        set(value) {
            _encodedTitle = value
        }
    var image: String?
        get() = _image
        set(value) {
            _image = value
        }

    /**
     * Resets to the default filter set when none of the configured sorts is selected.
     */
    fun applyAvailableSort() {
        val filterBarSortIds = FilterBarConfig.leftSortIds

        val priceSortIds = FilterBarConfig.priceSortIds

        // Returns at the first selected sort, checking filter-bar sorts before price sorts, so the
        // reset runs only when neither list matches.
        for (sortId in filterBarSortIds) {
            if (filterSet.hasSort(sortId)) return
        }


        for (sortId in priceSortIds) {
            if (filterSet.hasSort(sortId)) return
        }

        applyDefaultFilterSet()

    }

    fun applyDefaultFilterSet(): MNCPartnerUiFilterSet = filterSet.resetToDefault()

    @IgnoredOnParcel
    override val hintText: String
        get() = if (keyword != null && keyword!!.isNotEmpty()) {
            string(
                R.string.ymnc_search_price_compare,
                keyword!!
            )
        } else ""
}
