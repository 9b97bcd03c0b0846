/*
 * Shows a horizontal bar with an icon and an AdapterViewFlipper that cycles through announcement
 * titles, sliding each title up by the bar's own height. bind stores the list and hides the bar
 * when the list is empty. Otherwise it calls setFlipper once a height is known, waiting for the
 * pre-draw pass if the bar has not been measured yet. setFlipper creates FlipperAdapter on its
 * first call and reuses it after that, then installs the slide animators and starts auto flipping.
 * A tap on a title reaches the ClickListener only when that item has a link or a deeplink.
 */
package com.yahoo.mobile.client.android.abu.common.announcement

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import com.yahoo.mobile.client.android.abu.common.R

/**
 * A single view which wrapped announcements in an AdapterViewFlipper,
 * appears only when there are announcements.
 */
class AnnouncementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {
    companion object {
        private const val TAG = "AnnouncementView"

        /**
         * The next title appears every 5 s, and each slide takes 500 ms.
         */
        private const val FLIPPING_INTERVAL_MILLI = 5000
        private const val FLIPPING_ANIMATION_DURATION_MILLI = 500L
    }

    private val icon: ImageView
    private val flipper: AdapterViewFlipper
    /**
     * Stays null until bind runs; hasAnnouncements reads it.
     */
    private var announcementList: List<AnnouncementViewModel>? = null
    private var adapter: FlipperAdapter? = null
    private var clickCallback: ClickListener? = null

    init {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find the icon and the flipper.
        LayoutInflater.from(context).inflate(R.layout.common_view_announcement, this)
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.common_background_gradient_top_primary_color
            )
        )

        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = HORIZONTAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        icon = findViewById(R.id.announce_icon)
        flipper = findViewById(R.id.content_flipper)
    }


    fun hasAnnouncements() = !announcementList.isNullOrEmpty()

    fun setClickListener(callback: ClickListener?) {
        clickCallback = callback
    }

    inner class FlipperAdapter(
        private var models: List<AnnouncementViewModel>
    ) : BaseAdapter() {
        override fun getItem(pos: Int) = models[pos]

        override fun getCount() = models.size

        override fun getItemId(pos: Int): Long {
            // The id comes from the model's identity, so two equal models still get different ids.
            return System.identityHashCode(models[pos]).toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val model = models[position]
            // Reuses a recycled row when one is given, so every row property is set again below.
            val view: View = convertView ?: View.inflate(
                this@AnnouncementView.context,
                R.layout.common_view_announcement_content,
                null
            )
            view.findViewById<TextView>(R.id.announce_title).text = model.title
            if (model.deeplink.isNotEmpty() || model.link.isNotEmpty()) {
                view.setOnClickListener {
                    clickCallback?.onAnnouncementClicked(this@AnnouncementView.context, model, position)
                }
            } else {
                // Clears the listener a recycled row may still hold from an earlier item with a
                // link.
                view.setOnClickListener(null)
            }
            return view
        }

        fun updateData(newModels: List<AnnouncementViewModel>) {
            this.models = newModels
            notifyDataSetChanged()
        }
    }

    @android.annotation.SuppressLint("ObjectAnimatorBinding")
    private fun setFlipper(models: List<AnnouncementViewModel>, flipperTranslationY: Float) {
        if (adapter == null) {
            adapter = FlipperAdapter(models).also {
                flipper.adapter = it
            }
        } else {
            adapter!!.updateData(models)
        }
        // The animators are created without a target, and the flipper sets the child being shown
        // or hidden as the target. Example: at a height of 48 px, the incoming title moves from 48
        // to 0 while the outgoing title moves from 0 to -48.
        flipper.inAnimation = ObjectAnimator.ofFloat(null, "translationY", flipperTranslationY, 0f).setDuration(
            FLIPPING_ANIMATION_DURATION_MILLI
        )
        flipper.outAnimation = ObjectAnimator.ofFloat(null, "translationY", 0f, -flipperTranslationY).setDuration(
            FLIPPING_ANIMATION_DURATION_MILLI
        )
        flipper.flipInterval = FLIPPING_INTERVAL_MILLI
        flipper.isAutoStart = true
        flipper.startFlipping()
    }

    fun bind(announcements: List<AnnouncementViewModel>) {
        announcementList = announcements
        if (announcements.isEmpty()) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        // A measured height of 0 would give a zero slide distance.
        if (measuredHeight > 0) {
            setFlipper(announcements, measuredHeight.toFloat())
        } else {
            // Wait for the first layout pass so the flip distance matches the measured height
            doOnPreDraw {
                // Uses the list captured by this call and the height as measured at draw time.
                setFlipper(announcements, measuredHeight.toFloat())
            }
        }
    }

    interface ClickListener {
        /**
         * position is the item's index in the list most recently given to the adapter.
         */
        fun onAnnouncementClicked(context: Context, model: AnnouncementViewModel, position: Int)
    }
}
