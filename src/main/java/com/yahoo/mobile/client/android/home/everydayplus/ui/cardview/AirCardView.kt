/*
 * Renders an air-level card from an AirCardViewPresenter. inflateLayout builds the view tree once
 * and caches its children, and updateUiInner copies the presenter's display values into them on
 * each refresh. The level table is torn down and rebuilt on every update, with one weighted bar
 * per background drawable. The details bubble is re-anchored to a guideline through a
 * ConstraintSet. Tapping the location text asks the host page to open the presenter's setting
 * intent and routes the returned Intent back to processSettingResult. The cached view fields stay
 * null until inflateLayout runs, and updateUiInner dereferences them with !!, so it may only run
 * after inflation.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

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
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData

class AirCardView(context: Context, hostPage: HostPage) :
    EverydayCardView<AirCardView.AirCardViewPresenter?>(context, hostPage) {

    /**
     * Set to the same view as tvLocation, so the location label doubles as the button that opens
     * the setting page.
     */
    private lateinit var settingView: View
    private var tvLocation: TextView? = null
    private var tvLevel: AppCompatTextView? = null
    private var tvTooltip: TextView? = null
    private var ivLevelIcon: ImageView? = null
    private var tvDetails: TextView? = null
    private var llLevelArea: LinearLayout? = null
    private var llLevelTable: LinearLayout? = null
    private var background: View? = null
    private var glGuideline: Guideline? = null

    private var selectedLocation: String? = null

    interface AirCardViewPresenter : EverydayCardViewPresenter, SubscriptionHandler {
        val background: Drawable?
        val locationTxt: String?
        val levelIcon: String?
        val levelTxt: String?
        val levelTxtSize: Float
        /**
         * One entry per bar in the level table. levelItemScaleTxt is read with the same index, so
         * it needs at least as many entries as this list.
         */
        val levelItemBackgrounds: List<Drawable>
        val levelItemScaleTxt: List<String>
        /**
         * Compared with 0 and with lastStandardIndex to choose how the details bubble attaches to
         * the guideline. guidelinePercentage decides where that guideline sits.
         */
        val standardIndex: Int
        val lastStandardIndex: Int
        val guidelinePercentage: Float
        val toolTipTxt: String?
        val toolTipTxtColor: String?
        val detailsTxt: String?
        val detailsBackgroundColor: String?
        fun processSettingResult(result: Intent?, hostPage: HostPage)
        val settingIntent: Intent
        val selectedLocation: String?
        val notificationSettingList: List<LocationData>
        val isNotificationEnabled: Boolean
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val view: View = inflater.inflate(R.layout.view_everyday_air, container, false)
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
        // The listener reads cardPresenter at tap time, not at inflation, so it uses whichever
        // presenter is bound when tapped. A tap does nothing while no presenter is bound.
        settingView.setOnClickListener {
            val presenter: AirCardViewPresenter? = cardPresenter
            if (presenter != null) {
                hostPage?.openSettingPage(
                    presenter.settingIntent,
                    presenter,
                    {
                        // The Intent returned by the setting page goes back to the presenter
                        // together with the host page.
                        presenter.processSettingResult(
                            it,
                            hostPage
                        )
                    }, null)
            }
        }
        return view
    }

    override fun updateUiInner() {
        val presenter: AirCardViewPresenter? = cardPresenter
        presenter?.let { presenter ->
            tvLocation!!.text = presenter.locationTxt
            selectedLocation = presenter.selectedLocation
            tvLevel!!.text = presenter.levelTxt
            tvLevel!!.textSize = presenter.levelTxtSize
            tvTooltip!!.text = presenter.toolTipTxt
            ImageLoader.load(presenter.levelIcon)
                .into(ivLevelIcon!!)
            background!!.background = presenter.background
            // Old bars are removed before new ones are added; otherwise each refresh would append
            // another full set.
            if ((llLevelTable?.childCount ?: 0) > 0) {
                llLevelTable?.removeAllViews()
            }

            for ((index, item) in presenter.levelItemBackgrounds.withIndex()) {
                val inflater = LayoutInflater.from(context)
                val levelItemView = inflater.inflate(
                    R.layout.view_everyday_air_level_item,
                    llLevelTable,
                    false
                )
                levelItemView.findViewById<TextView>(R.id.scaleText)
                    .text = presenter.levelItemScaleTxt[index]
                levelItemView.findViewById<View>(R.id.levelBar)
                    .background = item
                // Width 0 with weight 1 splits the table width equally among the bars. Every bar
                // except the last gets the margin at its end, so five backgrounds give five equal
                // bars with four gaps.
                val param = LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
                param.let {
                    it.weight = 1f
                    if (index < presenter.levelItemBackgrounds.lastIndex) {
                        it.marginEnd =
                            resources.getDimensionPixelSize(R.dimen.everyday_air_level_bar_margin)
                    }
                    levelItemView.layoutParams = it
                }
                llLevelTable?.addView(levelItemView)
            }

            tvDetails!!.text = presenter.detailsTxt
            // Tints the existing background drawable. SRC_ATOP paints the colour only where the
            // drawable is already opaque, so its shape is kept.
            tvDetails!!.background.setColorFilter(
                Color.parseColor(presenter.detailsBackgroundColor),
                PorterDuff.Mode.SRC_ATOP
            )
            val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
            val set = ConstraintSet()
            set.clone(rootLayout)
            // Both horizontal constraints are cleared first, so the anchoring from a previous
            // update does not linger alongside the new one.
            set.clear(tvDetails!!.id, ConstraintSet.START)
            set.clear(tvDetails!!.id, ConstraintSet.END)
            // Index 0 pins the bubble's start to the guideline, so the bubble extends rightward.
            // lastStandardIndex pins its end, so it extends leftward. Any other index ties both
            // sides, which centres it on the guideline. If lastStandardIndex is also 0, the first
            // branch wins.
            when (presenter.standardIndex) {
                0 -> {
                    // align start with the guideline
                    set.connect(
                        tvDetails!!.id,
                        ConstraintSet.START,
                        glGuideline!!.id,
                        ConstraintSet.START
                    )
                }
                presenter.lastStandardIndex -> {
                    // align end with the guideline
                    set.connect(
                        tvDetails!!.id,
                        ConstraintSet.END,
                        glGuideline!!.id,
                        ConstraintSet.END
                    )
                }
                else -> {
                    set.connect(
                        tvDetails!!.id,
                        ConstraintSet.START,
                        glGuideline!!.id,
                        ConstraintSet.START
                    )
                    set.connect(
                        tvDetails!!.id,
                        ConstraintSet.END,
                        glGuideline!!.id,
                        ConstraintSet.END
                    )
                }
            }
            set.applyTo(rootLayout)

            // Set after applyTo, because the cloned set carries the guideline's previous percent
            // and applying it would overwrite a value set earlier.
            glGuideline!!.setGuidelinePercent(presenter.guidelinePercentage)
            tvTooltip!!.setTextColor(Color.parseColor(presenter.toolTipTxtColor))
            ivNotify?.visibility =
                if (!presenter.isNotificationEnabled) View.GONE else View.VISIBLE
        }
    }
}
