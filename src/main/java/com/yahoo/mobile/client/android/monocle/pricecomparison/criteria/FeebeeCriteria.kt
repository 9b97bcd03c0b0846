/*
 * Holds search parameters in a single string map, with typed properties that read and write that
 * map under their own property name. Int properties are stored as decimal strings. Setting page =
 * 2 stores "page" -> "2". getQueryParams turns the map into request parameters and leaves out
 * entries whose value is null or empty.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FeebeeCriteria(private val params: MutableMap<String, String?> = mutableMapOf()) {

    var keyword: String? by StringArg()

    var encodedTitle: String? by StringArg()
    var image: String? by StringArg()

    var page: Int? by IntArg()
    var pageSize: Int? by IntArg()

    var sort: String? by StringArg()

    var providers: String? by StringArg()
    var price: Int? by IntArg()

    var minPrice: Int? by IntArg()
    var maxPrice: Int? by IntArg()
    var excludeKeywords: String? by StringArg()
    var productGroupId: String? by StringArg()

    /**
     * Builds a new map on each call. For example, {keyword="", page="2", sort=null} becomes
     * {page="2"}.
     */
    fun getQueryParams(): Map<String, String> {
        return mutableMapOf<String, String>()
            .apply {
                params.forEach { (k, v) ->
                    if (v.isNullOrEmpty().not()) {
                        // The check above guarantees v is non-null here.
                        this[k] = v!!
                    }
                }
            }
    }

    internal class StringArg : ReadWriteProperty<FeebeeCriteria, String?> {
        override fun getValue(thisRef: FeebeeCriteria, property: KProperty<*>): String? {
            // The map key is the Kotlin property name, so renaming a property changes the query
            // key it produces.
            return thisRef.params[property.name]
        }

        override fun setValue(thisRef: FeebeeCriteria, property: KProperty<*>, value: String?) {
            thisRef.params[property.name] = value
        }
    }

    internal class IntArg : ReadWriteProperty<FeebeeCriteria, Int?> {
        override fun getValue(thisRef: FeebeeCriteria, property: KProperty<*>): Int? {
            // toInt throws NumberFormatException if the map holds a non-numeric string under this
            // key, for example one passed in through the constructor map.
            return thisRef.params[property.name]?.toInt()
        }

        override fun setValue(thisRef: FeebeeCriteria, property: KProperty<*>, value: Int?) {
            // Setting null keeps the key with a null value, which getQueryParams then leaves out.
            thisRef.params[property.name] = value?.toString()
        }
    }
}
