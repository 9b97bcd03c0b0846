/*
 * Collects GraphQL variables into one JSON object, and build wraps that object under a variables
 * key. Each add call returns the builder, so calls can be chained, and adding a name twice keeps
 * the last value.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class GqlBodyBuilder {

  private val variables = JsonObject()

  fun add(name: String, value: String?) = apply {
    // A null value leaves the variable out entirely rather than sending JSON null.
    value ?: return@apply
    variables.addProperty(name, value)
  }

  fun add(name: String, value: Number?) = apply {
    value ?: return@apply
    variables.addProperty(name, value)
  }

  fun add(name: String, value: Boolean?) = apply {
    value ?: return@apply
    variables.addProperty(name, value)
  }

  fun add(name: String, value: Char?) = apply {
    value ?: return@apply
    variables.addProperty(name, value)
  }

  fun add(name: String, value: JsonElement?) = apply {
    value ?: return@apply
    variables.add(name, value)
  }

  /**
   * The body holds the same shared variables object, so a later add still changes a body that was
   * already built.
   */
  fun build() =
    JsonObject().apply { add("variables", variables) }

}
