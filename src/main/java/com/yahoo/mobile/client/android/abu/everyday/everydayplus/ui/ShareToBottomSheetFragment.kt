/*
 * Shows a bottom sheet of share targets: IG story, Facebook, LINE and others. When one is tapped,
 * the sheet reports that view's id to an optional listener and then closes itself. Views are found
 * in onCreateView, and the shared click listener is attached in onViewCreated, so the lateinit
 * fields are set before they are used.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.abu.everyday.R

internal class ShareToBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Optional. If it is null, a tap still closes the sheet but reports nothing.
     */
    var listener: ShareBottomSheetListener? = null
    private lateinit var shareToIgStory: View
    private lateinit var shareToFb: View
    private lateinit var shareToLine: View
    private lateinit var shareToOthers: View

    /**
     * The caller tells the apps apart by the clicked view's id, for example R.id.share_to_fb. The
     * sheet is dismissed after every tap.
     */
    private val shareItemClickListener = View.OnClickListener { view ->
        listener?.onSocialAppClick(view.id)
        dismiss()
    }

    internal interface ShareBottomSheetListener {
        fun onSocialAppClick(socialAppId: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the style and theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EverydayCardShareBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment adds the returned view itself.
        return inflater.inflate(R.layout.share_bottom_sheet, container, false).apply {
            shareToFb = findViewById(R.id.share_to_fb)
            shareToIgStory = findViewById(R.id.share_to_ig_story)
            shareToLine = findViewById(R.id.share_to_line)
            shareToOthers = findViewById(R.id.share_to_others)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareToIgStory.setOnClickListener(shareItemClickListener)
        shareToFb.setOnClickListener(shareItemClickListener)
        shareToLine.setOnClickListener(shareItemClickListener)
        shareToOthers.setOnClickListener(shareItemClickListener)
    }

    companion object {
        /**
         * Tag to pass when showing this fragment with a FragmentManager.
         */
        internal const val TAG = "ShareToBottomSheetFragment"
    }
}
