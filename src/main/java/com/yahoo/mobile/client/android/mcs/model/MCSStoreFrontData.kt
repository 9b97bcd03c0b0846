package com.yahoo.mobile.client.android.mcs.model

/**
 * MCS API matching MCSStoreFrontData Data Model
 */
class MCSStoreFrontData(val storeFront: MCSStoreFront?)
