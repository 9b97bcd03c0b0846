/*
 * Collects named variables into one JSON object and, on build, wraps it as the variables member of
 * a new object. Each add overload returns early on null, so absent values are left out instead of
 * sent as JSON null.
 */
package com.yahoo.mobile.client.android.mcs.network.gql

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal class MCSGraphQLBodyBuilder {
    private val variables = JsonObject()

    fun add(name: String, value: String?): MCSGraphQLBodyBuilder {
        value ?: return this
        variables.addProperty(name, value)
        return this
    }

    fun add(name: String, value: Number?): MCSGraphQLBodyBuilder {
        value ?: return this
        variables.addProperty(name, value)
        return this
    }

    fun add(name: String, value: Boolean?): MCSGraphQLBodyBuilder {
        value ?: return this
        variables.addProperty(name, value)
        return this
    }

    fun add(name: String, value: Char?): MCSGraphQLBodyBuilder {
        value ?: return this
        variables.addProperty(name, value)
        return this
    }

    fun add(name: String, value: JsonElement?): MCSGraphQLBodyBuilder {
        value ?: return this
        variables.add(name, value)
        return this
    }

    /**
     * Every build shares this builder's variables object, so later adds also show in earlier
     * results.
     */
    fun build(): JsonObject {
        return JsonObject().also { o ->
            o.add("variables", variables)
        }
    }
}
