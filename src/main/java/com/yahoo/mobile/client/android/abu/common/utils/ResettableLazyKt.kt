@file:JvmName("ResettableLazyKt")

package com.yahoo.mobile.client.android.abu.common.utils

/**
 * Returns [ResettableLazy] instance.
 */
fun <PROPTYPE> resettableLazy(init: () -> PROPTYPE): ResettableLazy<PROPTYPE> = ResettableLazy(init)
