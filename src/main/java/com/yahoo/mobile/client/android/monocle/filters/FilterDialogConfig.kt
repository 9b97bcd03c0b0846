/*
 * Holds two string arrays, form types and types, which must be set through their setters before
 * any getter runs. Reading either array before it is set throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FilterDialogConfig {

    private var formTypes: Array<String>? = null

    fun setFormTypes(formTypes: Array<String>) {
        this.formTypes = formTypes
    }

    private fun requireFormTypes(): Array<String> {
        return formTypes ?: throw IllegalStateException("formTypes is missing")
    }

    private var types: Array<String>? = null

    fun setTypes(types: Array<String>) {
        this.types = types
    }

    private fun requireTypes(): Array<String> {
        return types ?: throw IllegalStateException("types is missing")
    }

    fun getFormType(index: Int) = requireFormTypes()[index]

    fun getType(index: Int) = requireTypes()[index]

    /**
     * Counts types only, while getFormType indexes a separate array, so that array needs at least
     * as many entries as the indexes callers use.
     */
    val typeCount: Int get() = requireTypes().size

}
