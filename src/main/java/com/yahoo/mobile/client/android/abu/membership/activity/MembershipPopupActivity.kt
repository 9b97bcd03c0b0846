/*
 * Shows a membership notice as a popup dialog whose top area depends on a PopupType carried in the
 * launching intent. Callers build that intent with a companion factory. The factory starts from
 * the base popup intent with the title, description and button texts, points it at this activity,
 * and adds a request id, the type and any extra that type needs. onCreateTopLayout reads the type
 * back to build the header. Each button click logs an analytics event and, when a request id is
 * present, reports the click to MemberShip under that id.
 */
package com.yahoo.mobile.client.android.abu.membership.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.popup.PopupDialogActivity
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.R

/**
 * Represents a popup for membership notices.
 */
class MembershipPopupActivity : PopupDialogActivity() {

    /**
     * Popup types.
     */
    enum class PopupType {
        /** A popup only contains a static cover image at top. */
        NORMAL,

        /** A popup contains how many points user obtained. */
        POINTS,

        /** Check in popup **/
        CHECK_IN,

        /** Check in milestone popup **/
        CHECK_IN_MILESTONE
    }

    /**
     * Null when the intent has no popup type extra or holds something other than a PopupType.
     */
    val popupType: PopupType?
        get() = intent.getSerializableExtra(KEY_POPUP_TYPE) as? PopupType

    /**
     * Logs nothing unless the intent carries a PopupType. The slk joins the type name and the
     * button slug, so POINTS with POSITIVE_SLK gives "POINTS-action"; the title falls back to an
     * empty string.
     */
    private fun logEvent(slk: String) {
        (intent?.getSerializableExtra(KEY_POPUP_TYPE) as? PopupType)?.let {
            val title = intent?.extras?.getString(KEY_TITLE) ?: ""
            val params = hashMapOf(
                Yi13nParam.TYPE to it.name,
                Yi13nParam.TITLE to title,
                Yi13nParam.SLK to "${it.name}-$slk"
            )
            Yi13nUtil.logEvent(
                "popup_notice_click", SpaceIdUtils.getSpaceIdGroup().spaceId, params
            )
        }
    }

    override fun onCreateTopLayout(dialogId: Int, inflater: LayoutInflater, parent: ViewGroup?): View? {
        // view here holds the launching intent; with no intent, or no PopupType in it, no top view
        // is built.
        val view = intent ?: return null
        return (view.getSerializableExtra(KEY_POPUP_TYPE) as? PopupType)?.let { type ->
            return@let when (type) {
                PopupType.NORMAL -> ImageView(this).apply {
                    // The cover comes from KEY_COVER_RES, which getIntentForNormal always sets.
                    setImageResource(view.getIntExtra(KEY_COVER_RES, -1))
                }

                PopupType.POINTS -> {
                    inflater.inflate(R.layout.view_membership_popup_top_points, parent, false).apply {
                        // A negative value, including the -1 default when the extra is missing,
                        // keeps the layout's own text; 120 would be shown through the
                        // membership_popup_top_points format.
                        view.getIntExtra(KEY_POINTS, -1).takeIf { it >= 0 }?.let {
                            findViewById<TextView>(R.id.point_text).text = getString(R.string.membership_popup_top_points, it)
                        }
                    }
                }
                PopupType.CHECK_IN -> {
                    inflater.inflate(R.layout.membership_view_membership_popup_top_checkin, parent, false).apply {
                        findViewById<ImageView>(R.id.membership_popup_image)
                            ?.setImageResource(MembershipResourceHelper.getCheckInImageRes())
                    }
                }
                PopupType.CHECK_IN_MILESTONE -> {
                    inflater.inflate(R.layout.membership_view_membership_popup_top_checkin_milestone, parent, false).apply {
                        findViewById<ImageView>(R.id.membership_milestone_image)
                            ?.setImageResource(MembershipResourceHelper.getCheckInMilestoneImageRes())
                    }
                }
            }
        }
    }

    override fun onNegativeButtonClicked(dialogId: Int) {
        super.onNegativeButtonClicked(dialogId)
        logEvent(NEGATIVE_SLK)
        // -1 stands for no request id: the click is still logged, but MemberShip isn't told, so a
        // caller that passes -1 as its id gets no callback. The positive button follows the same
        // rule.
        val id = intent?.getIntExtra(KEY_REQUEST_ID, -1) ?: -1
        if (id != -1) {
            MemberShip.onPopupNegativeButtonClicked(id)
        }
    }

    override fun onPositiveButtonClicked(dialogId: Int) {
        super.onPositiveButtonClicked(dialogId)
        logEvent(POSITIVE_SLK)
        val id = intent?.getIntExtra(KEY_REQUEST_ID, -1) ?: -1
        if (id != -1) {
            MemberShip.onPopupPositiveButtonClicked(id)
        }
    }

    companion object {
        private const val POSITIVE_SLK = "action"
        private const val NEGATIVE_SLK = "later"

        /**
         * These keys are shared by the factories below and the readers above, so a key must match
         * on both sides.
         */
        private const val KEY_REQUEST_ID = "req_id"
        private const val KEY_POPUP_TYPE = "popup_type"
        private const val KEY_COVER_RES = "cover_res"
        private const val KEY_POINTS = "points"
        private const val KEY_TITLE = "key_title"

        /**
         * Each factory builds the base popup intent and then retargets it with setClass, so the
         * base extras stay while this activity opens.
         */
        @Suppress("LongParameterList")
        fun getIntentForNormal(
            context: Context,
            requestId: Int,
            title: String,
            @DrawableRes coverRes: Int,
            description: String,
            positiveText: String,
            negativeText: String
        ) = PopupDialogActivity.getIntent(
            context, title, description, positiveText, negativeText
        ).apply {
            setClass(context, MembershipPopupActivity::class.java)
            putExtra(KEY_REQUEST_ID, requestId)
            putExtra(KEY_POPUP_TYPE, PopupType.NORMAL)
            putExtra(KEY_COVER_RES, coverRes)
        }

        /**
         * Points are stored as given; a negative value hides the count, because onCreateTopLayout
         * shows only values of zero or more.
         */
        @Suppress("LongParameterList")
        fun getIntentForPoints(
            context: Context,
            requestId: Int,
            points: Int,
            title: String,
            description: String,
            positiveText: String,
            negativeText: String
        ) = PopupDialogActivity.getIntent(
            context, title, description, positiveText, negativeText
        ).apply {
            setClass(context, MembershipPopupActivity::class.java)
            putExtra(KEY_REQUEST_ID, requestId)
            putExtra(KEY_POPUP_TYPE, PopupType.POINTS)
            putExtra(KEY_POINTS, points)
        }

        /**
         * Check-in popups carry no extra of their own; MembershipResourceHelper supplies the image
         * when the popup is built, and the same holds for the milestone factory.
         */
        @Suppress("LongParameterList")
        fun getIntentForCheckIn(
            context: Context,
            requestId: Int,
            title: String,
            description: String,
            positiveText: String,
            negativeText: String
        ) = PopupDialogActivity.getIntent(
            context, title, description, positiveText, negativeText
        ).apply {
            setClass(context, MembershipPopupActivity::class.java)
            putExtra(KEY_REQUEST_ID, requestId)
            putExtra(KEY_POPUP_TYPE, PopupType.CHECK_IN)
        }

        @Suppress("LongParameterList")
        fun getIntentForCheckInMilestone(
            context: Context,
            requestId: Int,
            title: String,
            description: String,
            positiveText: String,
            negativeText: String
        ) = PopupDialogActivity.getIntent(
            context, title, description, positiveText, negativeText
        ).apply {
            setClass(context, MembershipPopupActivity::class.java)
            putExtra(KEY_REQUEST_ID, requestId)
            putExtra(KEY_POPUP_TYPE, PopupType.CHECK_IN_MILESTONE)
        }
    }
}
