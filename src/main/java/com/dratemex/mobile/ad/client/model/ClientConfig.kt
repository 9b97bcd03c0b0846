/*
 * Client configuration that fixes its device and app values at construction, while setConfigValues
 * fills in height, width and experienceName afterwards.
 */
package com.dratemex.mobile.ad.client.model

data class ClientConfig(
    val networkHeaders: Map<String, String> = emptyMap(),
    val vsdkVer: String,
    val asdkVer: String,
    val appName: String,
    val os: String,
    val region: String,
    val devType: String,
    val pbckt: String,
    val site: String
) {
    /**
     * A height or width of -1 means setConfigValues has not been called yet.
     */
    var height: Int = -1
    var width: Int = -1
    fun setConfigValues(experienceName: String, height: Int, width: Int) {
        this.experienceName = experienceName
        this.height = height
        this.width = width
    }

    /**
     * These body properties are left out of the generated equals, hashCode, copy and toString.
     */
    var experienceName: String = ""
}
