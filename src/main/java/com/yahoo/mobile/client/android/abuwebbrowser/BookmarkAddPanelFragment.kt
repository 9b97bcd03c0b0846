/*
 * Shows a panel for adding or editing a bookmark. It fills its views from the fragment arguments
 * and lets the user edit the title. On confirm, ADD mode stores a record through
 * BookmarkViewModel, while EDIT mode returns the edited name, URL and position to the host
 * activity in the result intent. The order of calls matters: onCreateView binds the views, then
 * onViewCreated sets up the view model before initUI, and loadArguments writes into those views.
 * The view model's bookmark-count LiveData keeps shortcutCount current for use as the order of a
 * newly saved record.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.abu.core.utils.toast
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.abuwebbrowser.BookmarkAddActivity.Mode
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.BookmarkUtil
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.model.BookmarkItemModel
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BookmarkViewModel

class BookmarkAddPanelFragment : Fragment() {

    /**
     * Set in initShortcutViewModel; until then every ?. call on it is skipped.
     */
    private var bookmarkViewModel: BookmarkViewModel? = null

    /**
     * Assigned in onCreateView; touching any of these views earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etTitle: EditText
    private lateinit var ivClear: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var tvAdd: TextView
    private lateinit var tvUrl: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var tvIcon: TextView

    /**
     * Copied from the arguments by loadArguments; name keeps the initial title, not later edits
     * made in etTitle.
     */
    private var name: String? = null
    private var url: String? = null
    private var iconUrl: String? = null
    /**
     * Sent back to the host only in EDIT mode.
     */
    private var position = 0
    private var mode = Mode.ADD
    /**
     * Zero until the LiveData first emits a count; afterwards it follows the stored bookmark
     * count.
     */
    private var shortcutCount = 0

    /**
     * Stays null when no activity is attached, which makes saveShortcutRecord treat the preference
     * flag as false.
     */
    private var pref: SharedPreferences? = null

    /**
     * On a failed icon load, swaps the image for a letter tile: the first character of name (e.g.
     * "News" gives "N"), or of url when name is null or empty; a null url leaves the text null.
     */
    private val requestListener = object : LoadOptions.OnViewLoadListener {
        override fun onFailed(e: Exception): Boolean {
            ivIcon.visibility = View.GONE
            tvIcon.visibility = View.VISIBLE
            if (name != null && name!!.isNotEmpty()) {
                tvIcon.text = name!![0].toString()
            } else {
                tvIcon.text = url?.get(0)?.toString()
            }
            return false
        }

        override fun onSuccess(resource: Drawable?) {
            // do nothing
        }
    }

    /**
     * Scoped to this fragment, and observed with viewLifecycleOwner so the observer stops with the
     * view; this needs the view to exist, hence the call from onViewCreated. Null counts are
     * ignored.
     */
    private fun initShortcutViewModel() {
        bookmarkViewModel = ViewModelProvider(this)
            .get<BookmarkViewModel>(BookmarkViewModel::class.java)
        bookmarkViewModel?.bookmarkCount?.observe(viewLifecycleOwner, Observer { count ->
            count?.let { shortcutCount = it }
        })
    }

    private fun initUI() {
        // Runs first so name, url, mode and position are filled before any listener reads them.
        loadArguments()
        activity?.let {
            pref = PreferenceManager.getDefaultSharedPreferences(
                activity?.applicationContext
            )
        }
        etTitle.requestFocus()
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Kotlin parses this as (s?.length ?: 0) > 0, so null text counts as empty and
                // hides the clear icon.
                ivClear.visibility = if (s?.length ?: 0 > 0) View.VISIBLE else View.INVISIBLE
            }
        })
        ivClear.setOnClickListener(::onClearClicked)
        ivClose.setOnClickListener(::onCloseClicked)
        // An empty title only shows a toast and the panel stays open. Otherwise the result is
        // RESULT_OK, built per mode, and any other Mode value returns an intent with no extras.
        tvAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (etTitle.text != null
                    && etTitle.text.isNotEmpty()
                ) {
                    val intent = Intent()
                    when (mode) {
                        Mode.ADD -> {
                            saveShortcutRecord()
                            intent.putExtra(BookmarkAddActivity.KEY_BOOKMARK_ADDED, true)
                        }

                        Mode.EDIT -> {
                            intent.putExtra(BookmarkAddActivity.KEY_NAME, etTitle.text.toString())
                            intent.putExtra(BookmarkAddActivity.KEY_URL, tvUrl.text.toString())
                            intent.putExtra(BookmarkAddActivity.KEY_POSITION, position)
                        }

                        else -> {} // Do nothing
                    }
                    // The result must be set before finish so the host activity receives it.
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                } else {
                    context?.toast(R.string.browser_bookmark_title_empty_hint)
                }
            }
        })
    }

    private fun loadArguments() {
        // getString on the resource never returns null, so name always gets a value even when the
        // argument is missing.
        name = (arguments?.getString(BookmarkAddActivity.KEY_NAME)
            ?: getString(R.string.browser_bookmark_title)).also {
            if (it != null) {
                etTitle.setText(it)
            }
        }
        url = arguments?.getString(BookmarkAddActivity.KEY_URL).also {
            if (it != null) {
                tvUrl.text = it
            }
        }
        // A non-empty icon URL is loaded through ImageLoader, with requestListener as the
        // fallback; a null or empty one shows the same letter tile right away.
        iconUrl = arguments?.getString(BookmarkAddActivity.KEY_ICON_URL).also {
            if (it != null && it.isNotEmpty()) {
                ImageLoader.load(it).centerCrop().listener(requestListener).into(ivIcon)
            } else {
                ivIcon.visibility = View.GONE
                tvIcon.visibility = View.VISIBLE
                if (name != null && name!!.isNotEmpty()) {
                    tvIcon.text = name!![0].toString()
                } else {
                    tvIcon.text = url?.get(0)?.toString()
                }
            }
        }
        // getInt returns 0 for a missing key, so an absent KEY_MODE selects Mode.values()[0]; the
        // elvis applies only when arguments is null, and an int outside the enum's range throws.
        mode = Mode.values()[(arguments?.getInt(
            BookmarkAddActivity.KEY_MODE
        )
            ?: Mode.ADD.ordinal)]
        position = arguments?.getInt(BookmarkAddActivity.KEY_POSITION, 0) ?: 0
    }

    private fun onClearClicked(view: View?) {
        // setText triggers the watcher, which sets INVISIBLE; the next line then leaves the icon
        // GONE.
        etTitle.setText("")
        ivClear.visibility = View.GONE
    }

    private fun onCloseClicked(view: View?) {
        activity?.finish()
    }

    /**
     * The "key_bookmark_updated" preference picks the path. When it is true, a single record
     * ordered by shortcutCount is added. When it is false, the default shortcut list gets the new
     * record appended with order equal to its size (5 defaults gives order 5), and the whole list
     * is written back. Both paths save nothing when iconUrl or url is null.
     */
    private fun saveShortcutRecord() {
        val fromBookmark = pref?.getBoolean("key_bookmark_updated", false) ?: false
        val currentName = etTitle.text.toString()
        var shortcutRecord: BookmarkItemModel? = null
        if (fromBookmark) {
            if (iconUrl != null && url != null) {
                shortcutRecord = BookmarkItemModel(
                    displayName = currentName, imgSrc = iconUrl!!,
                    url = url!!, order = shortcutCount.toLong()
                )
            }
            shortcutRecord?.let { bookmarkViewModel?.addBookmark(it) }
        } else {
            if (iconUrl != null && url != null) {
                val records = BookmarkUtil.getDefaultShortcuts(BookmarkItemModel.CREATED_BY_BOOKMARK_ADD)
                val newShortcut = BookmarkItemModel(
                    displayName = currentName, imgSrc = iconUrl!!,
                    url = url!!, order = records.size.toLong()
                )
                records.add(newShortcut)
                bookmarkViewModel?.updateBookmark(records)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.browser_fragment_bookmark_add_panel, container, false)
            etTitle = rootView.findViewById(R.id.etTitle)
            ivClear = rootView.findViewById(R.id.ivClear)
            ivClose = rootView.findViewById(R.id.ivClose)
            tvAdd = rootView.findViewById(R.id.tvAdd)
            tvUrl = rootView.findViewById(R.id.tvUrl)
            ivIcon = rootView.findViewById(R.id.ivIcon)
            tvIcon = rootView.findViewById(R.id.tvIcon)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before initUI, since the Add click can call
        // saveShortcutRecord.
        initShortcutViewModel()
        initUI()
    }
}
