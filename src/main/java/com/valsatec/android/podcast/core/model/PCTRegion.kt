/*
 * Region values, where NONE stands for no region being set.
 */
package com.valsatec.android.podcast.core.model

enum class PCTRegion {
    NONE,
    TW,
    HK,
    AU;
}
