/*
 * Groups smart collection theme lists under string keys in one map.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCSmartCollectionThemeConfig(val themeMap: Map<String, List<MNCSmartCollectionTheme>>)
