/*
 * Declares one suspending call that returns P13n entities as a nullable string.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetP13nEntitiesDispatcher {
    suspend fun getP13nEntities(): String?
}
