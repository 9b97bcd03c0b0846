/*
 * Holds search request parameters in one mutable string map, which is also the map passed to the
 * constructor. Each typed property delegates to IntArg, FloatArg or StringArg, which read and
 * write the map entry named after the property and convert numbers to and from text. Callers fill
 * fields or raw keys, merge other criteria with +=, then call getQueryParams to build the outgoing
 * query.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Criteria for Uther search request
 */
class UtherCriteria(
        private val params: MutableMap<String, String?> = mutableMapOf()) {

  /**
   * Returns the stored text, or null when the key is absent or was set to null.
   */
  operator fun get(key: String) = params[key]

  /**
   * Drops null and empty values, e.g. {qt="tv", cid="", hits=null} gives {qt="tv"}; after the
   * filter no value is null, so the cast to String does not fail.
   */
  fun getQueryParams(): Map<String, String> {
    return params
            .filterValues { !it.isNullOrEmpty() }
            .mapValues { it.value as String }
  }

  /**
   * Later values win: keys in the other criteria overwrite ours, and a null there replaces a set
   * value here.
   */
  operator fun plusAssign(criteria: UtherCriteria) {
    params.putAll(criteria.params)
  }

  operator fun set(key: String, value: String) {
    params[key] = value
  }

  /**
   * Each property name is used verbatim as the map key and query name, so renaming a property
   * changes what is sent, e.g. rw_vespa goes out as "rw_vespa".
   */
  var qt: String? by StringArg()
  var clv: Int? by IntArg()
  var searchChain: String? by StringArg()
  var cid: String? by StringArg()
  var maxp: Int? by IntArg()
  var minp: Int? by IntArg()
  var offset: Int? by IntArg()
  var hits: Int? by IntArg()
  var gname: String? by StringArg()
  var refine: String? by StringArg()
  var p: String? by StringArg()
  var rw_vespa: String? by StringArg()
  var sort: String? by StringArg()
  var maxr: Int? by IntArg()
  var minr: Int? by IntArg()
  var minGlobalRating: Float? by FloatArg()
  var maxGlobalRating: Float? by FloatArg()
  var isdedup: Int? by IntArg()
  var sellers: String? by StringArg()
  var store_category: String? by StringArg()
  var storeDD: Int? by IntArg()
  var flagshipStoreDD: Int? by IntArg()
  var storeDDHits: Int? by IntArg()
  var isStoreSearch: Int? by IntArg()
  var isShoppingStoreSearch: Int? by IntArg()
  var barcode: String? by StringArg()
  var stcid: String? by StringArg()
  var stclv: Int? by IntArg()
  var stid: String? by StringArg()
  var stids: String? by StringArg()
  var promotionId: String? by StringArg()
  var campaign_ids: String? by StringArg()
  var flc: String? by StringArg()
  var flt: String? by StringArg()
  var gdt: String? by StringArg()
  var ad: String? by StringArg()
  var cust_cid: String? by StringArg()
  var uloc0: String? by StringArg()
  var merchant_id: String? by StringArg()
  var enabled_ad: Int? by IntArg()
  var format: String? by StringArg()
  var cidPath: String? by StringArg()
  var property: String? by StringArg()
  var searchTarget: String? by StringArg()
  var promotionTag: String? by StringArg()
  var isBackfillEnabled: Int? by IntArg()
  var promotionIds: String? by StringArg()
  var storeIds: String? by StringArg()
  var storeCid: String? by StringArg()
  var storeClv: String? by StringArg()
  var storeCategoryGroupQueried: Int? by IntArg()
  var productIds: String? by StringArg()
  var latlong: String? by StringArg()
  var isTestStoreIncluded: Int? by IntArg()
  var eventType: String? by StringArg()
  var eventId: String? by StringArg()
  var eventGroupId: String? by StringArg()
  var spaceId: String? by StringArg()
  var shoppingCategory: String? by StringArg()
  var shoppingCategoryLevel: String? by StringArg()
  var supplierIds: String? by StringArg()
  var showMoreCluster: Int? by IntArg()
  var isSocialPackageEnabled: Int? by IntArg()
  var isShoppingDD: Int? by IntArg()
  var partner: String? by StringArg()
  var isKeywordRefineEnabled: Int? by IntArg()

  class IntArg : ReadWriteProperty<UtherCriteria, Int?> {
    override fun getValue(thisRef: UtherCriteria, property: KProperty<*>): Int? {
      // toInt throws NumberFormatException on non-numeric text, such as a value stored through
      // set.
      return thisRef.params[property.name]?.toInt()
    }

    override fun setValue(thisRef: UtherCriteria, property: KProperty<*>, value: Int?) {
      // Assigning null keeps the key with a null value, which getQueryParams then omits.
      thisRef.params[property.name] = value?.toString()
    }
  }

  class FloatArg : ReadWriteProperty<UtherCriteria, Float?> {
    override fun getValue(thisRef: UtherCriteria, property: KProperty<*>): Float? {
      // toFloatOrNull yields null for text that does not parse.
      return thisRef.params[property.name]?.toFloatOrNull()
    }

    override fun setValue(thisRef: UtherCriteria, property: KProperty<*>, value: Float?) {
      // Float.toString writes 4f as "4.0" and 4.5f as "4.5".
      thisRef.params[property.name] = value?.toString()
    }
  }

  class StringArg : ReadWriteProperty<UtherCriteria, String?> {
    override fun getValue(thisRef: UtherCriteria, property: KProperty<*>): String? {
      return thisRef.params[property.name]
    }

    override fun setValue(thisRef: UtherCriteria, property: KProperty<*>, value: String?) {
      // An empty string is stored as given but left out by getQueryParams.
      thisRef.params[property.name] = value
    }
  }
}
