/*
 * Holds a category name and an adult flag that is false unless set.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlCategory(
  val name: String? = null,
  val isAdult: Boolean = false
) {
  override fun toString(): String = "GqlCategory(name=$name, isAdult=$isAdult)"
}
