/*
 * Checks paged loading of coupon categories in BizConnectCouponListPagerViewModel.
 * ApiClient.mockGqlService becomes a GraphQLService whose only real method is
 * getBizConnectCouponCategories. Every other method goes by delegation to a dynamic proxy that
 * answers null. The mock is global, so tearDown resets it after each test.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.os.Looper
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResult
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResultData
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.network.service.GraphQLService
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BizConnectCouponListPagerViewModelTest {

    @After
    fun tearDown() {
        ApiClient.mockGqlService = null
    }

    /** Categories on two pages: the second page is asked for at the first page's next offset, and both show once. */
    @Test
    fun theSecondPageOfCategoriesIsFetchedAtItsOffset() {
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GraphQLService::class.java)) { _, _, _ -> null } as GraphQLService
        var calls = 0
        ApiClient.mockGqlService = object : GraphQLService by unused {
            override suspend fun getBizConnectCouponCategories(offset: Int?): CategoriesResultData {
                // A page that asks for no more after a few calls, so a wrong request ends too.
                val page = if (++calls > 3) CategoriesResult() else when (offset) {
                    // A request without an offset gets Gear, with TDSPagination(1, 2) carrying the
                    // offset 1 that the second request must use. A request at 1 gets Reading with
                    // no further offset. Any other offset gets an empty page.
                    null -> CategoriesResult(listOf(BizConnectCategory("cc-gear", "Gear")), TDSPagination(1, 2))
                    1 -> CategoriesResult(listOf(BizConnectCategory("cc-reading", "Reading")), TDSPagination(null, 2))
                    else -> CategoriesResult()
                }
                return CategoriesResultData(page)
            }
        }
        val viewModel = BizConnectCouponListPagerViewModel()

        viewModel.loadCategories()
        shadowOf(Looper.getMainLooper()).idle()

        // drop(1) leaves out the list's first entry, so what follows it must be exactly Gear then
        // Reading, each once.
        assertEquals(listOf("Gear", "Reading"), viewModel.categories.value?.drop(1)?.map { it.name })
    }
}
