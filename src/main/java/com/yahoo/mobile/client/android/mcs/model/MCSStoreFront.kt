package com.yahoo.mobile.client.android.mcs.model

/**
 * MCS API matching MCSStoreFront Data Model
 */
class MCSStoreFront(
    val whatsNew: MCSStoreFrontTopic?,
    val topics: MCSStoreFrontTopic?,
    val recommend: List<MCSStoreFrontItem>?
)
