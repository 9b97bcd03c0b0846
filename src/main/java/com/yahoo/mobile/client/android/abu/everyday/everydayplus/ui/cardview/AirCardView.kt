/*
 * Renders a level card: location text, level text and icon, tooltip, a background drawable, a row
 * of level bars, and a details bubble placed against a guideline, with every value read from the
 * AirCardViewPresenter held in cardPresenter. inflateLayout must run first, because it fills the
 * nullable view fields that updateUiInner then dereferences with !!. Each updateUiInner call
 * rebuilds the level table from scratch and recomputes the bubble's constraints. Tapping the
 * location text opens the presenter's settings page through hostPage, and the result is handed
 * back to processSettingResult.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader

class AirCardView(context: Context, hostPage: HostPage) : EverydayCardView<AirCardView.AirCardViewPresenter>(context, hostPage) {

    private var tvLocation: TextView? = null

    /**
     * Filled only by inflateLayout; updateUiInner uses them with !!, so calling it before
     * inflation throws.
     */
    private var ivLevelIcon: ImageView? = null
    private var tvTooltip: TextView? = null
    private var tvLevel: AppCompatTextView? = null
    private var tvDetails: TextView? = null
    private var llLevelArea: LinearLayout? = null
    private var background: View? = null
    private var llLevelTable: LinearLayout? = null
    private var glGuideline: Guideline? = null

    /**
     * Points at the same view as tvLocation, so the location label is also the settings button.
     */
    private lateinit var settingView: View

    /**
     * Copied from the presenter on every updateUiInner; the explicit labels there are needed
     * because both types declare the name.
     */
    private var selectedLocation: String? = null

    /**
     * levelItemBackgrounds and levelItemScaleTxt are read with the same index, so the scale list
     * needs at least as many entries as there are backgrounds.
     */
    interface AirCardViewPresenter : EverydayCardViewPresenter, SubscriptionHandler {
        /**
         * Compared with 0 and lastStandardIndex to decide which side of the guideline the details
         * bubble hangs from.
         */
        val standardIndex: Int
        val lastStandardIndex: Int
        val levelIcon: String?
        val toolTipTxt: String?
        val toolTipTxtColor: String?
        val guidelinePercentage: Float
        val locationTxt: String?
        val levelTxt: String?
        val levelTxtSize: Float
        val background: Drawable?
        val levelItemBackgrounds: MutableList<Drawable>
        val levelItemScaleTxt: MutableList<String>
        val detailsTxt: String?
        val detailsBackgroundColor: String?
        val settingIntent: Intent
        /**
         * Receives the settings page result Intent, which may be null.
         */
        fun processSettingResult(result: Intent?, hostPage: HostPage)
        val selectedLocation: String?
        val notificationSettingList: MutableList<LocationData>
        /**
         * When false, ivNotify is hidden with GONE.
         */
        val isNotificationEnabled: Boolean

    }

    /**
     * Inflates without attaching to container, caches the views, and wires the click listener that
     * opens the settings page.
     */
    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.view_everyday_air, container, false)
        tvLocation = view.findViewById(R.id.tvLocation)
        ivLevelIcon = view.findViewById(R.id.ivLevelIcon)
        tvTooltip = view.findViewById(R.id.tvTooltip)
        tvLevel = view.findViewById(R.id.tvLevel)
        tvDetails = view.findViewById(R.id.tvDetails)
        llLevelArea = view.findViewById(R.id.levelArea)
        background = view.findViewById(R.id.ivBgGradient)
        llLevelTable = view.findViewById(R.id.levelTable)
        glGuideline = view.findViewById(R.id.detailGuideline)
        settingView = view.findViewById(R.id.tvLocation)

        settingView.setOnClickListener { onSettingClicked(it) }
        return view
    }

    /**
     * Does nothing while cardPresenter is null; inside run, bare names resolve to the presenter
     * first.
     */
    override fun updateUiInner() {
        cardPresenter?.run {
            tvLocation!!.text = locationTxt
            this@AirCardView.selectedLocation = this@run.selectedLocation
            tvLevel!!.text = levelTxt
            tvLevel!!.textSize = levelTxtSize
            tvTooltip!!.text = toolTipTxt

            ImageLoader.load(levelIcon).into(ivLevelIcon!!)
            // The bare background is the presenter's Drawable, the labelled one is this card's
            // view.
            this@AirCardView.background!!.background = background
            // Old bars are removed so that repeated updates do not stack new bars after them.
            if (llLevelTable != null && llLevelTable!!.childCount > 0) {
                llLevelTable?.removeAllViews()
            }
            levelItemBackgrounds.forEachIndexed { index, levelItemBackground ->
                val child = LayoutInflater.from(context).inflate(R.layout.view_everyday_air_level_item, llLevelTable, false)
                child.findViewById<TextView>(R.id.scaleText).text = levelItemScaleTxt[index]
                child.findViewById<View>(R.id.levelBar).background = levelItemBackground

                // Zero width with weight 1 splits the table evenly: five bars each take a fifth of
                // the width, less margins.
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
                layoutParams.weight = 1f
                // Only gaps between bars get a margin: with five bars, indexes 0 to 3 get
                // marginEnd and index 4 gets none.
                if (index < levelItemBackgrounds.lastIndex) {
                    layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.everyday_air_level_bar_margin)
                }

                child.layoutParams = layoutParams
                llLevelTable?.addView(child)
            }
            tvDetails!!.text = detailsTxt

            // Tints the existing background drawable; detailsBackgroundColor must be a string
            // Color.parseColor accepts, or it throws.
            tvDetails!!.background.setColorFilter(Color.parseColor(detailsBackgroundColor), PorterDuff.Mode.SRC_ATOP)

            val myRoot =
                    this@AirCardView.findViewById<View>(R.id.root_layout) as ConstraintLayout

            // Starts from the current constraints and clears both horizontal anchors of tvDetails,
            // so only the branch below decides them.
            val set = ConstraintSet()
            set.clone(myRoot)
            set.clear(tvDetails!!.id, ConstraintSet.START)
            set.clear(tvDetails!!.id, ConstraintSet.END)
            // Index 0 pins the start edge so the bubble grows toward the end, the last index pins
            // the end edge, and any other index pins both, centring it on the guideline. If
            // lastStandardIndex is 0, the first branch wins.
            when (standardIndex) {
                0 -> set.connect(tvDetails!!.id, ConstraintSet.START, glGuideline!!.id, ConstraintSet.START)
                lastStandardIndex -> set.connect(tvDetails!!.id, ConstraintSet.END, glGuideline!!.id, ConstraintSet.END)
                else -> {
                    set.connect(tvDetails!!.id, ConstraintSet.START, glGuideline!!.id, ConstraintSet.START)
                    set.connect(tvDetails!!.id, ConstraintSet.END, glGuideline!!.id, ConstraintSet.END)
                }
            }
            set.applyTo(myRoot)

            // tvDetails is anchored to this guideline, so moving it also moves the bubble.
            glGuideline!!.setGuidelinePercent(guidelinePercentage)
            tvTooltip!!.setTextColor(Color.parseColor(toolTipTxtColor))

            // Shows the notify icon only when notifications are enabled.
            ivNotify?.visibility = when (!isNotificationEnabled) {
                true -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    /**
     * Does nothing without a presenter or host page; the callback forwards the returned Intent to
     * the same presenter.
     */
    private fun onSettingClicked(view: View) {
        cardPresenter?.let {
            hostPage?.openSettingPage(it.settingIntent, it, { intent: Intent? ->
                it.processSettingResult(intent, hostPage)
            }, null)
        }
    }
}
