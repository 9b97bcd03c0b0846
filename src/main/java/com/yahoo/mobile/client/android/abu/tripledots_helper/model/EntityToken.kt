/*
 * Pairs an entity id with its token as a plain value type.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class EntityToken(val entityId: String, val token: String)
