/*
 * Lets the user reorder, edit, delete and add bookmarks, then saves the result. The fragment holds
 * one mutable bookmark list. That list is filled once from BookmarkViewModel, or from default
 * shortcuts, and the same instance is handed to ShortcutEditAdapter. The adapter shows four fixed
 * rows: a bookmark header, a four-column draggable grid of bookmarks (or an empty placeholder), a
 * recommendation header and a recommendation list. The drag adapter, the recommendation listeners,
 * the delete dialog and onActivityResult change that shared list or its items in place, then
 * notify an adapter to rebind. Only the toolbar text button writes the list back, via
 * saveShortcuts, just before finishing the activity.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.yahoo.mobile.client.android.abu.core.fragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.core.view.viewholder.ViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.BookmarkAddActivity
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.model.BookmarkItemModel
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkEditViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkEmptyViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.HeaderItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.RecyclerViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BookmarkViewModel

class BookmarkEditFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Read by the LiveData observer in getShortcuts; it is assigned at the end of onViewCreated,
     * and while it is null the updated flag counts as false.
     */
    private var pref: SharedPreferences? = null
    var adapter: ShortcutEditAdapter? = null
    /**
     * Same list instance as ShortcutEditAdapter.shortcutList and
     * DraggableShortcutAdapter.shortcutList, so a change made through any one of them is seen by
     * all three.
     */
    private var shortcuts: MutableList<BookmarkItemViewHolder.Model>? = null
    private var bookmarkViewModel: BookmarkViewModel? = null

    /* required for D&D feature. */
    private val mRecyclerViewDragDropManager: RecyclerViewDragDropManager by lazy {
        // Built on first access, when onViewCreated hands it to ShortcutEditAdapter; the adapter
        // configures and attaches it on the first bind of row 1, onPause cancels its drag and
        // onDestroyView releases it.
        RecyclerViewDragDropManager()
    }


    /**
     * Returns an empty list at once and fills that same instance later, when the LiveData
     * delivers; the adapter sees the contents only through the notify in the observer. It uses
     * viewLifecycleOwner, so it must run after the view exists, as it does from onViewCreated.
     */
    private fun getShortcuts(): MutableList<BookmarkItemViewHolder.Model> {
        val itemList = ArrayList<BookmarkItemViewHolder.Model>()

        bookmarkViewModel = ViewModelProvider(this).get(BookmarkViewModel::class.java)
        val serverBookmarks = bookmarkViewModel?.getBookmarks(true)
        serverBookmarks?.observe(viewLifecycleOwner, object : Observer<List<BookmarkItemViewHolder.Model>> {
            override fun onChanged(list: List<BookmarkItemViewHolder.Model>) {
                // The flag decides between an empty list and default shortcuts: an empty database
                // with the flag false shows the defaults, while an empty database with the flag
                // true keeps the list empty and row 1 shows the empty placeholder.
                val isUpdated = pref?.getBoolean("key_bookmark_updated", false) ?: false

                itemList.clear()
                if (list.isEmpty() && !isUpdated) {
                    itemList.addAll(BookmarkUtil.getDefaultShortcuts())
                } else {
                    itemList.addAll(list)
                }

                adapter?.notifyDataSetChanged()

                // Only the first delivery is applied; later database emissions, such as those
                // caused by updateBookmark, cannot overwrite a list the user is already editing.
                serverBookmarks.removeObserver(this)
            }
        })
        return itemList
    }

    /**
     * update local database
     */
    private fun saveShortcuts() {
        // If the RecyclerView has no ShortcutEditAdapter, the safe cast yields null and nothing is
        // written.
        val list = (recyclerView.adapter as? ShortcutEditAdapter)?.getShortcuts()
        if (list != null) {
            // Entries of any other Model type, such as headers, are dropped here, so only
            // BookmarkItemModel rows reach updateBookmark.
            val data = transformToShortcutItemVideModel(list)
            bookmarkViewModel?.updateBookmark(data)
        }
    }

    /**
     * keeps only the BookmarkItemModel entries of the list
     */
    private fun transformToShortcutItemVideModel(latestList: List<BookmarkItemViewHolder.Model>?): List<BookmarkItemModel> {
        val list = ArrayList<BookmarkItemModel>()
        latestList?.forEach {
            if (it is BookmarkItemModel) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * applies the edited name and url to the shortcut
     */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the result of the edit screen opened by itemClickListener.onClick, which passed
        // the row position in and gets it back as KEY_POSITION.
        if (requestCode == REQUEST_CODE_EDIT_NAME) {
            if (resultCode == Activity.RESULT_OK &&
                    shortcuts != null &&
                    data != null &&
                    data.extras != null) {

                // A missing position extra falls back to 0, so the first bookmark would be edited.
                val position = data.extras?.getInt(BookmarkAddActivity.KEY_POSITION, 0)
                val updateItem = shortcuts?.get(position!!)

                if (updateItem is BookmarkItemModel) {
                    // The name extra is checked first; both name and url must then be non-null
                    // before the item is changed.
                    if (data.getStringExtra(BookmarkAddActivity.KEY_NAME) != null) {
                        val name = data.extras?.getString(BookmarkAddActivity.KEY_NAME)
                        val url = data.extras?.getString(BookmarkAddActivity.KEY_URL)

                        if (name != null && url != null) {
                            updateItem.setName(name)
                            updateItem.url = url
                            // The item object is changed in place, so no list update is needed;
                            // rebinding the outer adapter rebinds row 1, whose
                            // initDragRecyclerView call then refreshes the grid.
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code shared by the edit launch and the check in onActivityResult.
     */
    val REQUEST_CODE_EDIT_NAME = 100
    private var itemClickListener = object: ItemClickListener {
        override fun onClick(name: String, url: String, iconUrl: String, position: Int) {
            // Opens BookmarkAddActivity in EDIT mode; the position travels with the request so
            // onActivityResult can find the same list entry.
            BookmarkAddActivity.launchForResult(this@BookmarkEditFragment,
                    name, url, iconUrl,
                    REQUEST_CODE_EDIT_NAME, position, BookmarkAddActivity.Mode.EDIT)
        }

        override fun onDeleteClick(position: Int) {
            // Without a fragment manager, for example when the fragment is detached, no dialog is
            // shown and nothing is deleted.
            fragmentManager?.let { _fragmentManager ->
                val dialog = AlertDialogFragment.getInstance(
                        getString(R.string.browser_bookmark_delete_title),
                        getString(R.string.browser_bookmark_delete_text))

                dialog.setOnButtonClickListener(object: AlertDialogFragment.OnButtonClickListener {
                    override fun onOKClick() {
                        shortcuts?.let {
                            // The position was captured at bind time; this range check skips a
                            // removal if the list has since shrunk.
                            if (it.size > position) {
                                it.removePosition(position)
                                val _adapter = adapter
                                // When the last bookmark is gone, all four rows are rebound
                                // (itemCount is always 4), so row 1 reports TYPE_EMPTY_ITEM and
                                // becomes the placeholder; otherwise a full rebind refreshes both
                                // the grid and the filtered recommendations.
                                if (it.size == 0) {
                                    _adapter?.notifyItemRangeChanged(0, _adapter.itemCount)
                                } else {
                                    _adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    override fun onCancelClick() {
                        // do nothing
                    }
                })
                dialog.show(_fragmentManager, "Delete Bookmark")
            }
        }
    }

    /**
     * Implemented by itemClickListener and passed through ShortcutEditAdapter into
     * DraggableShortcutAdapter, which calls it from each grid cell.
     */
    interface ItemClickListener {
        /**
         * Handling for clicking item to edit
         * @param name Item name
         * @param url Item url
         * @param iconUrl: Item icon url
         * @param position Position for random access
         */
        fun onClick(name: String, url: String, iconUrl: String, position: Int)

        /**
         * Handling for clicking delete btn
         * @param position Position for random access
         */
        fun onDeleteClick(position: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.browser_fragment_bookmark_edit, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.browser_bookmark_edit_title)
        // The text button is the save action: it persists the current list and then closes the
        // hosting activity.
        toolbar.findViewById<TextView>(R.id.toolbar_text_button).setOnClickListener {
            saveShortcuts()
            activity?.finish()
        }
        activity?.also {
            it.setupCommonToolbar(toolbar, false)
        }
        return view
    }

    /**
     * Releases the drag manager and the wrapped adapter chain before the view goes away, so they
     * keep no references to the destroyed RecyclerView.
     */
    override fun onDestroyView() {
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager!!.release()
        }

        val _adapter = recyclerView.adapter
        if (_adapter != null) {
            WrapperAdapterUtils.releaseAll(_adapter)
        }

        super.onDestroyView()
    }

    override fun onPause() {
        // A drag still in progress is cancelled when the fragment pauses.
        mRecyclerViewDragDropManager!!.cancelDrag()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The list is still empty here; it fills when the observer in getShortcuts first runs.
        shortcuts = getShortcuts()
        // The recommendation list is copied into a new mutable list, so adding a recommendation
        // removes it only from this adapter's copy.
        adapter = ShortcutEditAdapter(shortcuts!!, BookmarkUtil.getShortcutTrending().toMutableList(), mRecyclerViewDragDropManager, itemClickListener)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ShortcutEditDecoration(requireContext()))

        //get shared preference
        activity?.also {
            // The application context gives the default preferences that hold the
            // key_bookmark_updated flag read by getShortcuts.
            val appContext = it.applicationContext
            pref = PreferenceManager.getDefaultSharedPreferences(appContext)
        }
    }

    /**
     * Backs the four-column grid in row 1. It works directly on the shared bookmark list, so a
     * reorder here is what saveShortcuts later persists.
     */
    class DraggableShortcutAdapter(
            var shortcutList: MutableList<BookmarkItemViewHolder.Model>,
            var itemClickListener: ItemClickListener? = null
    ) : RecyclerView.Adapter<ItemViewHolder>(), DraggableItemAdapter<RecyclerView.ViewHolder> {
        /**
         * With stable IDs, each model object keeps one id while it moves during a drag. The id is
         * its identity hash, not a field of the model.
         */
        override fun getItemId(position: Int): Long =
                System.identityHashCode(shortcutList[position]).toLong()

        init {
            setHasStableIds(true)
        }

        override fun getItemCount(): Int = shortcutList.size

        /**
         * Any item can start a drag from any touch point, has no range limit and may be dropped at
         * any position.
         */
        override fun onCheckCanStartDrag(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int, x: Int, y: Int): Boolean {
            return true
        }

        override fun onGetItemDraggableRange(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int): ItemDraggableRange? {
            return null
        }

        override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
            return true
        }

        /**
         * Rebinding every cell after a drag also refreshes the positions captured by the click
         * listeners in onBindViewHolder.
         */
        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
            notifyDataSetChanged()
        }

        override fun onItemDragStarted(position: Int) {
            notifyDataSetChanged()
        }

        /**
         * Example: for [A, B, C], a move from 0 to 2 removes A to give [B, C], inserts it to give
         * [B, C, A], and then sets the orders to 0, 1 and 2.
         */
        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            val item = shortcutList.removeAt(fromPosition)
            shortcutList.add(toPosition, item)
            updateShortcutOrder(shortcutList)
        }


        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            (holder.itemViewHolder as BookmarkEditViewHolder).apply {
                // The listeners capture the bind-time position; they rely on the rebinds after
                // drags and deletions to stay in step with the list.
                bind(shortcutList[position])
                itemView.findViewById<View>(R.id.ivDelete).setOnClickListener {
                    itemClickListener?.onDeleteClick(position)
                }
                itemView.setOnClickListener {
                    itemClickListener?.onClick(shortcutList[position].name,
                            shortcutList[position].data,
                            shortcutList[position].iconUrl, position)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_bookmark, parent, false)
            return ItemViewHolder(BookmarkEditViewHolder(view))
        }

        /**
         * Keeps every BookmarkItemModel's order equal to its index; other Model types keep
         * whatever order they had.
         */
        private fun updateShortcutOrder(shortcutList: List<BookmarkItemViewHolder.Model>?) {
            shortcutList?.forEachIndexed { index, shortcutItemViewModel ->
                (shortcutItemViewModel as? BookmarkItemModel)?.order = index.toLong()
            }
        }
    }

    /**
     * Wraps any project ViewHolder so that it can serve as a draggable holder; the outer adapter
     * uses it for all four rows as well.
     */
    class ItemViewHolder(vh: ViewHolder<*, *>) : AbstractDraggableItemViewHolder(vh.itemView) {
        var itemViewHolder: ViewHolder<*, *> = vh
    }


    /**
     * Puts a divider above every header except the first: header rows after adapter position 0 get
     * a top offset of one divider height, and onDraw paints the divider in that gap.
     */
    class ShortcutEditDecoration(context: Context) : BookmarkDecoration(context) {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.getChildViewHolder(view).apply {
                if (itemViewType == ShortcutEditAdapter.TYPE_HEADER || itemViewType == ShortcutEditAdapter.TYPE_HEADER) {
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.set(0, getDividerHeight(), 0, 0)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            canvas.save()

            val left: Int
            // With clipToPadding the divider spans only the padded width; without it, it spans the
            // full width.
            val right = if (parent.clipToPadding) {
                left = parent.paddingLeft
                parent.width - parent.paddingRight
            } else {
                left = 0
                parent.width
            }

            if (parent.clipToPadding) {
                canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }

            val childCount = parent.childCount
                    (0 until childCount).forEach {
                        val child = parent.getChildAt(it)
                        val childType = parent.getChildViewHolder(child).itemViewType

                        // This index is the child index among attached views, not an adapter
                        // position, so the first visible header is skipped even if it is the
                        // recommendation header.
                        if (childType == ShortcutEditAdapter.TYPE_HEADER && it != 0) {
                            parent.getDecoratedBoundsWithMargins(child, mBounds)
                            // Adding translationY keeps the divider moving with a view that is
                            // being animated.
                            val top = mBounds.top + Math.round(child.translationY)
                            val bottom = top + getDividerHeight()

                            mDivider?.run {
                                setBounds(left, top, right, bottom)
                                draw(canvas)
                            }
                        }
                    }
            canvas.restore()
        }
    }

    /**
     * Outer adapter with a fixed four-row layout. Rows 0 and 2 are headers, row 1 is the bookmark
     * grid or an empty placeholder, and row 3 lists recommendations not yet added. Rows 1 and 3
     * each host a nested list built from shortcutList and trendingList.
     */
    class ShortcutEditAdapter(
            var shortcutList: MutableList<BookmarkItemViewHolder.Model>,
            var trendingList: MutableList<BookmarkItemViewHolder.Model>,
            val recyclerViewDragDropManager: RecyclerViewDragDropManager,
            var itemClickListener: ItemClickListener? = null
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * These values are both view types and, in getItemViewType, the row positions they are
         * compared against.
         */
        companion object {
            @JvmField
            val TYPE_HEADER = 0
            @JvmField
            val TYPE_ITEM = 1
            @JvmField
            val TYPE_EMPTY_ITEM = 2
        }

        /**
         * Created on the first bind of row 1 and reused afterwards; row 3's add listener also
         * notifies it.
         */
        var draggableShortcutAdapter: DraggableShortcutAdapter? = null
            private set

        /**
         * Runs on every bind of row 3 and replaces each recommendation's listener, so the
         * listeners always refer to this adapter's current lists.
         */
        private fun initAddableListener() {
            for (item in trendingList) {
                if (item is BookmarkItemModel) {
                    item.listener = object : BookmarkItemModel.OnClickedListener {
                        override fun onClick(view: View, deeplink: String, url: String) {

                            // A recommendation is matched by both deeplink and url; if nothing
                            // matches, nothing is added, but the rows are still refreshed.
                            val removedItem = removeFromRecommend(deeplink, url)
                            if (removedItem is BookmarkItemModel) {
                                addToBookmark(removedItem)
                            }

                            draggableShortcutAdapter?.notifyDataSetChanged()
                            // Row 3 holds the recommendation list, so it is rebound to drop the
                            // added item, while row 1 and the nested grid adapter are refreshed for
                            // the new bookmark.
                            notifyItemChanged(1)
                            notifyItemChanged(3)
                        }

                        private fun addToBookmark(removedItem: BookmarkItemModel) {
                            // The order is the list size before the append, which is the new
                            // item's index; for example, three bookmarks give the new one order 3.
                            removedItem.order = shortcutList.size.toLong()
                            shortcutList.add(removedItem)
                        }

                        private fun isMatch(it: BookmarkItemViewHolder.Model, deeplink: String, url: String): Boolean {
                            if (it is BookmarkItemModel) {
                                return deeplink == it.deeplink && url == it.data
                            }
                            return false
                        }

                        private fun removeFromRecommend(deeplink: String, url: String): BookmarkItemViewHolder.Model? {
                            var outPut: BookmarkItemViewHolder.Model? = null
                            for (it in trendingList) {
                                if (isMatch(it, deeplink, url)) {
                                    outPut = it
                                    // The loop breaks right after removing, so the iterator is
                                    // never advanced over the modified list.
                                    trendingList.remove(it)
                                    break
                                }
                            }
                            return outPut
                        }
                    }
                }
            }
        }

        /**
         * The first call configures the drag manager, builds the grid and attaches everything to
         * the nested RecyclerView; later calls only refresh the existing grid adapter.
         */
        private fun initDragRecyclerView(viewHolder: RecyclerViewHolder) {
            if (draggableShortcutAdapter == null) {
                // Four columns, vertical, not reversed.
                val layoutManager = GridLayoutManager(viewHolder.itemView.context, 4, LinearLayoutManager.VERTICAL, false)

                recyclerViewDragDropManager.setInitiateOnLongPress(true)
                // A drag begins after a 200 ms long press, or on move; the dragged cell is drawn
                // at 0.8 alpha and 1.3 times its size.
                recyclerViewDragDropManager.setLongPressTimeout(200)
                recyclerViewDragDropManager.setInitiateOnMove(true)
                recyclerViewDragDropManager.setDragStartItemAnimationDuration(250)
                recyclerViewDragDropManager.setDraggingItemAlpha(0.8f)
                recyclerViewDragDropManager.setDraggingItemScale(1.3f)

                draggableShortcutAdapter = DraggableShortcutAdapter(shortcutList, itemClickListener)
                // The drag manager wraps the grid adapter, and the nested RecyclerView gets the
                // wrapper rather than the raw adapter.
                val wrappedAdapter = recyclerViewDragDropManager.createWrappedAdapter(draggableShortcutAdapter!!)

                viewHolder.recyclerView?.apply {
                    this.layoutManager = layoutManager
                    adapter = wrappedAdapter
                    itemAnimator = DraggableItemAnimator()
                    recyclerViewDragDropManager.attachRecyclerView(this)
                }
                recyclerViewDragDropManager.setOnItemDragEventListener(object : RecyclerViewDragDropManager.OnItemDragEventListener {
                    // Tracks the adapter position of the dragged item, which is updated on start
                    // and on every position change.
                    var index = 0
                    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
                    }

                    // Compares both views in screen coordinates; intersect also shrinks
                    // dropZoneRect, but that rect is local and thrown away.
                    fun intersectView(dropZone: View, draggedView: View): Boolean {
                        val dropZoneRect = Rect()

                        val location = IntArray(2)
                        dropZone.getLocationOnScreen(location)
                        dropZoneRect.left = location[0]
                        dropZoneRect.top = location[1]
                        dropZoneRect.right = dropZoneRect.left + dropZone.width
                        dropZoneRect.bottom = dropZoneRect.top + dropZone.height

                        val draggedViewRect = Rect()
                        val location2 = IntArray(2)
                        draggedView.getLocationOnScreen(location2)
                        draggedViewRect.left = location2[0]
                        draggedViewRect.top = location2[1]
                        draggedViewRect.right = draggedViewRect.left + draggedView.width
                        draggedViewRect.bottom = draggedViewRect.top + draggedView.height
                        return dropZoneRect.intersect(draggedViewRect)
                    }

                    override fun onItemDragPositionChanged(fromPosition: Int, toPosition: Int) {
                        index = toPosition
                    }

                    override fun onItemDragStarted(position: Int) {
                        index = position
                    }

                    // As soon as the dragged cell's on-screen bounds stop overlapping the nested
                    // RecyclerView, the drag is cancelled, so an item cannot be dragged out of the
                    // grid.
                    override fun onItemDragMoveDistanceUpdated(offsetX: Int, offsetY: Int) {
                        viewHolder.recyclerView?.let {
                            val view = layoutManager.findViewByPosition(index)
                            if (view != null) {
                                if (!intersectView(it, view)) {
                                    recyclerViewDragDropManager.cancelDrag()
                                }
                            }
                        }
                    }
                })

            } else {
                draggableShortcutAdapter?.notifyDataSetChanged()
            }

        }

        /**
         * Maps the four rows: 0 and 2 are TYPE_HEADER; 1 is TYPE_EMPTY_ITEM when there are no
         * bookmarks, otherwise TYPE_ITEM; 3 falls to TYPE_ITEM.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                TYPE_HEADER,
                    TYPE_EMPTY_ITEM -> TYPE_HEADER
                TYPE_ITEM -> {
                    if (shortcutList.size == 0 && position == TYPE_ITEM) {
                        TYPE_EMPTY_ITEM
                    } else {
                        TYPE_ITEM
                    }
                }
                else -> TYPE_ITEM
            }
        }

        /**
         * Returns the live shared list, not a copy.
         */
        fun getShortcuts(): MutableList<BookmarkItemViewHolder.Model> = shortcutList

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemViewType = getItemViewType(position)

            if (itemViewType == TYPE_HEADER) {
                val draggableItemViewHolder = holder as ItemViewHolder
                val headerViewHolder = draggableItemViewHolder.itemViewHolder as HeaderItemViewHolder
                // Header 0 is titled with the bookmark string and header 2 with the recommendation
                // string; both have no action.
                if (position == 0) {
                    headerViewHolder.bind(object : HeaderItemViewHolder.Model {
                        override fun shouldDisplay(): Boolean = true

                        override fun getTitle(): String =
                                headerViewHolder.itemView?.context?.getString(R.string.browser_bookmark_header) ?: ""

                        override fun hasAction(): Boolean = false

                        override fun onActionClicked(context: Context) {
                        }

                        override fun getActionText(): String = ""
                    })
                } else {
                    headerViewHolder.bind(object : HeaderItemViewHolder.Model {
                        override fun shouldDisplay(): Boolean = true

                        override fun getTitle(): String =
                                headerViewHolder.itemView?.context?.getString(R.string.browser_bookmark_recommend) ?: ""

                        override fun hasAction(): Boolean = false

                        override fun onActionClicked(context: Context) {
                        }

                        override fun getActionText(): String = ""
                    })
                }
            } else if (itemViewType == TYPE_ITEM) {
                val draggableItemViewHolder = holder as ItemViewHolder
                val viewHolder = draggableItemViewHolder.itemViewHolder as RecyclerViewHolder
                // Among TYPE_ITEM rows, row 1 is the grid and the other one, row 3, is the
                // recommendation list.
                if (position == 1) {
                    initDragRecyclerView(viewHolder)
                } else {
                    initAddableListener()
                    viewHolder.bind(object : RecyclerViewHolder.Model {
                        override fun shouldDisplay(): Boolean = true

                        // Filtered on each call, so recommendations whose url matches a current
                        // bookmark stay hidden.
                        override fun getList(): List<BookmarkItemViewHolder.Model> = trendingList.filterAdded()

                        override fun isAddable(): Boolean = true
                    })
                }
            } else if (itemViewType == TYPE_EMPTY_ITEM) {
                val draggableItemViewHolder = holder as ItemViewHolder
                val emptyListViewHolder = draggableItemViewHolder.itemViewHolder as BookmarkEmptyViewHolder
                // The placeholder gets an empty list and the empty-state description text.
                emptyListViewHolder.bind(object : BookmarkEmptyViewHolder.Model {
                    override fun getList(): List<BookmarkItemViewHolder.Model> = arrayListOf()

                    override fun shouldDisplay(): Boolean = true

                    override val text: String get() = emptyListViewHolder.itemView.context.getString(R.string.browser_bookmark_edit_empty_description)
                })
            }
        }

        /**
         * Drops each item whose data equals the data of any bookmark. Example: recommendations
         * A(data=x) and B(data=y) with a bookmark C(data=y) give [A].
         */
        private fun List<BookmarkItemViewHolder.Model>.filterAdded(): List<BookmarkItemViewHolder.Model> {
            val outPut: ArrayList<BookmarkItemViewHolder.Model> = arrayListOf()
            outPut.addAll(this)

            this.iterator().forEach { it ->
                shortcutList.forEach { itt ->
                    if (it.data == itt.data) {
                        outPut.remove(it)
                        return@forEach
                    }
                }
            }

            return outPut
        }

        /**
         * Headers and the empty placeholder get their own layouts, and every other type gets the
         * layout that contains a nested RecyclerView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_HEADER -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                            R.layout.browser_bookmark_item_header, parent, false)
                    ItemViewHolder(HeaderItemViewHolder(view) as ViewHolder<*, *>)
                }
                TYPE_EMPTY_ITEM -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.browser_bookmark_empty, parent, false)
                    ItemViewHolder(BookmarkEmptyViewHolder(view) as ViewHolder<*, *>)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                            R.layout.browser_bookmark_recyclerview, parent, false)
                    ItemViewHolder(RecyclerViewHolder(view) as ViewHolder<*, *>)
                }
            }
        }

        fun release() {
            if (draggableShortcutAdapter != null) {
                WrapperAdapterUtils.releaseAll(draggableShortcutAdapter!!)
            }
        }

        /**
         * Always four rows, whatever the list sizes; the nested lists handle their own lengths.
         */
        override fun getItemCount(): Int = 4

    }

    /**
     * Removes an entry and renumbers every remaining BookmarkItemModel to its new index. Example:
     * orders 0, 1, 2, 3 with index 1 removed become 0, 1, 2.
     */
    fun MutableList<BookmarkItemViewHolder.Model>.removePosition(position: Int) {
        removeAt(position)
        forEachIndexed { index, model ->
            if (model is BookmarkItemModel) {
                model.order = index.toLong()
            }
        }
    }
}
