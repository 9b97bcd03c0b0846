/*
 * Pager adapter that builds category fragments lazily from creator lambdas and caches each one
 * until the pager destroys it. destroyItem clears a slot so a later getItem builds a fresh
 * fragment, and the landing request may be set at any time before a stream fragment is created.
 */
package com.yahoo.mobile.client.android.apactv.category

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.yahoo.mobile.client.android.apactv.TvMainFragment
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamFragment
import com.yahoo.mobile.client.android.apactv.tvstream.VideoStreamFragment

class CategoryPagerAdapter(
    hostFragment: FragmentManager,
    private val navigatorConfig: List<CategoryPage>
) : FragmentStatePagerAdapter(hostFragment) {

    /**
     * Keyed by consecutive positions starting at 0; NotSupported pages get no key.
     */
    private val fragmentsCreators: MutableMap<Int, () -> Fragment> = mutableMapOf()
    private var fragments: Array<Fragment?>
    private var request: TvMainFragment.Request? = null

    init {
        navigatorConfig.forEach {
            val id = it.getId()
            val spaceId = it.getSpaceId()
            when (it) {
                is CategoryPage.Stream -> {
                    // The lambda reads request when it runs, not now, so only the stream whose id
                    // matches the landing category at creation time receives the request's from
                    // value.
                    fragmentsCreators[fragmentsCreators.size] = {
                        val from = if (it.id == request?.landingCategoryId) request?.from else null
                        VideoStreamFragment.newInstance(id, spaceId, from)
                    }
                }
                is CategoryPage.Widget -> {
                    fragmentsCreators[fragmentsCreators.size] = {
                        WidgetStreamFragment.newInstance(id, spaceId)
                    }
                }
                else -> return@forEach // if not expected, skip
            }
        }
        // One cache slot per creator, all empty until getItem fills them.
        fragments = Array(fragmentsCreators.size) { null }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments[position] = null
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        // Returns the cached fragment if present, else runs the position's creator and caches the
        // result; a position with no creator throws.
        return fragments.getOrNull(position) ?: fragmentsCreators[position]?.let {
            it().also { frag -> fragments[position] = frag }
        } ?: throw IndexOutOfBoundsException()
    }

    override fun getCount() = fragmentsCreators.size

    override fun getPageTitle(position: Int) = navigatorConfig.getOrNull(position)?.getName()

    fun getPageFragment(position: Int): Fragment? {
        return fragments.getOrNull(position)
    }

    fun getPageFragments(): Array<Fragment?> {
        return fragments
    }

    fun getPageId(position: Int): String? {
        return navigatorConfig.getOrNull(position)?.getId()
    }

    fun getPageSpaceId(position: Int): Long? {
        return navigatorConfig.getOrNull(position)?.getSpaceId()
    }

    /**
     * Example: with page ids a and b, getPosition("c", 0) returns the default 0.
     */
    fun getPosition(categoryId: String, defVal: Int) = navigatorConfig.indexOfFirst { it.getId() == categoryId }
            .takeIf { it != -1 } ?: defVal

    fun getRequest(): TvMainFragment.Request? {
        return request
    }

    fun setRequest(request: TvMainFragment.Request?) {
        this.request = request
    }
}
