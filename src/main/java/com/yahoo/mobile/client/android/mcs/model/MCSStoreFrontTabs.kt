package com.yahoo.mobile.client.android.mcs.model

/**
 * MCS API matching MCSStoreFrontTabs Data Model
 */
@Suppress("unused")
class MCSStoreFrontTabs(val storeFrontTabs: List<MCSStoreFrontTab>?)
