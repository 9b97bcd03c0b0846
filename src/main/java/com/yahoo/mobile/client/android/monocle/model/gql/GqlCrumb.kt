/*
 * Holds a crumb string with its status and an ok flag that defaults to false.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlCrumb(
  val crumb: String? = null,
  val status: GqlStatus? = null,
  val ok: Boolean = false
) {
  override fun toString(): String = "GqlCrumb(crumb=$crumb, status=$status, ok=$ok)"
}
