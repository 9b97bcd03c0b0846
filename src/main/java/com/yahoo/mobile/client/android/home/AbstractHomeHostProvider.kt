/*
 * Abstract contract supplying the two base host strings the home module builds requests from.
 */
package com.yahoo.mobile.client.android.home

abstract class AbstractHomeHostProvider {

    /**
     * 每時每刻素材下載網域
     */
    abstract val urlHostEveryday: String

    /**
     * 每時每刻排序設定網域
     */
    abstract val urlHostEverydayPostOrderSetting: String
}
