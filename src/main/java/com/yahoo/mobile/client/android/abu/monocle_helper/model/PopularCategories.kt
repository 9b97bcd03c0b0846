/*
 * Holds categories as groups, with each inner list forming one group.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

data class PopularCategories(
        val categories: List<List<Category>>)
