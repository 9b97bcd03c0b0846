/*
 * Shows a bookmark screen as one vertical list of four sections: a shortcut header with an edit
 * action, the shortcut list, a recommended header, and trending shortcuts from configuration. Each
 * section model is built once in onViewCreated and loads its list lazily on first access. The
 * shortcut list is an empty mutable list that a LiveData observer refills in place, then redraws
 * the adapter. When the host intent carries the bookmark-result action, shouldLaunch is cleared
 * and every loaded BookmarkItemModel gets itemClickListener, so a click opens its deeplink or
 * returns its URL to the caller.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter.BookmarkCollectionAdapter
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.model.BookmarkItemModel
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.HeaderItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.RecyclerViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BookmarkViewModel
import com.yahoo.mobile.client.share.logging.Log

class BookmarkFragment: Fragment() {

    companion object {
        private const val TAG = "BookmarkFragment"
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * Attached only in result mode. An empty deeplink sends url back as the result and finishes.
     * Otherwise it tries to start an ACTION_VIEW on the deeplink; if that throws, for example when
     * no app can handle it, it falls back to returning url.
     */
    private val itemClickListener = object : BookmarkItemModel.OnClickedListener {
        override fun onClick(view: View, deeplink: String, url: String) {

            if (deeplink.isEmpty()) {
                val intent = AbuBrowserActivity.getDataIntent(view.context, url)

                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            } else {
                // After the deeplink starts, the screen is not finished and no result is set.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(deeplink)
                    view.context.startActivity(intent)
                }
                catch(e: Exception) {
                    Log.d(TAG, e.message)
                    // With an empty url the failure is only logged and the screen stays open.
                    if (url.isNotEmpty()) {
                        val intent = AbuBrowserActivity.getDataIntent(view.context, url)

                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }
        }
    }

    private var trendingHeader: HeaderItemViewHolder.Model?=null
    private var shortHeader: HeaderItemViewHolder.Model?=null

    private var trendingListModel: RecyclerViewHolder.Model?=null
    private var shortcutListModel: RecyclerViewHolder.Model?=null

    private var adapter: BookmarkCollectionAdapter?=null
    private var pref: SharedPreferences?= null
    // False when the screen was opened only to pick a bookmark and return it as a result
    private var shouldLaunch: Boolean = true

    /**
     * Stores every model in a field before returning. The trending header reads trendingListModel
     * only when shouldDisplay is called, so building it before that field is set does no harm.
     */
    private fun createItemList(): MutableList<BookmarkCollectionAdapter.SearchBookmarkModel> {
        shortHeader = createShortHeaderModel()
        trendingHeader = createTrendingHeaderModel()

        shortcutListModel = createShortcutListModel()
        trendingListModel = createTrendingListModel()

        return listOfNotNull(
                shortHeader,
                shortcutListModel,
                trendingHeader,
                trendingListModel)
                .toMutableList()
    }

    private fun createShortHeaderModel() = object: HeaderItemViewHolder.Model {
        override fun shouldDisplay() = true
        // Falls back to an empty string while the fragment has no context.
        override fun getTitle() = context?.getString(R.string.browser_bookmark_header) ?: ""
        override fun getActionText() = context?.getString(R.string.browser_bookmark_edit) ?: ""
        override fun hasAction(): Boolean = true
        // Uses the context passed in by the caller, not the fragment's.
        override fun onActionClicked(context: Context) {
            BookmarkEditActivity.launch(context)
            Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_BOOKMARK_EDIT_CLICK, SpaceIdUtils.getSpaceId(
                "spaceIdHomeBookmark"
            ))
        }
    }

    private fun createShortcutListModel() = object: RecyclerViewHolder.Model {
        // Loaded lazily on first access
        private var cachedList: List<BookmarkItemViewHolder.Model>? = null
        override fun shouldDisplay() = true

        // Caching the list reference is enough, because getShortcuts returns the same mutable list
        // that its observer later refills.
        override fun getList(): List<BookmarkItemViewHolder.Model> {
            if (cachedList == null) {
                cachedList = getShortcuts()
            }
            return cachedList!!
        }
    }

    private fun createTrendingHeaderModel() = object : HeaderItemViewHolder.Model {
        // Calls getList on the trending model, which loads that list if it has not been loaded
        // yet. A missing model or an empty list hides the header.
        override fun shouldDisplay() = (trendingListModel?.getList()?.size?: 0) > 0
        override fun getTitle() = context?.getString(R.string.browser_bookmark_recommend) ?: ""
        override fun getActionText() = ""
        override fun hasAction(): Boolean = false
        override fun onActionClicked(context: Context) {

        }
    }

    private fun createTrendingListModel() = object : RecyclerViewHolder.Model {
        // Loaded lazily on first access
        private var cachedList: List<BookmarkItemViewHolder.Model>? = null
        override fun shouldDisplay() = getList().size > 0

        override fun getList(): List<BookmarkItemViewHolder.Model> {
            if (cachedList == null) {
                cachedList = getShortcutTrendingModelList()
            }
            return cachedList!!
        }
    }

    /**
     * Trending items are fixed configuration, so their listener is attached once, at load time.
     */
    private fun getShortcutTrendingModelList(): List<BookmarkItemViewHolder.Model> {
        val list = BookmarkUtil.getShortcutTrending()
        if (!shouldLaunch) setClickCallback(list)
        return list
    }

    /**
     * Returns an empty list at once. Each LiveData emission clears and refills that same list and
     * then notifies the adapter. The ViewModel is scoped to this fragment.
     */
    private fun getShortcuts(): List<BookmarkItemViewHolder.Model> {
        val itemList: MutableList<BookmarkItemViewHolder.Model> = ArrayList()
        val bookmarkViewModel: BookmarkViewModel = ViewModelProvider(this).get(BookmarkViewModel::class.java)
        val data: LiveData<List<BookmarkItemViewHolder.Model>>? = bookmarkViewModel.getBookmarks(true)
        data?.observe(this, { data: List<BookmarkItemViewHolder.Model> ->
            val isBookmarkUpdated = pref?.getBoolean("key_bookmark_updated", false) ?: false
            itemList.clear()
            // Fall back to the default shortcuts until the user has edited the bookmarks
            if (data.isEmpty() && !isBookmarkUpdated)
                itemList.addAll(BookmarkUtil.getDefaultShortcuts())
            else
                itemList.addAll(data)

            // Runs on every emission because the list contents have just been replaced.
            if (!shouldLaunch) setClickCallback(itemList)
            adapter?.notifyDataSetChanged()
        })

        return itemList
    }

    /**
     * Skips a null list and any item that is not a BookmarkItemModel.
     */
    private fun setClickCallback(itemList: List<BookmarkItemViewHolder.Model>?) {
        itemList?.forEach {
            if (it is BookmarkItemModel)
                it.setOnclickListener(itemClickListener)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.browser_fragment_bookmark, container, false)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.browser_bookmark_title)
        // The toolbar image button closes the whole activity, not just this fragment.
        toolbar.findViewById<View>(R.id.toolbar_image_button).setOnClickListener { activity?.finish() }
        activity?.let { it.setupCommonToolbar(toolbar, false, false) }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)

        // Set before the adapter is attached, so the flag is final before any section list loads
        // and attaches listeners.
        activity?.intent?.let {
            if (BookmarkActivity.ACTION_BOOKMARK_RESULT == it.action) {
                shouldLaunch = false
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val itemList = createItemList()
        adapter = BookmarkCollectionAdapter(itemList)

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(BookmarkDecoration(requireContext()))


        // Assigned only after the adapter exists. The observer copes with a null pref by treating
        // the bookmarks as never edited.
        activity?.let{
            pref = PreferenceManager.getDefaultSharedPreferences(it.applicationContext)
        }

        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_HOME_BOOKMARK, true, SpaceIdUtils.getSpaceId(
            "spaceIdHomeBookmark"
        ))
    }
}
