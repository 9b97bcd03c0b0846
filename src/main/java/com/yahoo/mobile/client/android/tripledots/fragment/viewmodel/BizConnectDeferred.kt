/*
 * Starts the BizConnect query as an async child of the receiver scope, so callers can await its
 * result later.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectQueryResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.bizConnectDeferred(keyword: String?): Deferred<BizConnectQueryResult> = async { bizConnectQuery(keyword) }
