/*
 * Declares one read-only string, FLURRY_KEY, that every implementing type must supply.
 */
package com.yahoo.mobile.client.android.oldpilot

interface IProductBuildConfigFields {

    val FLURRY_KEY: String
}
