/*
 * A compound layout that inflates view_bottom_action into itself and exposes a description, an
 * optional icon, an OK text button and a close icon. Both buttons route clicks through the single
 * onClick, which forwards them to one optional listener. setUp sets texts and visibility in one
 * call. Every constructor runs init, which binds the lateinit views, so setUp and onClick only
 * work on a constructed view.
 */
package com.yahoo.mobile.client.android.oldpilot.nps

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes

import com.yahoo.mobile.client.android.oldpilot.R

class BottomActionView : RelativeLayout, View.OnClickListener {
    private lateinit var ivClose: ImageView
    private lateinit var ivIcon: ImageView
    private lateinit var tvDescription: TextView
    private lateinit var tvOk: TextView
    /**
     * Held until removeListener is called or another listener replaces it. While it is null,
     * clicks are ignored.
     */
    private var listener: BottomActionClickListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_bottom_action, this)
        ivClose = findViewById(R.id.ivClose)
        ivIcon = findViewById(R.id.ivIcon)
        tvDescription = findViewById(R.id.tvDescription)
        tvOk = findViewById(R.id.tvOk)
        tvOk.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        // Clips children to the view's outline, so content follows the background's shape, for
        // example rounded corners.
        clipToOutline = true
    }

    override fun onClick(v: View) {
        // Routes by view id. The close icon calls onCloseButtonClosed and the OK text calls
        // onOkButtonClicked.
        when (v.id) {
            R.id.ivClose -> listener?.onCloseButtonClosed()
            R.id.tvOk -> listener?.onOkButtonClicked()
        }
    }

    fun removeListener() {
        listener = null
    }

    fun setListener(listener: BottomActionClickListener) {
        this.listener = listener
    }

    /**
     * Every argument has a default, so calling setUp() with no arguments shows both buttons with
     * empty text and hides the icon.
     */
    @SuppressLint("ResourceType")
    fun setUp(
        okButtonEnable: Boolean = true,
        okButtonText: String = "",
        closeButtonEnable: Boolean = true,
        descriptionText: String = "",
        @IdRes iconImageId: Int? = null
    ) {
        tvOk.visibility = if (okButtonEnable) VISIBLE else GONE
        tvOk.text = okButtonText
        tvDescription.text = descriptionText
        ivClose.visibility = if (closeButtonEnable) VISIBLE else GONE
        // A null id hides the icon and leaves the previous image in place. A non-null id shows the
        // icon and sets its image.
        ivIcon.visibility = if (iconImageId != null) VISIBLE else GONE
        if (iconImageId != null) {
            ivIcon.setImageResource(iconImageId)
        }
    }

    interface BottomActionClickListener {
        fun onCloseButtonClosed()
        fun onOkButtonClicked()
    }
}
