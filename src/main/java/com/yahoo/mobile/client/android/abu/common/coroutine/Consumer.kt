/*
 * Single-method callback that receives one value, used to deliver coroutine results.
 */
package com.yahoo.mobile.client.android.abu.common.coroutine

interface Consumer<T> {

    fun action(value:T)

}
