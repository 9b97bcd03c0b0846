package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreAdapter
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreData
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the list shows a screenful of offers
class PriceCompareActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val shopping = StandInServer("servers.shopping.ShoppingServer", "tw.search.shopping.example")

    private val activity by lazy { Robolectric.buildActivity(PriceCompareActivity::class.java).setup().get() }
    private val list get() = activity.findViewById<RecyclerView>(R.id.ymnc_srp_list)

    /** Types [word] into the search bar and presses its search key, as a user does; the offers come. */
    private fun search(word: String, done: () -> Boolean = { offers().isNotEmpty() }) {
        settleUntil { activity.findViewById<EditText>(R.id.ymnc_search_input) != null }
        val input = activity.findViewById<EditText>(R.id.ymnc_search_input)
        input.requestFocus()
        input.setText(word)
        input.onEditorAction(input.imeOptions and EditorInfo.IME_MASK_ACTION)
        settleUntil(done = done)
    }

    /** The offer cards shown: provider to price (a card shows both; the hot product's card has no provider). */
    private fun offers(view: View = list ?: activity.window.decorView): List<Pair<String, Int>> {
        val group = view as? ViewGroup ?: return emptyList()
        val provider = group.findViewById<TextView>(R.id.ymnc_srp_item_subtitle)
        val price = group.findViewById<TextView>(R.id.ymnc_srp_item_price1)
        if (provider?.parent == group && price?.parent == group)
            return listOf(provider.text.toString() to price.text.toString().filter(Char::isDigit).toInt())
        return (0 until group.childCount).flatMap { offers(group.getChildAt(it)) }
    }

    /** A popular keyword of the catalogue searches it: the catalogue's product with its price and price range show. */
    @Test
    fun aKeywordShowsTheCataloguesOffers() {
        activity
        val keyword = "wireless earbuds with charging case"
        settleUntil { windows().any { keyword in texts(it) } }
        tap(keyword)
        val found = listOf("Wireless earbuds with charging case", "$2,290", "$2,198", "$2,259")
        settleUntil { found.all { it in windows().flatMap(::texts).joinToString() } }
        assertTrue(windows().flatMap(::texts).toString(), found.all { it in windows().flatMap(::texts).joinToString() })
    }

    /** The price sort puts the dearest offer first; a provider chosen in the filters leaves only its offers, cheapest first. */
    @Test
    fun aSortAndAFilterNarrowTheOffers() {
        search("wireless")
        tap(activity.findViewById<View>(R.id.ymnc_filter_bar_price_sort))
        settleUntil { offers().firstOrNull()?.second == 6530 }
        val prices = offers().map { it.second }
        assertTrue(offers().toString(), prices.size > 1 && prices.first() == 6530 && prices == prices.sortedDescending())

        tap(activity.findViewById<View>(R.id.ymnc_filter_bar_filters))
        settleUntil { windows().any { it.findViewById<View>(R.id.ymnc_confirm_button) != null } }
        tap("Auction")
        tap(windows().last().findViewById<View>(R.id.ymnc_confirm_button))
        settleUntil { offers().isNotEmpty() && offers().all { it.first == "Auction" } }
        assertTrue(windows().map(::texts).toString(), offers().size > 1 && offers().all { it.first == "Auction" })
        assertEquals(offers().map { it.second }.sorted(), offers().map { it.second })
    }

    /** Scrolling down the offers brings the second page: the 21st offer of the word, dearer than the first page's 20. */
    @Test
    fun theSecondPageFollowsTheFirst() {
        search("wireless")
        // A screen at a time, as a finger drags it.
        repeat(4) {
            list.scrollBy(0, list.height)
            settleUntil(3) { offers().lastOrNull()?.second == 6530 }
        }
        assertEquals(offers().toString(), "North Street Market" to 6530, offers().last())
    }

    /** After the last page, a new sort pages again: scrolling down the sorted offers brings their 21st, the cheapest. */
    @Test
    fun aNewSortPagesAgainAfterTheLastPage() {
        search("wireless")
        val cheapest = offers().first().second
        repeat(4) {
            list.scrollBy(0, list.height)
            settleUntil(3) { offers().lastOrNull()?.second == 6530 }
        }
        tap(activity.findViewById<View>(R.id.ymnc_filter_bar_price_sort))
        settleUntil { offers().firstOrNull()?.second == 6530 }
        repeat(4) {
            list.scrollBy(0, list.height)
            settleUntil(3) { offers().lastOrNull()?.second == cheapest }
        }
        assertEquals(offers().toString(), cheapest, offers().last().second)
    }

    /** An offer's card opens the offer's page in the app's browser. */
    @Test
    fun anOfferOpensItsPage() {
        search("headphones")
        tap(list.findViewById<View>(R.id.ymnc_srp_item_title))
        val page = startedBy(activity)
        assertTrue(page.toString(), page is AbuBrowserActivity)
    }

    /** An offer's count of similar products opens their price comparison, the cheapest tagged as the lowest price. */
    @Test
    fun anOffersCountOpensThePriceComparison() {
        search("wireless")
        settleUntil { list.findViewById<View>(R.id.ymnc_srp_item_similar_product_count) != null }
        tap(list.findViewById<View>(R.id.ymnc_srp_item_similar_product_count))
        val lowest = activity.getString(R.string.ymnc_price_compare_lowest_price)
        // The comparison asks for its next products once it shows its first. Their answer, coming as the next test starts,
        // would lay this screen out with no application there: the test ends once the loading row has gone.
        val loadingMore = { windows().any { (it.findViewById<RecyclerView>(R.id.ymnc_price_compare_list)?.adapter as? LoadingMoreAdapter)?.lastOrNull() is LoadingMoreData } }
        settleUntil { lowest in windows().flatMap(::texts) && !loadingMore() }
        assertTrue(windows().flatMap(::texts).toString(), lowest in windows().flatMap(::texts))
    }

    /** A search result page, turned, keeps its one page: back leaves the screen, not a copy of the page. */
    @Test
    fun aTurnedSearchResultPageKeepsOnePage() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PriceCompareActivity::class.java)
            .putExtra("extra.key.page", PriceCompareActivity.Page.SearchResultPage("wireless"))
        val screen = Robolectric.buildActivity(PriceCompareActivity::class.java, intent).setup()
        settleUntil { screen.get().supportFragmentManager.fragments.isNotEmpty() }
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, screen.get().supportFragmentManager.backStackEntryCount)
        assertEquals(screen.get().supportFragmentManager.fragments.toString(), 1, screen.get().supportFragmentManager.fragments.size)
    }

    /** The filter dialog, turned, keeps its sections: the provider section shows again. */
    @Test
    fun aTurnedFilterDialogKeepsItsSections() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PriceCompareActivity::class.java)
            .putExtra("extra.key.page", PriceCompareActivity.Page.SearchResultPage("wireless"))
        val screen = Robolectric.buildActivity(PriceCompareActivity::class.java, intent).setup()
        val provider = screen.get().getString(R.string.ymnc_filter_provider)
        val dialog = { windows().lastOrNull { it.findViewById<View>(R.id.ymnc_confirm_button) != null } }
        // The bar shows before the offers come, but its filters open only once they have brought the providers.
        settleUntil { screen.get().findViewById<View>(R.id.ymnc_srp_item_price1) != null }
        tap(screen.get().findViewById<View>(R.id.ymnc_filter_bar_filters))
        settleUntil { provider in texts(dialog()) }
        screen.recreate()
        settleUntil { provider in texts(dialog()) }
        assertTrue(windows().map(::texts).toString(), provider in texts(dialog()))
    }

    /** A word that no product holds: no offer, the code's empty view. */
    @Test
    fun aWordThatMatchesNothingShowsTheEmptyView() {
        search("zzqx") { activity.findViewById<View>(R.id.ymnc_srp_emptyview)?.isShown == true }
        assertTrue(activity.findViewById<View>(R.id.ymnc_srp_emptyview)?.isShown == true)
        assertEquals(emptyList<Pair<String, Int>>(), offers())
    }
}
