/*
 * Holds a format template plus per-key parameter arrays, and renders the template into description
 * text from the given parameters.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import java.util.IllegalFormatException
import java.util.Locale

data class TopicData(
        val template : String,
        val args : Map<String, Array<String>>) {

    fun getDescriptionByTemplateParameters(parameters : Array<String>) : String? {
        try {
            // Formats with the device locale; a bad specifier or too few parameters throws
            // IllegalFormatException, and the caller gets null instead.
            return String.format(Locale.getDefault(), template, *parameters)
        } catch (e : IllegalFormatException) {
            e.printStackTrace()
            return null
        }
    }

    fun getParametersForTemplateKey(templateKey : String) : Array<String>? {
        return args[templateKey]
    }

}
