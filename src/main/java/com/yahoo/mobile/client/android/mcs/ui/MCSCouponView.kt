/*
 * Shows one coupon as a Material card. setCoupon copies an AcquireCouponItem's texts, images and
 * dates into the inflated views. The observable style and status properties then decide which view
 * groups, colours, stamp, action state and body text appear. The status observer reads the style,
 * the text group's visibility and the date fields, so callers should call setCoupon and set style
 * before assigning status, because neither setCoupon nor a later style change re-runs it. When the
 * acquire action view's animation ends, the view switches to acquiredStyle and ACQUIRED, and taps
 * on the card or the detail toggle go out through two listener interfaces along with the current
 * status.
 */
package com.yahoo.mobile.client.android.mcs.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.ui.delegate.TextViewTextDelegate
import com.yahoo.mobile.client.android.mcs.ui.delegate.ViewVisibleDelegate
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.properties.Delegates

class MCSCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : MaterialCardView(context, attrs, defStyleAttr) {
    private val container: ConstraintLayout
    private val logoImageView: MCSImageView
    private val titleTextView: TextView
    private val subtitleTextView: TextView
    /**
     * Nullable, unlike the other views, so a layout without a body view can still be inflated.
     * Every use goes through ?., and it is passed as nullable to TextViewTextDelegate.
     */
    private val bodyTextView: TextView?
    private val textStyleGroup: Group
    private val outlinedTagTextView: TextView
    private val filledTagTextView: TextView
    private val imageTitleTextView: TextView
    private val imageBodyTextView: TextView
    private val thumbnail1ImageView: MCSImageView
    private val thumbnail2ImageView: MCSImageView
    private val thumbnail3ImageView: MCSImageView
    private val thumbnail4ImageView: MCSImageView
    /**
     * Upper bound on loaded product thumbnails, read from an integer resource. setCoupon is
     * further limited by the four thumbnail views it iterates.
     */
    private val thumbnailMaxNumber: Int
    private val imageStyleGroup: Group
    private val stampImageView: ImageView
    private val dottedLine: DottedLine

    private val actionView: CouponAcquireActionView
    private val actionGroup: Group
    private val angledLabel: MCSAngledLabelView
    private val clickAreaView: View
    private val detailDividerView: View
    private val detailContentTextView: TextView
    private val detailToggleView: View
    private val detailToggleTextView: TextView
    private val detailToggleArrow: ImageView

    init {
        // The CouponView styleable's layout attribute can replace the layout, and the default
        // coupon layout is used when it is absent. The TypedArray is recycled in finally, so it is
        // released even if the lookup throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CouponView, defStyleAttr, 0)
        val layoutResId = try {
            typedArray.getResourceId(R.styleable.CouponView_layout, R.layout.mcs_coupon_view)
        } finally {
            typedArray.recycle()
        }
        // Inflation must come before the findViewById calls below, which expect these ids to exist
        // in whichever layout was chosen.
        View.inflate(context, layoutResId, this)

        radius = resources.getDimensionPixelSize(R.dimen.mcs_fuji_corner_radius).toFloat()

        container = findViewById(R.id.container)

        logoImageView = findViewById(R.id.logo)

        titleTextView = findViewById(R.id.title)

        subtitleTextView = findViewById(R.id.subtitle)

        bodyTextView = findViewById(R.id.body)

        textStyleGroup = findViewById(R.id.text_style_group)

        outlinedTagTextView = findViewById(R.id.outlined_tag)

        filledTagTextView = findViewById(R.id.filled_tag)

        imageTitleTextView = findViewById(R.id.image_title)

        imageBodyTextView = findViewById(R.id.image_body)

        thumbnail1ImageView = findViewById(R.id.thumbnail_1)

        thumbnail2ImageView = findViewById(R.id.thumbnail_2)

        thumbnail3ImageView = findViewById(R.id.thumbnail_3)

        thumbnail4ImageView = findViewById(R.id.thumbnail_4)

        thumbnailMaxNumber = resources.getInteger(R.integer.mcs_coupon_view_thumbnail_max_number)

        imageStyleGroup = findViewById(R.id.image_style_group)

        stampImageView = findViewById(R.id.stamp)

        dottedLine = findViewById(R.id.dotted_line)

        actionView = findViewById(R.id.action)

        actionGroup = findViewById(R.id.action_group)

        // After the acquire animation ends, this waits 300 ms and then applies acquiredStyle, if
        // one is set, before setting status to ACQUIRED. That order matters because the status
        // observer reads style and the text group visibility that the style observer sets.
        actionView.setAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@MCSCouponView.postDelayed({
                    if (acquiredStyle != null) {
                        style = acquiredStyle!!
                    }
                    status = Status.ACQUIRED
                }, 300L)
            }
        })

        angledLabel = findViewById(R.id.angled_label)

        clickAreaView = findViewById(R.id.click_area)
        clickAreaView.setOnClickListener {
            // Taps before setCoupon has run are dropped, since there is no coupon to report.
            val coupon = currentCoupon ?: return@setOnClickListener
            onCouponClickListener?.onClick(coupon, status)
        }

        detailDividerView = findViewById(R.id.detail_divider)

        detailContentTextView = findViewById(R.id.detail_content)
        detailContentTextView.movementMethod = LinkMovementMethod.getInstance()

        detailToggleView = findViewById(R.id.detail_toggle)

        detailToggleTextView = findViewById(R.id.detail_toggle_text)

        detailToggleArrow = findViewById(R.id.detail_toggle_arrow)
        detailToggleView.setOnClickListener {
            // The arrow animation is chosen from the state before the flip: open content animates
            // up-to-down and closed content down-to-up. The listener then receives the new value.
            if (isDetailContentVisible) {
                val drawable = AnimatedVectorDrawableCompat.create(context, R.drawable.mcs_ic_arrow_up_to_down_avd_anim)
                detailToggleArrow.setImageDrawable(drawable)
                drawable?.start()
            } else {
                val drawable = AnimatedVectorDrawableCompat.create(context, R.drawable.mcs_ic_arrow_down_to_up_avd_anim)
                detailToggleArrow.setImageDrawable(drawable)
                drawable?.start()
            }
            isDetailContentVisible = !isDetailContentVisible
            onCouponDetailVisibleChangedListener?.onChange(isDetailContentVisible, status)
        }
    }

    var onCouponClickListener: OnCouponClickListener? = null
    var onCouponDetailVisibleChangedListener: OnCouponDetailVisibleChangedListener? = null

    /**
     * Delegates.observable does not fire for the initial TEXT value, so group visibilities follow
     * the layout until style is first assigned. TEXT, TEXT_TWO and TEXT_DETAIL show the text
     * group, IMAGE shows the image group, and only TEXT_DETAIL shows the divider and toggle
     * controls.
     */
    var style: Style by Delegates.observable(Style.TEXT) { _, _, newStyle ->
        textStyleGroup.visibility =
            if (newStyle in arrayOf(Style.TEXT, Style.TEXT_DETAIL, Style.TEXT_TWO)) View.VISIBLE else View.GONE
        imageStyleGroup.visibility = if (newStyle == Style.IMAGE) View.VISIBLE else View.GONE
        detailDividerView.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
        detailToggleView.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
        detailToggleTextView.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
        detailToggleArrow.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
        // IMAGE hides the dual-promotion tag, but a later setCoupon with a dual-promotion coupon
        // shows it again, so style should be set after setCoupon.
        if (newStyle == Style.IMAGE) {
            isFilledTagVisible = false
        }
    }

    /**
     * Style swapped in when the acquire animation ends. Null keeps the current style.
     */
    var acquiredStyle: Style? = null

    /**
     * Every status-dependent view is recomputed on each assignment, even when the same value is
     * assigned again. Body dates are compared with the time of that assignment and are not
     * refreshed as time passes.
     */
    var status: Status by Delegates.observable(Status.ACQUIRABLE) { _, _, newStatus ->
        if (style == Style.TEXT_TWO) {
            actionGroup.visibility =
                if (newStatus in listOf(Status.ACQUIRABLE, Status.ACQUIRING, Status.ACQUIRED_WITH_ANIMATION, Status.NOT_YET_START, Status.NEW_USER)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } else {
            actionGroup.visibility =
                if (newStatus !in listOf(Status.USED, Status.INVALID)) View.VISIBLE else View.GONE
        }
        stampImageView.visibility = if (newStatus in listOf(
                Status.ACQUIRED,
                Status.ACQUIRED_WITH_ANIMATION,
                Status.EMPTIED,
                Status.FINISHED,
                Status.USED,
                Status.INVALID
            )
        ) View.VISIBLE else View.GONE
        // This reads the text group visibility set by the style observer, so the body stays hidden
        // under IMAGE. FINISHED hides it in every style.
        bodyTextView?.visibility =
            if (newStatus != Status.FINISHED && textStyleGroup.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        // Reset on every change, and only the ACQUIRED branch below can show it again.
        angledLabel.visibility = View.GONE

        // EMPTIED, FINISHED, USED and INVALID are greyed out with the tertiary text colour, the
        // level-5 background and grey tag drawables. Other statuses use the primary tag colour for
        // titles and the outlined tag, and the alternate text colour for bodies.
        val isDisabled = newStatus in listOf(Status.EMPTIED, Status.FINISHED, Status.USED, Status.INVALID)
        val primaryTextColor = context.getStyledAttrs().getColor(R.attr.mcsTagPrimary)
        val tertiaryTextColor = context.getStyledAttrs().getColor(R.attr.mcsTextPrimaryAlt)
        val disabledTextColor = context.getStyledAttrs().getColor(R.attr.mcsTextTertiary)
        val backgroundColorRes = if (isDisabled) {
            R.attr.mcsBackgroundLevel5
        } else {
            R.attr.mcsTagSecondaryBg
        }
        container.setBackgroundResource(context.getStyledAttrs().getColorRes(backgroundColorRes))
        titleTextView.setTextColor(if (isDisabled) disabledTextColor else primaryTextColor)
        subtitleTextView.setTextColor(if (isDisabled) disabledTextColor else primaryTextColor)
        bodyTextView?.setTextColor(if (isDisabled) disabledTextColor else tertiaryTextColor)
        imageTitleTextView.setTextColor(if (isDisabled) disabledTextColor else primaryTextColor)
        imageBodyTextView.setTextColor(if (isDisabled) disabledTextColor else tertiaryTextColor)
        outlinedTagTextView.setTextColor(if (isDisabled) disabledTextColor else primaryTextColor)
        outlinedTagTextView.setBackgroundResource(if (isDisabled) R.drawable.mcs_bg_gray_outline_fuji_radius_small else R.drawable.mcs_bg_tag_primary_outline_fuji_radius_small)
        filledTagTextView.setBackgroundResource(if (isDisabled) R.drawable.mcs_bg_gray_with_solid_color_fuji_radius_small else R.drawable.mcs_bg_pink_fuji_radius_small)
        // The dotted line is also greyed for NOT_YET_START and NEW_USER, even though their text
        // keeps its colours.
        dottedLine.setDotColor(if (isDisabled || newStatus == Status.NOT_YET_START || newStatus == Status.NEW_USER) disabledTextColor else primaryTextColor)

        // Captured once, so every comparison in this change uses the same instant.
        val now = Date()
        when (newStatus) {
            // The redeem-based branches need both redeemStartTime and redeemEndTime, or the
            // previous body text stays. Once now has reached the start, the end date is shown as
            // the validity date, and before that the start date is shown.
            Status.ACQUIRABLE -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.ACQUIRABLE)
                if (redeemStartTime != null && redeemEndTime != null) {
                    if (now >= redeemStartTime!!) {
                        bodyText =
                            resources.getString(R.string.mcs_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime!!))
                    } else {
                        bodyText =
                            resources.getString(
                                R.string.mcs_coupon_redeem_start_time,
                                DATE_FORMAT.format(redeemStartTime!!)
                            )
                    }
                }
            }

            Status.ACQUIRING -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.ACQUIRING)
            }

            Status.ACQUIRED -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.ACQUIRED)
                stampImageView.setImageResource(context.getStyledAttrs().getDrawableRes(R.attr.mcsStampAcquiredDrawable))
                if (redeemStartTime != null && redeemEndTime != null) {
                    if (now >= redeemStartTime!!) {
                        bodyText =
                            resources.getString(R.string.mcs_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime!!))
                        // Milliseconds left until redeemEndTime. For example, an end two days
                        // ahead gives 172,800,000, which lies in 1..259,200,000 and shows the
                        // expiring-soon label. An end already passed gives zero or less and shows
                        // nothing.
                        val expiringTime = (redeemEndTime?.time ?: Long.MAX_VALUE) - now.time
                        if (expiringTime in 1..EXPIRING_TIME_THRESHOLD) {
                            angledLabel.visibility = View.VISIBLE
                            angledLabel.setText(R.string.mcs_coupon_expired_soon)
                        }
                    } else {
                        bodyText =
                            resources.getString(
                                R.string.mcs_coupon_redeem_start_time,
                                DATE_FORMAT.format(redeemStartTime)
                            )
                        // An acquired coupon whose redeem period has not begun gets the
                        // to-be-effective label instead.
                        angledLabel.visibility = View.VISIBLE
                        angledLabel.setText(R.string.mcs_coupon_tag_to_be_effective)
                    }
                }
            }

            // Same body text as ACQUIRED, but no angled label is shown while the action view runs
            // its acquired animation.
            Status.ACQUIRED_WITH_ANIMATION -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.ACQUIRED_WITH_ANIMATION)
                stampImageView.setImageResource(context.getStyledAttrs().getDrawableRes(R.attr.mcsStampAcquiredDrawable))
                if (redeemStartTime != null && redeemEndTime != null) {
                    if (now >= redeemStartTime!!) {
                        bodyText =
                            resources.getString(R.string.mcs_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime!!))
                    } else {
                        bodyText =
                            resources.getString(
                                R.string.mcs_coupon_redeem_start_time,
                                DATE_FORMAT.format(redeemStartTime)
                            )
                    }
                }
            }

            // Uses acquireStartTime, so the body tells when acquiring opens. Without that date the
            // body is left unchanged.
            Status.NOT_YET_START -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.NOT_YET_START)
                if (acquireStartTime != null) {
                    bodyText =
                        resources.getString(
                            R.string.mcs_coupon_acquire_start_time,
                            DATE_FORMAT.format(acquireStartTime!!)
                        )
                }
            }

            Status.EMPTIED -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.NOT_ACQUIRABLE)
                stampImageView.setImageResource(context.getStyledAttrs().getDrawableRes(R.attr.mcsStampEmptiedDrawable))
                // Overwrites the description that setCoupon put into the subtitle, as the
                // FINISHED, USED and INVALID branches also do. A later switch to another status
                // does not restore it until setCoupon runs again.
                subtitleTextView.setText(R.string.mcs_coupon_acquire_emptied)
                if (acquireEndTime != null) {
                    bodyText =
                        resources.getString(
                            R.string.mcs_coupon_acquire_end_time,
                            DATE_FORMAT.format(acquireEndTime!!)
                        )
                }
            }

            Status.FINISHED -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.NOT_ACQUIRABLE)
                stampImageView.setImageResource(context.getStyledAttrs().getDrawableRes(R.attr.mcsStampFinishedDrawable))
                subtitleTextView.setText(R.string.mcs_coupon_acquire_finished)
                // Clears the body, which is also hidden above for this status.
                bodyText = null
            }

            // The action view state is left as it was here, and the action group is hidden for
            // USED and INVALID in every style.
            Status.USED -> {
                stampImageView.setImageResource(context.getStyledAttrs().getDrawableRes(R.attr.mcsStampUsedDrawable))
                subtitleTextView.setText(R.string.mcs_coupon_label_used)
                if (redeemEndTime != null) {
                    bodyText =
                        resources.getString(R.string.mcs_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime!!))
                }
            }

            Status.INVALID -> {
                stampImageView.setImageResource(context.getStyledAttrs().getDrawableRes(R.attr.mcsStampInvalidDrawable))
                subtitleTextView.setText(R.string.mcs_coupon_label_invalid)
                if (redeemEndTime != null) {
                    bodyText =
                        resources.getString(R.string.mcs_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime!!))
                }
            }

            // Same date logic as ACQUIRABLE, but the action view shows its NEW_USER state.
            Status.NEW_USER -> {
                actionView.setState(AcquireCouponItem.AcquireActionViewState.NEW_USER)
                if (redeemStartTime != null && redeemEndTime != null) {
                    if (now >= redeemStartTime!!) {
                        bodyText =
                            resources.getString(R.string.mcs_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime!!))
                    } else {
                        bodyText =
                            resources.getString(
                                R.string.mcs_coupon_redeem_start_time,
                                DATE_FORMAT.format(redeemStartTime!!)
                            )
                    }
                }
            }
        }
    }

    /**
     * These delegates are created after init, once the views they wrap have been assigned.
     */
    private var titleText: CharSequence? by TextViewTextDelegate(titleTextView)
    private var subTitleText: CharSequence? by TextViewTextDelegate(subtitleTextView)
    private var bodyText: CharSequence? by TextViewTextDelegate(bodyTextView)
    private var filledTagText: CharSequence? by TextViewTextDelegate(filledTagTextView)
    private var isFilledTagVisible: Boolean by ViewVisibleDelegate(filledTagTextView)
    private var imageTitleText: CharSequence? by TextViewTextDelegate(imageTitleTextView)
    private var imageBodyText: CharSequence? by TextViewTextDelegate(imageBodyTextView)
    /**
     * Copied from the coupon in setCoupon and read by the status observer when choosing body text
     * and labels.
     */
    var acquireStartTime: Date? = null
    var acquireEndTime: Date? = null
    var acquireStopTime: Date? = null
    var redeemStartTime: Date? = null
    var redeemEndTime: Date? = null
    var redeemStopTime: Date? = null
    /**
     * Assigned only by setCoupon, as its last step, and handed to the click listener.
     */
    var currentCoupon: AcquireCouponItem? = null
        private set

    /**
     * Goes through ViewVisibleDelegate on the detail content view, and the toggle click handler
     * flips it.
     */
    private var isDetailContentVisible: Boolean by ViewVisibleDelegate(detailContentTextView)

    enum class Style {
        TEXT,
        TEXT_TWO,
        TEXT_DETAIL,
        IMAGE,
    }

    enum class Status {
        ACQUIRABLE,
        ACQUIRING,
        ACQUIRED,
        ACQUIRED_WITH_ANIMATION,
        NOT_YET_START,
        EMPTIED,
        FINISHED,
        USED,
        INVALID,
        NEW_USER
    }

    /**
     * No status is applied here, so assign status afterwards for the body text, stamp and labels
     * to reflect the new dates.
     */
    fun setCoupon(coupon: AcquireCouponItem) {
        // A null or empty URL falls back to the default coupon drawable instead of loading.
        if (coupon.imageUrl.isNullOrEmpty()) {
            logoImageView.setImageResource(R.drawable.mcs_coupon_default_img)
        } else {
            logoImageView.loadImage(coupon.imageUrl)
        }
        titleText = coupon.discountDisplayText
        subTitleText = coupon.description
        imageTitleText = coupon.discountDisplayText
        imageBodyText = coupon.title
        // Example: with a maximum of 4 and two product URLs, thumbnailNumber is 2, so thumbnails 1
        // and 2 load and 3 and 4 are cleared with resource 0. A null list gives 0 and clears all
        // four, which keeps stale images away when the view is reused.
        val thumbnailNumber = min(thumbnailMaxNumber, coupon.appliedProductImageUrlList?.size ?: 0)
        var displayedNumber = 0
        arrayOf(thumbnail1ImageView, thumbnail2ImageView, thumbnail3ImageView, thumbnail4ImageView).forEach {
            if (displayedNumber >= thumbnailNumber) {
                it.setImageResource(0)
            } else {
                it.loadImage(coupon.appliedProductImageUrlList?.getOrNull(displayedNumber))
            }
            displayedNumber++
        }
        acquireStartTime = coupon.acquireStartTime
        acquireEndTime = coupon.acquireEndTime
        acquireStopTime = coupon.acquireStopTime
        redeemStartTime = coupon.redeemStartTime
        redeemEndTime = coupon.redeemEndTime
        redeemStopTime = coupon.redeemStopTime

        // The filled tag is shown only for dual-promotion coupons, and its text is set only in
        // that case.
        if (coupon.isDualPromotion) {
            isFilledTagVisible = true
            filledTagText = string(R.string.mcs_coupon_dual_promotion)
        } else {
            isFilledTagVisible = false
        }

        currentCoupon = coupon
    }

    /**
     * Declared as fun interface, so callers can pass a lambda receiving the coupon and the status
     * at the moment of the tap.
     */
    fun interface OnCouponClickListener {
        fun onClick(acquireCouponItem: AcquireCouponItem, status: Status)
    }

    /**
     * Receives the detail visibility after the toggle has flipped it, together with the current
     * status.
     */
    fun interface OnCouponDetailVisibleChangedListener {
        fun onChange(visible: Boolean, status: Status)
    }

    companion object {
        /**
         * Three days, which is 259,200,000 ms, and the window in which an acquired coupon is
         * labelled as expiring soon.
         */
        private val EXPIRING_TIME_THRESHOLD = TimeUnit.DAYS.toMillis(3)
        /**
         * Formats as year/month/day and 24-hour hour:minute. It is shared by all instances, with
         * the locale fixed when the companion is first initialised.
         */
        private val DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    }
}
