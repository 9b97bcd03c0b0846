/*
 * Makes sure a SelmeMexUserExtent exists for the GUID in the current consent record, then selects
 * it as the current user. It runs only after the cached ID sets have been checked. A new user is
 * attached as a child lifetime and added to the graph before it is appended to the user list.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.Graph
import behaviorgraph.ExtentThunk

import com.quatador.mobile.privacy.ConsentRecord

internal class SelmeMexUserSync(
    private val selmeMexExtent: SelmeMexExtent,
    private val globalExtent: GlobalExtent,
    private val graph: Graph
) : ExtentThunk<SelmeMexExtent> {
    override fun invoke(extent: SelmeMexExtent) {
        // Until the cache check is done, or while the GUID is null, neither the current user nor
        // the user list changes.
        if (selmeMexExtent.cachedIdSetsChecked.value()) {
            val guid: String? = (globalExtent.currentUserConsentRecord.value() as ConsentRecord?)?.guid

            if (guid != null) {
                var curUsers = selmeMexExtent.users.value()
                if (curUsers.find { it.guid == guid } == null) {
                    val newUser = SelmeMexUserExtent(graph, guid)
                    selmeMexExtent.addChildLifetime(newUser)
                    newUser.addToGraph()

                    curUsers = curUsers + newUser
                }

                // This find cannot return null: the GUID either matched an existing user or was
                // just appended.
                selmeMexExtent.currentUser.update(curUsers.find { it.guid == guid })
                selmeMexExtent.users.update(curUsers)
            }
        }
    }
}
