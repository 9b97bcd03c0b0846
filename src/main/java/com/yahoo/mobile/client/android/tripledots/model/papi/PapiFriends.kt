/*
 * Holds one page of friends with its pagination, both null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class PapiFriends(val friends: List<PapiFriend>? = null,
                      val pagination: TDSPagination? = null) {

}
