/*
 * Three outcomes of a product comparison load: the built table, a failure, or nothing to show.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import com.yahoo.mobile.client.android.monocle.view.TableData

sealed class ProductComparisonResult {
    class Succeed(val data: TableData) : ProductComparisonResult()
    object Failed : ProductComparisonResult()
    object NotFound : ProductComparisonResult()
}
