/*
 * Wraps a value as a body holding it under variables.
 */
package com.yahoo.mobile.client.android.mcs.network.gql

import androidx.annotation.Keep

internal class MCSGraphQLBody<T>(@Keep val variables: T)
