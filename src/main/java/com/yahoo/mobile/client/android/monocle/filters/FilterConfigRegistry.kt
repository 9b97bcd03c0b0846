/*
 * Holds the filter sections built from an MNCAppProperty, plus a reverse index from option values
 * to option ids. initSections replaces the sections and then rebuilds the index, which reads them.
 * Before it runs, lookups return 0 and createFilterSet yields an empty set.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.StringValue
import com.yahoo.mobile.client.android.monocle.filters.config.FilterConfigs
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import java.util.concurrent.CopyOnWriteArrayList

object FilterConfigRegistry {
    /**
     * Copy-on-write, so a reader iterating the sections sees a stable snapshot while initSections
     * replaces them.
     */
    private val sections = CopyOnWriteArrayList<FilterSectionConfig>()
    private val valueToIdMap = mutableMapOf<String, Int>()

    @JvmStatic
    fun getSections(): List<FilterSectionConfig> = sections

    @JvmStatic
    fun findIdForValueInPropertyConfig(value: String): Int {
        // Unknown values map to 0.
        return valueToIdMap[value] ?: 0
    }

    @JvmStatic
    fun initSections(property: MNCAppProperty) {
        sections.clear()
        sections.addAll(FilterConfigs.createSectionConfigs(property))
        setupValueToIdMap()
    }

    private fun setupValueToIdMap() {
        valueToIdMap.clear()
        // Options whose id is not a shipment, payment or extra filter are skipped. If two options
        // share a value, the later option's id wins.
        sections.flatMap { it.options }.forEach { config ->
            val value = findValue(config.id)
            if (value != null) {
                valueToIdMap[value.value] = config.id
            }
        }
    }

    // Looks the id up as a shipment, then a payment, then an extra filter
    private fun FilterConfigRegistry.findValue(id: Int): StringValue?  {
        var value: StringValue? = FilterConfigUtils.getShipment(id)
        value = value ?: FilterConfigUtils.getPayment(id)
        value = value ?: FilterConfigUtils.getExtraFilter(id)
        return value
    }

    fun getFormType(filterType: MNCUiFilter.Type): FilterFormType {
        val section = sections.find { it.filterType == filterType }
        // The first section with this type supplies the form type. Otherwise Cluster gets single
        // choice, Event gets a single-choice button, and any other type gets multiple choice.
        return section?.formType ?: when(filterType) {
            MNCUiFilter.Type.Cluster -> FilterFormType.SingleChoice
            MNCUiFilter.Type.Event -> FilterFormType.SingleChoiceButton
            else -> FilterFormType.MultipleChoice
        }
    }

    @JvmStatic
    fun createFilterSet(): MNCUiFilterSet =
        MNCUiFilterSet().also { set ->
            sections.forEach { section ->
                section.options.forEach { config ->
                    set.addDefaultFilter(config.createFilter())
                }
            }
        }
}
