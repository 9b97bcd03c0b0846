/*
 * Shows a daily check-in challenge: it fetches a Challenge in lifecycleScope, fills the header
 * views and builds a RecyclerView in which each row holds up to seven check-in points. Each fetch
 * cancels the previous one. Failures go to a coroutine exception handler, which shows
 * ErrorEmptyView with a retry button that starts the fetch again. The view holder sorts every
 * point into checked, current or future, and widens a progress bar once layout is done. A
 * preference string records which progress state has already played the flip animation, so that
 * state is animated only once.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.animation.Rotate3dAnimation
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.Level
import com.yahoo.mobile.client.android.oldpilot.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DailyCheckInFragment : Fragment() {
    private val TAG = "DailyCheckInFragment"

    private var toolbar: Toolbar? = null
    private var tvCheckInCount: TextView? = null
    private var tvDescription: TextView? = null
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * These views stay null until onCreateView assigns them. Every use goes through a safe call,
     * so a fetch result that arrives without views does nothing.
     */
    internal var errorEmptyView: ErrorEmptyView? = null
    internal var progressBar: ProgressBar? = null
    private var checkInContainer: View? = null

    /**
     * Holds the latest fetched challenge. It is null before the first fetch completes, so
     * onCreateView falls back to an empty toolbar title.
     */
    private var dailyCheckIn: Challenge? = null

    companion object {
        /**
         * Preference key for the last progress state that was animated. saveDailyCheckInRecord
         * writes it and shouldShowDailyCheckInAnim reads it.
         */
        @JvmField
        val KEY_DAILY_CHECKIN_ANIMATION_SHOW = "key_daily_checkin_animation_show"

        fun getInstance(): DailyCheckInFragment {
            return DailyCheckInFragment()
        }
    }

    /**
     * Kept so that a newer call to getDailyCheckIn can cancel a fetch that is still running.
     */
    private var dailyCheckInFetchJob: Job? = null
    /**
     * Receives exceptions thrown inside the fetch coroutine. The isAdded check matters because
     * getString needs the fragment to be attached to a context.
     */
    private val checkInCoroutineExceptionHandler = object: AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if(isAdded) {
                errorEmptyView?.run {
                    visibility = View.VISIBLE
                    setParams(
                            ErrorEmptyView.Params(
                                    drawableId = R.drawable.common_img_server_error,
                                    title = getString(R.string.membership_daily_checkin_error_text),
                                    showBtn = true,
                                    btnText = getString(R.string.membership_daily_checkin_error_btn_text),
                                    onClickListener = { onErrorViewClicked(it) }
                            )
                    )
                }
                // Hides the loading spinner so only the error view is visible. onErrorViewClicked
                // shows the spinner again when the user retries.
                progressBar?.visibility = View.GONE
            }
        }
    }

    /**
     * Called from three places: the initial load, the MemberShip.callForCheckIn callback and the
     * retry button. An earlier fetch that is still active is cancelled first, so the newer request
     * replaces it.
     */
    private fun getDailyCheckIn(){
        dailyCheckInFetchJob?.run {
            if(isActive){
                cancel()
            }
        }

        // lifecycleScope ties the coroutine to the fragment's lifecycle. Exceptions from the API
        // call skip the success block below and go to checkInCoroutineExceptionHandler.
        dailyCheckInFetchJob = lifecycleScope.launch(checkInCoroutineExceptionHandler) {
            dailyCheckIn = MemberShipAPIClient.getCheckInChallenge()
            if(isAdded) {
                updateCheckIn()
                errorEmptyView?.visibility = View.GONE
                checkInContainer?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
            }
        }
    }

    /**
     * Starts a fresh fetch and swaps the error view for the spinner. On success, getDailyCheckIn
     * hides the spinner again.
     */
    fun onErrorViewClicked(v: View) {
        getDailyCheckIn()
        errorEmptyView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Copies the challenge into the header. Missing fields fall back to an empty title, a count of
     * 0 and a time of 0. startTime and endedTime are treated as epoch seconds and multiplied by
     * 1000 for Date, which expects milliseconds. SimpleDateFormat uses the device's default time
     * zone, and Locale.US keeps the digits ASCII. A new adapter is installed on every update, so
     * all rows rebind with the new progress. This happens only when a challenge is loaded and a
     * context exists.
     */
    private fun updateCheckIn(){
        toolbar?.title = dailyCheckIn?.name ?: ""
        tvCheckInCount?.text = getString(R.string.membership_daily_checkin_count_text,
                dailyCheckIn?.currentProgress ?: 0)
        tvDescription?.text = dailyCheckIn?.description
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date1 = Date((dailyCheckIn?.startTime ?: 0L) * 1000)
        val date2 = Date((dailyCheckIn?.endedTime ?: 0L) * 1000)
        tvStartTime?.text = getString(R.string.membership_daily_checkin_start_date, sdf.format(date1))
        tvEndTime?.text = getString(R.string.membership_daily_checkin_end_date, sdf.format(date2))
        dailyCheckIn?.let { challenge ->
            context?.run {
                recyclerView?.adapter = DailyCheckinAdpater(this, challenge)
            }
        }
    }


    /**
     * Binds the views, shows the spinner and starts the first fetch. It also registers a
     * MemberShip.callForCheckIn callback that ignores its result and simply fetches again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_daily_checkin, container, false)
        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = dailyCheckIn?.name ?: ""
        // Without this call the fragment would not receive onOptionsItemSelected for the toolbar's
        // home button.
        setHasOptionsMenu(true)
        activity?.setupCommonToolbar(toolbar)
        this.toolbar = toolbar
        tvCheckInCount = v.findViewById(R.id.tvCheckInCount)
        tvDescription = v.findViewById(R.id.tvDescription)
        tvStartTime = v.findViewById(R.id.tvStartTime)
        tvEndTime = v.findViewById(R.id.tvEndTime)
        recyclerView = v.findViewById(R.id.recyclerView)
        recyclerView?.run {
            // The layout manager reports that it cannot scroll vertically, so the list never
            // scrolls on its own.
            layoutManager = object: LinearLayoutManager(context){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        errorEmptyView = v.findViewById(R.id.errorView)
        progressBar = v.findViewById(R.id.progressBar)
        progressBar?.visibility = View.VISIBLE
        checkInContainer = v.findViewById(R.id.checkInContainer)
        getDailyCheckIn()
        MemberShip.callForCheckIn { result ->
            getDailyCheckIn()
        }
        return v
    }

    /**
     * Splits the challenge's totalProgress into rows of GROUP_LIMIT_SIZE points. Each row is bound
     * with its row index and the total.
     */
    class DailyCheckinAdpater(private var context: Context, private var dailyCheckIn: Challenge): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Captured once at construction, which is why updateCheckIn builds a new adapter instead
         * of reusing this one.
         */
        var size = dailyCheckIn.totalProgress

        override fun getItemCount(): Int {
            // Ceiling division. A total of 30 gives 30/7 = 4 rows, plus 1 row for the remainder of
            // 2, so 5 rows. A total of 28 gives exactly 4 rows, and 0 gives no rows.
            return size / GROUP_LIMIT_SIZE + if (size % GROUP_LIMIT_SIZE > 0) 1 else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is DailyCheckInViewHolder){
                holder.bind(position, size, dailyCheckIn)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.view_daily_checkin_group, parent, false)
            return DailyCheckInViewHolder(itemView)
        }

        companion object{
            /**
             * Number of points per row. The view holder also uses it to turn a row and a column
             * into a point index.
             */
            val GROUP_LIMIT_SIZE = 7
        }
    }


    class DailyCheckInViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        /**
         * Adds the level's bonus to the default reward and appends "+". For example, a default of
         * 10 with a level reward of 5 gives "15+". With no level, only the default is shown.
         */
        internal fun getDisplayPoint(challenge: Challenge, level: Level?): String {
            val point = challenge.defaultRewardPoint + (level?.rewardPoint ?: 0)
            return "$point+"
        }

        /**
         * Stores a key built from name, start, end and current progress. Until any of these
         * changes, for example when progress goes up by one, shouldShowDailyCheckInAnim returns
         * false.
         */
        private fun saveDailyCheckInRecord(dailyCheckIn: Challenge){
            val key = "${dailyCheckIn.name}:${dailyCheckIn.startTime}:${dailyCheckIn.endedTime}:${dailyCheckIn.currentProgress}"
            MemberShip.putTosPreference(KEY_DAILY_CHECKIN_ANIMATION_SHOW, key)
        }

        /**
         * The point's 0-based index is row*7+pos, and it is compared with currentProgress-1, the
         * index of the current point. levelMap is looked up with the 1-based day number. With
         * currentProgress 10 on row 1: pos 2 gives index 9, the current point, and pos 1 gives
         * index 8, a checked point. A level entry marks a milestone point.
         */
        private fun setupCheckinView(checkinView: View, dailyCheckIn: Challenge, pos: Int, row: Int){
            val currentPoint = dailyCheckIn.currentProgress
            // The pixel size of a point, halved below to give the rotation pivot at its center.
            val size = checkinView?.resources?.getDimensionPixelSize(R.dimen.membership_daily_checkin_point_size) ?: 0

            val ivUnCheckin: ImageView = checkinView.findViewById(R.id.ivUnCheckin)
            // Tints the unchecked icon with SRC_ATOP, which recolors only its opaque pixels.
            ivUnCheckin.colorFilter = PorterDuffColorFilter(
                    ResourcesCompat.getColor(checkinView.resources, R.color.common_icon_tertiary_color_alt, null),
                    PorterDuff.Mode.SRC_ATOP
            )

            val tvCheckin: TextView? = checkinView.findViewById(R.id.tvCheckin)
            val level = dailyCheckIn.levelMap[(row * DailyCheckinAdpater.GROUP_LIMIT_SIZE) + pos + 1]

            // Already checked points show the reward text instead of the icon. Milestones also get
            // the milestone background.
            if((row * DailyCheckinAdpater.GROUP_LIMIT_SIZE) + pos < currentPoint - 1){
                ivUnCheckin.visibility = View.GONE
                tvCheckin?.visibility = View.VISIBLE
                if(level != null){
                    tvCheckin?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.bg_daily_checkin_milestone, null)
                }
                tvCheckin?.text = getDisplayPoint(dailyCheckIn, level)
            }else if((row * DailyCheckinAdpater.GROUP_LIMIT_SIZE) + pos == currentPoint - 1){
                // The current point flips only if its progress state has not been recorded as
                // animated yet. Otherwise the else branch shows the same final state right away.
                if(shouldShowDailyCheckInAnim(dailyCheckIn)){
                    // Rotates the point from 0 to 180 degrees around its center at a depth of 0,
                    // linearly over one second.
                    val rotateAnim = Rotate3dAnimation(0f, 180f, (size / 2f), (size / 2f), 0f, true)
                    rotateAnim.duration = 1000L
                    rotateAnim.interpolator = LinearInterpolator()
                    rotateAnim.setAnimationListener(object: Animation.AnimationListener{
                        override fun onAnimationRepeat(p0: Animation?) {}

                        override fun onAnimationEnd(p0: Animation?) {
                            if(level != null){
                                tvCheckin?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.bg_daily_checkin_milestone, null)
                            }
                            ivUnCheckin.visibility = View.GONE
                            tvCheckin?.visibility = View.VISIBLE
                            tvCheckin?.text = getDisplayPoint(dailyCheckIn, level)
                            tvCheckin?.alpha = 1f
                        }

                        // Milestone text starts faded to 0.1 while the point flips, and
                        // onAnimationEnd restores it to 1.
                        override fun onAnimationStart(p0: Animation?) {
                            if(level != null) {
                                tvCheckin?.alpha = 0.1f
                            }
                        }
                    })
                    checkinView.startAnimation(rotateAnim)
                    // The state is saved as soon as the animation starts, so rebinding with the
                    // same challenge shows the static result instead of flipping again.
                    saveDailyCheckInRecord(dailyCheckIn)
                }else {
                    if (level != null) {
                        tvCheckin?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.bg_daily_checkin_milestone, null)
                    }
                    ivUnCheckin.visibility = View.GONE
                    tvCheckin?.visibility = View.VISIBLE
                    tvCheckin?.text = getDisplayPoint(dailyCheckIn, level)
                }
            }else{
                // Future milestones show their reward at 0.4 alpha. Other future points keep the
                // tinted unchecked icon.
                if(level != null) {
                    tvCheckin?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.bg_daily_checkin_milestone, null)
                    ivUnCheckin.visibility = View.GONE
                    tvCheckin?.visibility = View.VISIBLE
                    tvCheckin?.alpha = 0.4f
                }
                tvCheckin?.text = getDisplayPoint(dailyCheckIn, level)
            }
        }



        /**
         * Sizes the row's progress bar in a one-shot global layout listener, because child x
         * positions are only known after layout. A fully reached row stretches the bar to the
         * seventh point. A partly reached row stretches it to the point at currentPoint % 7 - 1.
         * With currentPoint 10: row 0 is full, row 1 ends at child 2, and row 2 is hidden. When
         * currentPoint is a multiple of 7, for example 14, row 2 fails both checks, so the bar is
         * hidden.
         */
        private fun  setupProgress(dailyCheckIn: Challenge, row: Int){
            val currentPoint = dailyCheckIn.currentProgress
            val size = itemView.resources.getDimensionPixelSize(R.dimen.membership_daily_checkin_point_size)
            val vProgress = itemView.findViewById<View>(R.id.vProgress)
            // The bar's alpha comes from a float dimension resource rather than a fixed number.
            vProgress.alpha = ResourcesCompat.getFloat(vProgress.resources, R.dimen.daily_checkin_page_group_progress_alpha)
            vProgress?.run {
                if(DailyCheckinAdpater.GROUP_LIMIT_SIZE * (row + 1) <= currentPoint){
                    //show all
                    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            val llContainer = itemView.findViewById<LinearLayout>(R.id.llContainer)
                            vProgress.layoutParams.width = llContainer.getChildAt(DailyCheckinAdpater.GROUP_LIMIT_SIZE - 1).x.toInt()
                            vProgress.requestLayout()
                            itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }

                    })
                    visibility = View.VISIBLE
                }else if(DailyCheckinAdpater.GROUP_LIMIT_SIZE * row < currentPoint && currentPoint % DailyCheckinAdpater.GROUP_LIMIT_SIZE != 0){
                    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            val llContainer = itemView.findViewById<LinearLayout>(R.id.llContainer)
                            vProgress.layoutParams.width = llContainer.getChildAt(currentPoint % DailyCheckinAdpater.GROUP_LIMIT_SIZE - 1).x.toInt()
                            vProgress.requestLayout()
                            itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                    visibility = View.VISIBLE
                }else{
                    visibility = View.GONE
                }
            }
        }

        /**
         * Animation is due whenever the stored key differs from the current state string, which
         * uses the same format as saveDailyCheckInRecord.
         */
        private fun shouldShowDailyCheckInAnim(dailyCheckIn: Challenge): Boolean{
            val value = MemberShip.getTosPreference(KEY_DAILY_CHECKIN_ANIMATION_SHOW, "")
            val currentValue = "${dailyCheckIn.name}:${dailyCheckIn.startTime}:${dailyCheckIn.endedTime}:${dailyCheckIn.currentProgress}"
            return (value != currentValue)
        }

        /**
         * Holders are recycled, so the row is cleared and all seven point views are inflated again
         * on each bind. Only viewSize of them stay visible. With a total of 30 at position 4, 35 >
         * 30 gives viewSize = 30 - 28 = 2, so indices 2 to 6 become INVISIBLE. INVISIBLE keeps
         * their weighted space, so the visible points keep the same spacing as full rows.
         */
        fun bind(position: Int, total: Int, dailyCheckIn: Challenge){
            val llContainer = itemView.findViewById<LinearLayout>(R.id.llContainer)
            llContainer?.run {
                removeAllViews()
                var viewSize = DailyCheckinAdpater.GROUP_LIMIT_SIZE
                if(DailyCheckinAdpater.GROUP_LIMIT_SIZE * (position + 1) > total){
                    viewSize = total - (DailyCheckinAdpater.GROUP_LIMIT_SIZE * position)
                }
                val size = itemView.resources.getDimensionPixelSize(R.dimen.membership_daily_checkin_point_size)
                // One weighted LayoutParams object is shared by all seven children, so they split
                // the row width equally.
                val layoutParags = LinearLayout.LayoutParams(size, size, 1f)
                for(index in 0 until DailyCheckinAdpater.GROUP_LIMIT_SIZE){
                    val checkinView = LayoutInflater
                            .from(itemView.context)
                            .inflate(R.layout.view_checkin_point, this, false)
                    //update checkin data
                    setupCheckinView(checkinView, dailyCheckIn, index, position)
                    addView(checkinView, layoutParags)
                    if(index >= viewSize){
                        checkinView.visibility = View.INVISIBLE
                    }
                }
                //update progress data
                setupProgress(dailyCheckIn, position)
            }
        }
    }

    /**
     * The toolbar's home button is passed to the activity's back dispatcher. Any other item goes
     * to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressedDispatcher?.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
