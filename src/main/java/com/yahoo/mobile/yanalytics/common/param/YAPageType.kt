/*
 * Page types that render as their lowercase constant name.
 */
package com.yahoo.mobile.yanalytics.common.param

enum class YAPageType {
    HOME, UTILITY, MINIHOME;

    /**
     * HOME gives "home", the value stored under yPageType.
     */
    override fun toString(): String {
        return name.lowercase()
    }
}
