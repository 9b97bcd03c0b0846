package com.yahoo.mobile.client.android.tripledots.database

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Holds the one [TDSDatabase] of the process, opened on first use with the application context.
 */
object DatabaseRegistry {

    val database: TDSDatabase by lazy {
        TDSDatabase(ContextRegistry.getApplicationContext())
    }
}
