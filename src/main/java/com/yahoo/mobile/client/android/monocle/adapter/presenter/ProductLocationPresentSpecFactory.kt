/*
 * Builds a product card's location tag from the city and zip codes stored on the product. Only the
 * Sas property yields a tag. SasSpecFactory leaves shopping products without one and passes store
 * products to StoreSpecFactory. StoreSpecFactory builds city and zip lookup tables from app
 * resources in its initializer, and the lazy properties delay that work until the first store
 * product, then reuse the tables.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.Color
import android.util.SparseIntArray
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.intArray
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class ProductLocationPresentSpecFactory(
    private val property: MNCAppProperty
) {

    private val sasSpecFactory by lazy { SasSpecFactory() }

    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductLocationPresentSpec = when (property) {
        MNCAppProperty.Sas -> sasSpecFactory.create(product)
        else -> ProductLocationPresentSpec()
    }

    inner class SasSpecFactory {

        private val storeSpecFactory by lazy { StoreSpecFactory() }

        /**
         * isShopping is tested before isSas; a product that is neither throws
         * IllegalStateException.
         */
        fun create(product: MNCProduct): ProductLocationPresentSpec = when {
            product.isShopping -> ProductLocationPresentSpec()
            product.isSas -> storeSpecFactory.create(product)
            else -> throw IllegalStateException("Unsupported property ${product.property}")
        }
    }

    inner class StoreSpecFactory {

        /**
         * Maps each position in R.array.citycode to the code stored there, so the initializer can
         * find a code's position again.
         */
        private val cityCodes = SparseIntArray()
        private val cityNames = mutableMapOf<Int, String>()
        private val zipCodeNames = mutableMapOf<Int, Map<Int, String>>() // Map<CityCode, Map<ZipCode, ZipCodeName>>

        /**
         * cityname must have at least as many entries as citycode, because both are read by the
         * same index.
         */
        init {
            val citycode = intArray(R.array.citycode)
            val cityname = stringArray(R.array.cityname)
            for (i in citycode.indices) {
                cityCodes.put(i, citycode[i])
                cityNames[citycode[i]] = cityname[i]
            }

            val resources = ContextRegistry.applicationContext.resources
            val citycode_zipcode_turnstile = resources.obtainTypedArray(R.array.city_zip_code_turnstile)
            val zipcode_name_turnstile = resources.obtainTypedArray(R.array.city_zip_code_name_turnstile)
            try {
                // A code's position (the first one, for duplicates) selects entries in the two
                // typed arrays, each pointing to a string array of that city's zip codes or zip
                // names. An entry that is not a resource falls back to the id at position 0.
                for (code in citycode) {
                    val index = cityCodes.indexOfValue(code)
                    if (index >= 0) {
                        val zipCodeArrayId = citycode_zipcode_turnstile.getResourceId(
                            index,
                            citycode_zipcode_turnstile.getResourceId(0, 0)
                        )
                        val zipNameArrayId = zipcode_name_turnstile.getResourceId(
                            index,
                            zipcode_name_turnstile.getResourceId(0, 0)
                        )
                        val zipcode = resources.getStringArray(zipCodeArrayId)
                        val zipname = resources.getStringArray(zipNameArrayId)

                        // Zip code strings must parse as integers, and the name array is read at
                        // the same index, so it must be at least as long.
                        zipCodeNames[code] = zipcode.mapIndexed { zipIndex, s ->
                            s.toInt() to zipname[zipIndex]
                        }.toMap()
                    }
                }
            } finally {
                // Recycling in finally releases both typed arrays even if parsing throws.
                citycode_zipcode_turnstile.recycle()
                zipcode_name_turnstile.recycle()
            }
        }

        fun create(product: MNCProduct): ProductLocationPresentSpec {
            val cityCodes = product.cityCodes
            val zipCodes = product.zipCodes
            // Only the first city code is used. For one city code c and one zip code "c_12", the
            // text is c's name, then " · ", then the name stored for zip 12 under c. With two or
            // more zip codes, the text is replaced by the multi-area string.
            if (cityCodes.isNotEmpty()) {
                val cityCode = cityCodes.first().toInt()
                var text = cityNames.getOrElse(cityCode) { "" }

                if (zipCodes.isNotEmpty()) {
                    if (zipCodes.size > 1) {
                        text = string(R.string.ymnc_item_location_multi_area)
                    } else {
                        // Each zip code string must contain an underscore followed by an integer.
                        val zipCode = zipCodes.first().split("_")[1].toInt()
                        text += " · ${zipCodeNames[cityCode]?.get(zipCode) ?: ""}"
                    }
                }

                return ProductLocationPresentSpec(
                        tagSpec = TagSpec(
                            style = Tag.TagStyle.STYLE_FILLED.value,
                            textColor = Color.WHITE,
                            text = text,
                            filledColor = color(R.color.ymnc_srp_tag_location_bg_color)
                        )
                )
            } else {
                return ProductLocationPresentSpec()
            }
        }
    }
}
