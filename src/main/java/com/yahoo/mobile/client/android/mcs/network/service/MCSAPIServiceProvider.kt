/*
 * Declares a provider that hands out a service of type T and switches between mock and real
 * variants.
 */
package com.yahoo.mobile.client.android.mcs.network.service

interface MCSAPIServiceProvider<T> {
    fun provideService(): T
    fun switchToMockService()
    fun switchToRealService()
}
