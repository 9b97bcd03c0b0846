package com.yahoo.mobile.client.android.apactv.tvstream

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.core.fragment.PageSwipeListener
import com.yahoo.mobile.client.android.abu.core.fragment.ReselectablePage

import kotlin.jvm.JvmField

abstract class TvStreamBaseFragment : Fragment(), ReselectablePage, PageSwipeListener {

    /**
     * group id
     */
    @JvmField
    protected var groupId: String = ""
    /**
     * space id
     */
    @JvmField
    protected var spaceId: Long = -1
    /**
     * screen name
     */
    protected val screenName: String
        get() {
            // Recomputed on every read, so a later change to groupId is reflected.
            return getScreenNameByGroupId(groupId)
        }

    /**
     * fragment visibility changed
     *
     * @param isVisible false if the fragment is not visible
     */
    abstract fun onFragmentVisibilityChanged(isVisible: Boolean)
}
