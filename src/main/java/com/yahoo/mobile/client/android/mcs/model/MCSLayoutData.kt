/*
 * Wraps a nullable list of MCSLayout entries; the list itself may be absent.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSLayoutData(
    val layout: List<MCSLayout>?
)
