/*
 * Loads products for comparison off the main thread, builds table data from them, and reports one
 * outcome through a new LiveData for each call. The shared isLoading flag is raised when the
 * coroutine starts and cleared in finally, whatever the outcome. A null product list or any
 * exception gives Failed, and a table with no headers gives NotFound.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.MNCProductCompareDataLoader
import com.yahoo.mobile.client.android.monocle.fragment.ProductCompareDataBuilder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.view.TableUiSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductComparisonViewModel : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()

    /**
     * Read-only view of the loading flag; overlapping loadProducts calls share it and are not
     * cancelled, so the first one to finish clears it.
     */
    val isLoading: LiveData<Boolean> = _isLoading

    fun loadProducts(
        context: Context,
        property: MNCAppProperty,
        tableUiSpec: TableUiSpec,
        productLoader: MNCProductCompareDataLoader
    ): LiveData<ProductComparisonResult> {
        val result = MutableLiveData<ProductComparisonResult>()
        viewModelScope.launch {
            try {
                _isLoading.value = true

                // The loader runs on the IO dispatcher, and the table is built back on
                // viewModelScope's main dispatcher, where LiveData values may be set directly.
                val product: List<MNCProduct>? = withContext(Dispatchers.IO) {
                    productLoader.loadProducts()
                }
                if (product == null) {
                    result.value = ProductComparisonResult.Failed
                    // return@launch still runs the finally block, so isLoading is also cleared on
                    // this early exit.
                    return@launch
                }

                val tableData = ProductCompareDataBuilder(context, property, tableUiSpec).build(product)
                if (tableData.headers.isEmpty()) {
                    result.value = ProductComparisonResult.NotFound
                    return@launch
                }
                result.value = ProductComparisonResult.Succeed(tableData)
            } catch (e: Throwable) {
                e.printStackTrace()
                result.value = ProductComparisonResult.Failed
            } finally {
                _isLoading.value = false
            }
        }
        return result
    }
}
