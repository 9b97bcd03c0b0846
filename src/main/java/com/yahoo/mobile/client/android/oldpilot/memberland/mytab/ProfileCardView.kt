/*
 * Shows a member profile card in one of two states: logged in, with an avatar, a name and three
 * stat blocks (kimochi, point and coupon), or logged out, with an animated avatar and a login
 * group. The first init block inflates the layout before the property initializers below look up
 * the children, so their order in the class matters. Callers switch state with setLoginAccount or
 * setLogout and then fill each block through its setters. Every tracked click goes through
 * onViewClicked to the single ProfileCardClickListener. The card background is reloaded, cropped
 * from the top, whenever the measured height changes.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.common.view.AvatarFallbackGenerator
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.oldpilot.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The view group to display user's profile information including kimochi, point, and coupon.
 */
class ProfileCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each callback receives the context of the view that was clicked.
     */
    interface ProfileCardClickListener {
        fun onAccountClicked(context: Context)
        fun onKimochiClicked(context: Context)
        fun onPointClicked(context: Context)
        fun onCouponClicked(context: Context)
        fun onLoginButtonClicked(context: Context)
    }

    // The layout has to be inflated before the child views below are looked up.
    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_card, this)
    }

    private val backgroundImage: ImageView = findViewById(R.id.profile_card_bg)
    private val profileAvatar: AvatarImageView = findViewById(R.id.profile_avatar)
    private val nonLoginAvatar: LottieAnimationView = findViewById(R.id.profile_non_login_avatar)
    private val accountName: TextView = findViewById(R.id.account_name)
    private val nonLoginViewGroup: Group = findViewById(R.id.profile_non_login_view_group)
    private val loginButton: View = findViewById(R.id.login_button)

    private val kimochiClickArea: View = findViewById(R.id.kimochi_click_area)
    private val kimochi: TextView = findViewById(R.id.kimochi)
    /**
     * The title text comes from MembershipResourceHelper instead of the layout, and the second
     * init block sets the same text again.
     */
    private val kimochiTitle: TextView = findViewById<TextView>(R.id.kimochi_title).apply {
        setText(MembershipResourceHelper.getKimochiName())
    }
    private val kimochiExpireDate: TextView = findViewById(R.id.kimochi_expire_date)

    private val pointClickArea: View = findViewById(R.id.point_click_area)
    private val point: TextView = findViewById(R.id.point)
    private val pointTitle: TextView = findViewById(R.id.point_title)
    private val pointExpireDate: TextView = findViewById(R.id.point_expire_date)

    private val couponClickArea: View = findViewById(R.id.coupon_click_area)
    private val coupon: TextView = findViewById(R.id.coupon)
    private val couponTitle: TextView = findViewById(R.id.coupon_title)
    private val couponExpireDate: TextView = findViewById(R.id.coupon_expire_date)

    /**
     * Each block bundles its click area, value, title and expire-date line so the whole block can
     * be shown or hidden in one call.
     */
    private val kimochiGroup = setOf(kimochiClickArea, kimochi, kimochiTitle, kimochiExpireDate)
    private val pointGroup = setOf(pointClickArea, point, pointTitle, pointExpireDate)
    private val couponGroup = setOf(couponClickArea, coupon, couponTitle, couponExpireDate)
    /**
     * setLoginAccount makes this whole union visible, including expire-date lines hidden earlier.
     * The expire-date setters therefore have to run after it to keep their hidden state.
     */
    private val loginViewGroup = kimochiGroup + pointGroup + couponGroup

    /**
     * While this is null, every click is ignored.
     */
    private var onClickListener: ProfileCardClickListener? = null

    /**
     * Height the background was last loaded for. It starts at 0, so the first nonzero measured
     * height triggers a load.
     */
    private var backgroundHeight = 0

    init {
        updateBackground()
        kimochiTitle.setText(MembershipResourceHelper.getKimochiName())

        // All six views share one handler, which picks the callback by comparing view identity.
        profileAvatar.setOnClickListener(::onViewClicked)
        accountName.setOnClickListener(::onViewClicked)
        kimochiClickArea.setOnClickListener(::onViewClicked)
        pointClickArea.setOnClickListener(::onViewClicked)
        couponClickArea.setOnClickListener(::onViewClicked)
        loginButton.setOnClickListener(::onViewClicked)
    }

    private fun onViewClicked(view: View) {
        // This early return is what the non-null assertions below rely on.
        onClickListener ?: return
        when {
            // The avatar and the name both lead to the account callback.
            view == profileAvatar || view == accountName -> onClickListener!!.onAccountClicked(view.context)
            view == kimochiClickArea -> onClickListener!!.onKimochiClicked(view.context)
            view == pointClickArea -> onClickListener!!.onPointClicked(view.context)
            view == couponClickArea -> onClickListener!!.onCouponClicked(view.context)
            view == loginButton -> onClickListener!!.onLoginButtonClicked(view.context)
        }
    }

    /**
     * Passes the raw date, the hour-unit string and an MM/dd formatter in the default locale to
     * StringFormatUtils.formatExpiringDate, then places the result into
     * membership_ypoints_expiring. The empty string is returned only when context is null.
     */
    private fun getFormattedDateTime(expiringDate: String): String {
        return context?.getString(
                R.string.membership_ypoints_expiring,
                StringFormatUtils.formatExpiringDate(
                        expiringDate,
                        context.getString(R.string.membership_ypoints_hour),
                        SimpleDateFormat("MM/dd", Locale.getDefault()))) ?: ""
    }

    /**
     * GONE removes the views from layout, unlike INVISIBLE below, which keeps their space.
     */
    private fun gone(viewGroup: Set<View>) {
        viewGroup.forEach {
            it.visibility = View.GONE
        }
    }

    private fun invisible(viewGroup: Set<View>) {
        viewGroup.forEach {
            it.visibility = View.INVISIBLE
        }
    }

    private fun updateBackground() {
        // Runs once before the next draw, after layout, so the measured size is known. For
        // example, if the height goes 300, 300, 420, the second pass is skipped and the third
        // reloads with override(width, 420).
        doOnPreDraw {
            val width = measuredWidth
            val height = measuredHeight
            if (width != 0 && height != 0 && height != backgroundHeight) {
                backgroundHeight = height
                // The previous background is cleared before the new image is loaded into the view.
                backgroundImage.background = null
                ImageLoader.load(ContextCompat.getDrawable(context, R.drawable.bg_profile_card)!!)
                        .override(width, height)
                        .topCrop()
                        .into(backgroundImage)
            }
        }
    }

    // A later size change, such as switching between the logged-in and logged-out views, loads
    // the background again at the new size.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }

    private fun visible(viewGroup: Set<View>) {
        viewGroup.forEach {
            it.visibility = View.VISIBLE
        }
    }

    fun getOnClickListener(): ProfileCardClickListener? {
        return onClickListener
    }

    /**
     * INVISIBLE keeps the block's slot so the other blocks do not shift; setCoupon shows it again.
     */
    fun hideCoupon() {
        invisible(couponGroup)
    }

    fun hideCouponExpiringDateTime() {
        couponExpireDate.visibility = View.GONE
    }

    fun hideKimochiExpiringDateTime() {
        kimochiExpireDate.visibility = View.GONE
    }

    fun hidePoint() {
        invisible(pointGroup)
    }

    fun hidePointExpiringDateTime() {
        pointExpireDate.visibility = View.GONE
    }

    fun setCoupon(pointText: String) {
        visible(couponGroup)
        coupon.text = pointText
    }

    /**
     * A null or empty date hides the line instead of formatting it.
     */
    fun setCouponExpiringDateTime(expiringDate: String?) {
        if (expiringDate.isNullOrEmpty()) {
            return hideCouponExpiringDateTime()
        }

        couponExpireDate.text = getFormattedDateTime(expiringDate)
        couponExpireDate.visibility = View.VISIBLE
    }

    /**
     * Unlike the point and coupon setters, this one takes a non-null date and always shows the
     * line.
     */
    fun setKimochiExpiringDateTime(expiringDate: String) {
        kimochiExpireDate.text = getFormattedDateTime(expiringDate)
        kimochiExpireDate.visibility = View.VISIBLE
    }

    fun setKimochiText(text: String) {
        kimochi.text = text
    }

    /**
     * The fallback drawable is generated from the display name with "user" as an extra argument,
     * and it is used according to AvatarImageView's handling of accountIcon.
     */
    fun setLoginAccount(accountDisplayName: String?, accountIcon: String?) {
        visible(loginViewGroup)
        nonLoginViewGroup.visibility = View.GONE

        profileAvatar.setImageURL(accountIcon, AvatarFallbackGenerator.getFallbackDrawable(profileAvatar, accountDisplayName, "user"))
        profileAvatar.visibility = View.VISIBLE
        nonLoginAvatar.visibility = View.GONE
        accountName.text = accountDisplayName
    }

    /**
     * The avatar becomes INVISIBLE rather than GONE so its space stays for the animated avatar,
     * while the stat blocks are removed from layout entirely.
     */
    fun setLogout() {
        profileAvatar.visibility = View.INVISIBLE
        nonLoginAvatar.visibility = View.VISIBLE
        accountName.setText(R.string.memberland_profile_card_non_login)
        gone(loginViewGroup)
        nonLoginViewGroup.visibility = View.VISIBLE
    }

    /**
     * This overload takes the card's own listener type and replaces any earlier one; passing null
     * turns click handling off.
     */
    fun setOnClickListener(onClickListener: ProfileCardClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * Making the group visible also shows the expire-date line, so hidePointExpiringDateTime or
     * setPointExpiringDateTime should follow.
     */
    fun setPoint(pointText: String) {
        visible(pointGroup)
        point.text = pointText
    }

    fun setPointExpiringDateTime(expiringDate: String?) {
        if (expiringDate.isNullOrEmpty()) {
            return hidePointExpiringDateTime()
        }

        pointExpireDate.text = getFormattedDateTime(expiringDate)
        pointExpireDate.visibility = View.VISIBLE
    }

}
