package com.yahoo.mobile.client.android.oldpilot.cozyland.model

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

/**
 * A list of [StreamAdapterItem]s together with its optional [Pagination].
 * */
data class CozyEntityStreamData(
        val streamList: List<StreamAdapterItem>,
        val pagination: Pagination?
)
