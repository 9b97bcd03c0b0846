/*
 * Checks only the outer list, so a single empty inner group still counts as non-empty.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

fun PopularCategories.isNotEmpty(): Boolean {
    return this.categories.isNotEmpty()
}
