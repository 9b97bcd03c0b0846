/*
 * Shows a bottom sheet of share choices and reports which one the user taps. onCreate sets a
 * no-title style, onCreateView inflates the layout, and onViewCreated looks up the four choice
 * views and attaches one shared click listener to them. That listener passes the tapped view's id
 * to the optional listener and then dismisses the sheet, so callers tell the choices apart by view
 * id.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.abu.core.view.DrawableTextView
import com.yahoo.mobile.client.android.home.R

/**
 * Bottom sheet to prompt user to select story sharing
 */
class ShareToBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * One listener serves every choice; when listener is null, a tap only dismisses the sheet.
     */
    private val shareItemClickListener: View.OnClickListener = View.OnClickListener {
        listener?.onSocialAppClick(it.id)
        dismiss()
    }

    private lateinit var share_to_fb: DrawableTextView
    private lateinit var share_to_ig_story: DrawableTextView
    private lateinit var share_to_line: DrawableTextView
    private lateinit var share_to_others: TextView
    var listener: ShareBottomSheetListener? = null

    interface ShareBottomSheetListener {
        fun onSocialAppClick(socialAppId: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(
            BottomSheetDialogFragment.STYLE_NO_TITLE,
            R.style.EverydayCardShareBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        val root = inflater.inflate(R.layout.share_bottom_sheet, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        share_to_fb = view.findViewById<DrawableTextView>(R.id.share_to_fb)
        share_to_ig_story = view.findViewById<DrawableTextView>(R.id.share_to_ig_story)
        share_to_line = view.findViewById<DrawableTextView>(R.id.share_to_line)
        share_to_others = view.findViewById<TextView>(R.id.share_to_others)
        share_to_ig_story.setOnClickListener(shareItemClickListener)
        share_to_fb.setOnClickListener(shareItemClickListener)
        share_to_line.setOnClickListener(shareItemClickListener)
        share_to_others.setOnClickListener(shareItemClickListener)
    }

    companion object {
        const val TAG = "ShareToBottomSheetFragment"
    }
}
