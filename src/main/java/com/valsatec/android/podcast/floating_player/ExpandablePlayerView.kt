/*
 * A floating podcast player that sits as a small square showing an icon and grows sideways into a
 * wide bar with title, description, a play/pause control and fast-forward. expand and shrink pick
 * a direction, pin the child views to one parent edge and hand a set of value animators to
 * playAnimators, which first cancels whatever set was still running. The current direction is held
 * in expandMethod, which also serves as the expanded flag and reports each real change through
 * onExpandStateChanged. Touches arrive as screen coordinates through clickInside, which hit-tests
 * the children's global visible rects and routes to the matching action or callback.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.text.HtmlCompat
import com.airbnb.lottie.LottieAnimationView
import com.valsatec.android.podcast.core.PCTImageLoader
import com.valsatec.android.podcast.core.utils.getDisplayWidthPixels
import com.yahoo.widget.FujiLoader
import kotlin.properties.Delegates

class ExpandablePlayerView @JvmOverloads constructor(
      context: Context,
      attrs: AttributeSet? = null,
      defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

   companion object {
      /**
       * Default expand length in milliseconds; shrink always uses this value and ignores any
       * custom expand duration.
       */
      const val ANIMATION_DURATION = 400L

      /**
       * Collapsed width in pixels; init starts the view at this width, and shrink restores it only
       * once the text has finished collapsing.
       */
      fun getShrinkSquareSize(context: Context): Int {
         return context.resources.getDimensionPixelSize(R.dimen.pct_floating_player_expandable_player_circle_size)
      }

      /**
       * Set this view aligned to the right parent end of its container
       */
      private fun alignParentRight(view: View) {
         val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
         // The opposite rule is removed first because a RelativeLayout child anchored to both
         // parent edges is stretched between them instead of sitting against one.
         layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
      }

      /**
       * Set this view aligned to the left parent start of its container
       */
      private fun alignParentLeft(view: View) {
         val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
         layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
      }
   }

   /**
    * LEFT_TO_RIGHT pins the children to the start edge and grows toward the end; RIGHT_TO_LEFT
    * pins them to the end edge and grows toward the start.
    */
   enum class ExpandMethod {
      LEFT_TO_RIGHT, RIGHT_TO_LEFT
   }

   /**
    * The Before calls run synchronously before the animators start. The After calls run from the
    * width animator's end listener, so they never fire if a later expand or shrink cancels that
    * animator first.
    */
   interface ExpandAnimationListener {
      fun onBeforeExpandToLeft(view: ExpandablePlayerView, duration: Long)
      fun onAfterExpandToLeft(view: ExpandablePlayerView)

      fun onBeforeExpandToRight(view: ExpandablePlayerView, duration: Long)
      fun onAfterExpandToRight(view: ExpandablePlayerView)

      fun onBeforeShrinkToLeft(view: ExpandablePlayerView)
      fun onAfterShrinkToLeft(view: ExpandablePlayerView)

      fun onBeforeShrinkToRight(view: ExpandablePlayerView)
      fun onAfterShrinkToRight(view: ExpandablePlayerView)
   }

   init {
      // The layout must be inflated here because property initializers and init blocks run in
      // source order. The findViewById fields below depend on it, and their non-null types would
      // fail if this block ran after them.
      inflate(context, R.layout.pct_floating_player_view_expandable_player, this)

      // Replaces any layout params from XML: the width is the collapsed square and the height
      // wraps the content.
      layoutParams = LayoutParams(getShrinkSquareSize(context), LayoutParams.WRAP_CONTENT)
   }

   private val icon: ImageView = findViewById(R.id.pct_floating_player_expandable_player_icon)
   private val iconLottie:
      LottieAnimationView = findViewById(R.id.pct_floating_player_expandable_player_icon_lottie)
   private val iconWrapper: View = findViewById(R.id.pct_floating_player_expandable_player_icon_wrapper)
   private val title: TextView = findViewById(R.id.pct_floating_player_expandable_player_title)
   private val description: TextView = findViewById(R.id.pct_floating_player_expandable_player_description)
   private val control: ImageView = findViewById(R.id.pct_floating_player_expandable_player_control)
   private val controlWrapper: View = findViewById(R.id.pct_floating_player_expandable_player_control_wrapper)
   private val fastForward: ImageView = findViewById(R.id.pct_floating_player_expandable_player_fast_forward)
   private val loader: FujiLoader = findViewById(R.id.pct_floating_player_expandable_player_loader)
   private val backgroundView: View = findViewById(R.id.pct_floating_player_expandable_player_background)
   private val textWrapper:
      ViewGroup = findViewById(R.id.pct_floating_player_expandable_player_text_wrapper)

   /**
    * The display width minus the margin on both sides; for example, 1080 px with a 32 px margin
    * gives 1016 px.
    */
   val expandWidth: Int
      @Suppress("DEPRECATION")
      get() = getDisplayWidthPixels(context) - horizontalMarginForExpand * 2

   val horizontalMarginForExpand: Int
      get() = resources.getDimensionPixelSize(R.dimen.pct_floating_player_expand_horizontal_margin)

   /**
    * Each read builds a new animator, so every animation set gets fresh instances that
    * playAnimators can cancel without touching earlier ones.
    */
   private val fadeInAnimator: Animator
      get() {
         val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f)
         val listener = ValueAnimator.AnimatorUpdateListener {
            textWrapper.alpha = it.animatedValue as Float
         }
         fadeInAnimator.addUpdateListener(listener)

         return fadeInAnimator
      }

   private val fadeOutAnimator: Animator
      get() {
         val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f)
         val listener = ValueAnimator.AnimatorUpdateListener {
            textWrapper.alpha = it.animatedValue as Float
         }
         fadeOutAnimator.addUpdateListener(listener)

         return fadeOutAnimator
      }

   private val scaleDownIconAnimator: Animator
      get() {
         // The icon shrinks to two thirds of its size while expanded, about 0.667 on each axis;
         // scaleUpIconAnimator reverses this from the same value.
         val scale = 2.0f / 3.0f
         val animator = ValueAnimator.ofFloat(1f, scale)
         val listener = ValueAnimator.AnimatorUpdateListener {
            val value = it.animatedValue as Float
            icon.scaleX = value
            icon.scaleY = value
         }
         animator.addUpdateListener(listener)

         return animator
      }

   private val scaleUpIconAnimator: Animator
      get() {
         val scale = 2.0f / 3.0f
         val animator = ValueAnimator.ofFloat(scale, 1f)
         val listener = ValueAnimator.AnimatorUpdateListener {
            val value = it.animatedValue as Float
            icon.scaleX = value
            icon.scaleY = value
         }
         animator.addUpdateListener(listener)

         return animator
      }

   /**
    * Holds the animators from the most recent playAnimators call; isAnimating reads this list and
    * the next call cancels its contents.
    */
   private val animators = ArrayList<Animator>()
   /**
    * A single scratch rect shared by the hit tests; each check overwrites it and reads the result
    * straight away.
    */
   private val visibleRect = Rect()

   /**
    * Set by showPlay and cleared by showPause; clickOnControl reads it to decide which of the two
    * to show next.
    */
   var isShowingPlay = false

   var onControlClicked: (() -> Unit)? = null
   var onPlayerInfoClicked: (() -> Unit)? = null
   var onFastForwardClicked: (() -> Unit)? = null
   /**
    * Assigning the value it already has is vetoed, so the callback fires only on real changes. The
    * callback runs before the new value is stored, so reading expandMethod inside it still returns
    * the old value.
    */
   var expandMethod: ExpandMethod? by Delegates.vetoable(null) { _, old, new ->
      val result = old != new
      if (result) {
         onExpandStateChanged?.invoke(new)
      }

      result
   }
      private set

   var onExpandStateChanged: ((ExpandMethod?) -> Unit)? = null

   var expandAnimationListener: ExpandAnimationListener? = null

   private fun playAnimators(duration: Long, vararg animators: Animator) {
      // Listeners are removed before cancel because cancel notifies onAnimationEnd, which would
      // otherwise run a stale doOnEnd, such as a shrink's width reset, in the middle of a new
      // animation.
      this.animators.forEach {
         if (it is ValueAnimator) it.removeAllUpdateListeners()
         it.removeAllListeners()
         it.cancel()
      }
      this.animators.clear()
      // All new animators get the same duration and start in one loop, so the icon scale, fade,
      // slide and width change run in step.
      animators.forEach {
         it.duration = duration
         it.start()
         this.animators.add(it)
      }
   }

   fun setImageIcon(uri: Uri, loader: PCTImageLoader) {
      clearImageIcon()
      // The corner radius is half the icon wrapper's width, which makes the image a circle; a 96
      // px wrapper gives a radius of 48.
      val circleRadius = iconWrapper.layoutParams.width / 2f
      // Uri.EMPTY is passed to the loader as a null url, not as its string form.
      val url = if (uri == Uri.EMPTY) null else uri.toString()
      loader.loadImage(url, icon, circleRadius)
   }

   fun clearImageIcon() {
      icon.setImageResource(R.drawable.pct_floating_player_bg_expandable_player_icon_placeholder)
   }

   @Suppress("DEPRECATION")
   fun setDescription(desc: String) {
      // The text is parsed as HTML in legacy mode, so tags in the feed text are rendered as markup
      // and not shown literally.
      val html = HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY)
      description.text = html
   }

   @Suppress("DEPRECATION")
   fun setTitle(title: String) {
      // The parameter hides the TextView field here, so the field must be written as this.title.
      title.let {
         val html = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
         this.title.text = html
      }
   }

   fun expand(method: ExpandMethod, duration: Long = ANIMATION_DURATION) {
      Log.d("ExpandablePlayerView", "expand: $method")
      // Stored before anything else; expanding again in the same direction changes nothing here,
      // but the animations still replay.
      this@ExpandablePlayerView.expandMethod = method
      // Only the outer width jumps to the full size; the text area stays visible because its own
      // width is animated from zero.
      layoutParams.width = expandWidth
      requestLayout()
      @Suppress("DEPRECATION")
      when (method) {
         ExpandMethod.LEFT_TO_RIGHT -> {
            expandAnimationListener?.onBeforeExpandToRight(this@ExpandablePlayerView, duration)
            alignParentLeft(backgroundView)
            alignParentLeft(iconWrapper)
            alignParentLeft(textWrapper)
            alignParentLeft(controlWrapper)

            // The text slides right by one icon width so that it starts just after the icon, which
            // is pinned to the start edge.
            val slideX = ObjectAnimator.ofFloat(
               textWrapper,
               "translationX",
               0f,
               iconWrapper.layoutParams.width.toFloat()
            )
            // The text width grows to whatever is left after the icon and control; for example,
            // 1016 - 96 - 96 = 824 px.
            val revealWidth = ValueAnimator.ofInt(
               0,
               expandWidth - iconWrapper.layoutParams.width - controlWrapper.layoutParams.width
            )
            val listener = ValueAnimator.AnimatorUpdateListener {
               textWrapper.layoutParams.width = it.animatedValue as Int
               textWrapper.requestLayout()
            }
            revealWidth.addUpdateListener(listener)
            @Suppress("DEPRECATION")
            revealWidth.doOnEnd { expandAnimationListener?.onAfterExpandToRight(this@ExpandablePlayerView) }

            playAnimators(duration, scaleDownIconAnimator, fadeInAnimator, slideX, revealWidth)
         }
         ExpandMethod.RIGHT_TO_LEFT -> {
            expandAnimationListener?.onBeforeExpandToLeft(this@ExpandablePlayerView, duration)
            alignParentRight(backgroundView)
            alignParentRight(iconWrapper)
            alignParentRight(textWrapper)
            alignParentRight(controlWrapper)

            // width is still the last laid-out width, not expandWidth, because requestLayout above
            // only schedules a new layout pass. The text therefore starts just left of the control
            // and slides to one icon width left of its end-pinned position.
            val slideX = ObjectAnimator.ofFloat(
               textWrapper,
               "translationX",
               (width - controlWrapper.layoutParams.width).toFloat(),
               (-iconWrapper.layoutParams.width).toFloat()
            )
            val revealWidth = ValueAnimator.ofInt(
               0,
               expandWidth - iconWrapper.layoutParams.width - controlWrapper.layoutParams.width
            )
            val listener = ValueAnimator.AnimatorUpdateListener {
               textWrapper.layoutParams.width = it.animatedValue as Int
               textWrapper.requestLayout()
            }
            revealWidth.addUpdateListener(listener)
            revealWidth.doOnEnd { expandAnimationListener?.onAfterExpandToLeft(this@ExpandablePlayerView) }

            playAnimators(duration, scaleDownIconAnimator, fadeInAnimator, slideX, revealWidth)
         }
      }
   }

   fun shrink() {
      // When the view is not expanded, this falls back to LEFT_TO_RIGHT, so shrink still plays an
      // animation and fires the ShrinkToLeft callbacks.
      val preExpandMethod = expandMethod?.run { expandMethod }
         ?: ExpandMethod.LEFT_TO_RIGHT
      // Cleared at the start, so isExpand is already false while the shrink animation runs.
      expandMethod = null

      @Suppress("DEPRECATION")
      when (preExpandMethod) {
         ExpandMethod.LEFT_TO_RIGHT -> {
            Log.d("ExpandablePlayerView", "shrink to Left")
            expandAnimationListener?.onBeforeShrinkToLeft(this@ExpandablePlayerView)
            val slideX = ObjectAnimator.ofFloat(
               textWrapper,
               "translationX",
               iconWrapper.layoutParams.width.toFloat(),
               0f
            )
            // Starts from the text's current width, so a shrink that interrupts an expand
            // collapses from the partly revealed width and does not jump.
            val hideWidth = ValueAnimator.ofInt(
               textWrapper.layoutParams.width,
               0
            )
            val listener = ValueAnimator.AnimatorUpdateListener {
               textWrapper.layoutParams.width = it.animatedValue as Int
               textWrapper.requestLayout()
            }
            hideWidth.addUpdateListener(listener)
            // The outer view keeps its expanded width until the text has fully collapsed, then
            // snaps back to the square.
            hideWidth.doOnEnd {
               val targetWidth = getShrinkSquareSize(context)
               layoutParams.width = targetWidth
               requestLayout()

               expandAnimationListener?.onAfterShrinkToLeft(this@ExpandablePlayerView)
            }

            playAnimators(ANIMATION_DURATION, scaleUpIconAnimator, fadeOutAnimator, slideX, hideWidth)
         }
         ExpandMethod.RIGHT_TO_LEFT -> {
            Log.d("ExpandablePlayerView", "shrink to Right")
            expandAnimationListener?.onBeforeShrinkToRight(this@ExpandablePlayerView)
            // This mirrors the expand slide in reverse; width is the expanded width the view has
            // at this point.
            val slideX = ObjectAnimator.ofFloat(
               textWrapper,
               "translationX",
               (-iconWrapper.layoutParams.width).toFloat(),
               (width - controlWrapper.layoutParams.width).toFloat()
            )
            // Like the left branch, this starts from the width the text has now.
            val hideWidth = ValueAnimator.ofInt(
               textWrapper.layoutParams.width,
               0
            )
            val listener = ValueAnimator.AnimatorUpdateListener {
               textWrapper.layoutParams.width = it.animatedValue as Int
               textWrapper.requestLayout()
            }
            hideWidth.addUpdateListener(listener)
            hideWidth.doOnEnd {
               val targetWidth = getShrinkSquareSize(context)
               layoutParams.width = targetWidth
               requestLayout()

               expandAnimationListener?.onAfterShrinkToRight(this@ExpandablePlayerView)
            }

            playAnimators(ANIMATION_DURATION, scaleUpIconAnimator, fadeOutAnimator, slideX, hideWidth)
         }
      }
   }

   /**
    * Toggles between the two states; the direction argument is used only when expanding.
    */
   fun clickOnIcon(expandMethod: ExpandMethod) {
      if (isExpand()) {
         shrink()
      } else {
         expand(expandMethod)
      }
   }

   /**
    * The image is toggled before the callback runs, so a handler that reads isShowingPlay sees the
    * new state.
    */
   fun clickOnControl() {
      if (isShowingPlay) {
         showPause()
      } else {
         showPlay()
      }
      onControlClicked?.invoke()
   }

   fun clickOnFastForward() {
      onFastForwardClicked?.invoke()
   }

   fun showPlay() {
      this.isShowingPlay = true

      control.setImageResource(R.drawable.pct_floating_player_ic_circle_play)
      control.visibility = View.VISIBLE
      loader.visibility = View.INVISIBLE

      iconLottie.pauseAnimation()
   }

   fun showPause() {
      this.isShowingPlay = false

      control.setImageResource(R.drawable.pct_floating_player_ic_circle_pause)
      control.visibility = View.VISIBLE
      loader.visibility = View.INVISIBLE

      iconLottie.playAnimation()
   }

   /**
    * isShowingPlay is left unchanged, so the next click still toggles from the last play or pause
    * state.
    */
   fun showLoading() {
      control.visibility = View.INVISIBLE
      loader.visibility = View.VISIBLE
   }

   /**
    * The order of the checks sets the priority when rects overlap: fast-forward first, then icon,
    * then control, then text. It returns false when no child contains the point, so the caller can
    * handle the touch itself.
    */
   fun clickInside(x: Int, y: Int, expandMethod: ExpandMethod): Boolean {
      when {
         isPointInFastForwardArea(x, y) -> {
            clickOnFastForward()
            return true
         }
         isPointInIcon(x, y) -> {
            clickOnIcon(expandMethod)
            return true
         }
         isPointInControl(x, y) -> {
            clickOnControl()
            return true
         }
         isPointInTextArea(x, y) -> {
            onPlayerInfoClicked?.invoke()
            return true
         }
         else -> return false
      }
   }

   /**
    * True if any animator from the latest set is still running; cancelled or finished animators
    * report false.
    */
   fun isAnimating() = animators.find { it.isRunning } != null

   /**
    * Being expanded is defined only by a stored direction, which expand sets and shrink clears as
    * soon as it is called.
    */
   fun isExpand() = expandMethod != null

   fun isPointInControl(x: Int, y: Int): Boolean {
      controlWrapper.getGlobalVisibleRect(visibleRect)
      return visibleRect.contains(x, y)
   }

   fun isPointInFastForwardArea(x: Int, y: Int): Boolean {
      fastForward.getGlobalVisibleRect(visibleRect)
      return visibleRect.contains(x, y)
   }

   fun isPointInIcon(x: Int, y: Int): Boolean {
      iconWrapper.getGlobalVisibleRect(visibleRect)
      return visibleRect.contains(x, y)
   }

   /**
    * The text area counts as the title's visible rect plus the description's, checked in that
    * order with the same scratch rect.
    */
   fun isPointInTextArea(x: Int, y: Int): Boolean {
      title.getGlobalVisibleRect(visibleRect)
      return if (visibleRect.contains(x, y)) {
         true
      } else {
         description.getGlobalVisibleRect(visibleRect)
         visibleRect.contains(x, y)
      }
   }
}
