/*
 * Shows a member's profile header: an avatar, kimochi, point and coupon values with their expiry
 * dates, and a login entry. The constructor inflates the layout into the view itself and binds the
 * child views. It then sends clicks from the avatar, the point, coupon and kimochi areas and the
 * login view to a single external listener, and sets up the kimochi title and the header mask.
 * Callers fill the header through the set methods, which make an area visible and write its text,
 * and clear it through the hide methods, which use INVISIBLE. Expiry strings are formatted by one
 * helper using an MM/dd pattern in the default locale.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.oldpilot.R

import java.text.SimpleDateFormat
import java.util.Locale

class ProfileHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), View.OnClickListener {

    val profileAvatar: AvatarImageView
    val kimochi: TextView
    val kimochiTitle: TextView
    val vPointArea: View
    val vCouponArea: View
    val point: TextView
    val coupon: TextView
    val kimochiExpireDate: TextView
    val pointExpireDate: TextView
    val couponExpireDate: TextView
    val kimochiArea: View
    val loginNow: View
    val bottomGuideView: View
    val headerMask: View
    /**
     * Receives the clicked child view; while it is null, clicks on the header are dropped.
     */
    var onProfileHeaderClickListener: OnClickListener? = null

    init {
        // With this as the root, the layout's children attach directly to this view, and they must
        // exist before the findViewById calls below, which would otherwise fail.
        LayoutInflater.from(context).inflate(R.layout.membership_view_profile_header, this)
        profileAvatar = findViewById(R.id.profile_avatar) as AvatarImageView
        kimochi = findViewById(R.id.kimochi) as TextView
        kimochiTitle = findViewById(R.id.kimochi_title) as TextView
        vPointArea = findViewById(R.id.point_area)
        vCouponArea = findViewById(R.id.coupon_area)
        point = findViewById(R.id.point) as TextView
        coupon = findViewById(R.id.coupon) as TextView
        kimochiExpireDate = findViewById(R.id.kimochi_expire_date) as TextView
        pointExpireDate = findViewById(R.id.point_expire_date) as TextView
        couponExpireDate = findViewById(R.id.coupon_expire_date) as TextView
        kimochiArea = findViewById(R.id.kimochi_area)
        loginNow = findViewById(R.id.loginNow)
        bottomGuideView = findViewById(R.id.bottomGuideView)
        headerMask = findViewById(R.id.header_mask)
        profileAvatar.setOnClickListener(this)
        vPointArea.setOnClickListener(this)
        vCouponArea.setOnClickListener(this)
        kimochiArea.setOnClickListener(this)
        loginNow.setOnClickListener(this)
        (kimochiTitle.findViewById(R.id.kimochi_title) as TextView).setText(MembershipResourceHelper.getKimochiName())
        setupMask()
    }

    private fun getFormatedDateTime(expiringDate: String): String {
        // Passes the raw date, the localized hour word and an MM/dd formatter to
        // StringFormatUtils, then places the result into the expiring-points string; a missing
        // context or string falls back to an empty string.
        return context?.getString(R.string.membership_ypoints_expiring, StringFormatUtils.formatExpiringDate(expiringDate, context?.getString(R.string.membership_ypoints_hour) ?: "", SimpleDateFormat("MM/dd", Locale.getDefault()))) ?: ""
    }

    // Mask uses the midnight color at half of its alpha
    private fun setupMask() {
        val maskColor = ContextCompat.getColor(context, R.color.midnight_color)
        // Integer division halves only the alpha: an alpha of 255 becomes 127 with red, green and
        // blue kept. A color of 0 is passed through unchanged.
        val newColor = if (maskColor != 0) Color.argb(Color.alpha(maskColor) / 2, Color.red(maskColor), Color.green(maskColor), Color.blue(maskColor)) else maskColor
        headerMask.setBackgroundColor(newColor)
    }

    fun addBottomPadding(@DimenRes dimenId: Int) {
        // An id of zero or less means no extra space, giving height 0 without a resource lookup.
        val guideHeight = if (dimenId <= 0) 0 else context.resources.getDimensionPixelSize(dimenId)
        val params = bottomGuideView.layoutParams
        // Only the height field changes; reassigning the params requests a layout so the new
        // height shows right away.
        params.height = guideHeight
        bottomGuideView.layoutParams = params
    }

    fun hideCoupon() {
        // INVISIBLE keeps the area's space in the layout, and the expiry label is hidden too
        // because it is a separate view.
        vCouponArea.visibility = INVISIBLE
        hideCouponExpiringDateTime()
    }

    fun hideCouponExpiringDateTime() {
        couponExpireDate.visibility = INVISIBLE
    }

    fun hideKimochiExpiringDateTime() {
        kimochiExpireDate.visibility = INVISIBLE
    }

    fun hidePoint() {
        vPointArea.visibility = INVISIBLE
        hidePointExpiringDateTime()
    }

    fun hidePointExpiringDateTime() {
        pointExpireDate.visibility = INVISIBLE
    }

    override fun onClick(v: View) {
        onProfileHeaderClickListener?.onClick(v)
    }

    fun setCoupon(pointText: String) {
        // Makes the area visible but leaves the expiry label as it was, so its visibility needs
        // its own call.
        vCouponArea.visibility = VISIBLE
        coupon.text = pointText
    }

    fun setCouponExpiringDateTime(expiringDate: String?) {
        // A null or empty date hides the label instead of showing formatted empty text.
        if (expiringDate != null && !expiringDate.isEmpty()) {
            couponExpireDate.text = getFormatedDateTime(expiringDate)
            couponExpireDate.visibility = VISIBLE
        } else {
            hideCouponExpiringDateTime()
        }
    }

    fun setKimochiExpiringDateTime(expiringDate: String) {
        // The label is shown for any string passed, including an empty one.
        kimochiExpireDate.text = getFormatedDateTime(expiringDate)
        kimochiExpireDate.visibility = VISIBLE
    }

    fun setPoint(pointText: String) {
        vPointArea.visibility = VISIBLE
        point.text = pointText
    }

    fun setPointExpiringDateTime(expiringDate: String?) {
        // The same null-or-empty rule as for the coupon expiry applies here.
        if (expiringDate != null && !expiringDate.isEmpty()) {
            pointExpireDate.text = getFormatedDateTime(expiringDate)
            pointExpireDate.visibility = VISIBLE
        } else {
            hidePointExpiringDateTime()
        }
    }
}
