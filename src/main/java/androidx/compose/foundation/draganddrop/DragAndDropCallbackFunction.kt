/*
 * Uses the same captured-object-plus-caseIndex pattern for fifteen callbacks: cases 0 through 13,
 * plus a fallback. invoke casts the captured object and the argument, then draws content, updates
 * text-field state after an edit, sets semantics, records snapshot reads, handles a loaded ad
 * view, or passes data to screen helpers. Every index outside 0 through 13 falls to a collection
 * membership test. A mismatched index shows up as a ClassCastException at the casts.
 */
package androidx.compose.foundation.draganddrop

import android.graphics.drawable.Drawable
import android.view.View

import androidx.collection.MutableScatterSet
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GAMAdsLoader
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardHeaderAdapter
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.entity.EntityFragment
import com.yahoo.mobile.client.android.oldpilot.entity.adapter.model.Provider
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.model.`isTabInListOrCustom$lambda$0`
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.oldpilot.view.CartEntryView

import org.prebid.mobile.addendum.AdViewUtils

// Shared Function1 implementation; caseIndex selects which captured callback runs.
class DragAndDropCallbackFunction(@JvmField val captured: Any?, @JvmField val caseIndex: Int) :
    Function1<Any?, Any?> {
  /**
   * The result is Unit for drawing and state cases, a helper's return value for delegating cases,
   * or a Boolean for the fallback.
   */
  override fun invoke(p1: Any?): Any? {
    return when (caseIndex) {
      0 -> {
        val showCachedDragShadow = captured as CacheDrawScopeDragShadowCallback
        // The !! makes drawing throw NullPointerException whenever that member is still null.
        with(p1 as ContentDrawScope) { drawLayer(showCachedDragShadow.a!!) }
        Unit
      }
      1 -> {
        val onEditCommand = captured as LegacyTextFieldState
        val it = p1 as TextFieldValue
        // Only a change in text resets the handle and autofill state; a change in selection alone
        // does not. A null j value never matches, so the reset runs.
        val old = onEditCommand.j
        if (old?.text != it.text) {
          onEditCommand.handleState = HandleState.None
          // The first text edit after autofill only clears the flag and keeps the highlight; the
          // next edit turns the highlight off.
          if (onEditCommand.justAutofilled) {
            onEditCommand.justAutofilled = false
          } else {
            onEditCommand.autofillHighlightOn = false
          }
        }
        // Both preview highlights are cleared on every call, even when the text is unchanged.
        onEditCommand.selectionPreviewHighlightRange = TextRange.Zero
        onEditCommand.deletionPreviewHighlightRange = TextRange.Zero
        // The resets happen before the new value is passed on, so code run from u sees the cleared
        // fields.
        onEditCommand.u.invoke(it)
        onEditCommand.b.invalidate()
        Unit
      }
      2 -> {
        val draw = captured as Drawable
        with(p1 as DrawScope) {
          val c: Canvas = this.drawContext.canvas
          // The bounds follow the current size on every draw, with fractions cut off: 100.7 by
          // 50.2 becomes 100 by 50.
          draw.setBounds(
              0,
              0,
              this.size.width.toInt(),
              this.size.height.toInt(),
          )
          draw.draw(c.nativeCanvas)
        }
        Unit
      }
      3 -> {
        val role = captured as String
        val contentDescription = p1 as SemanticsPropertyReceiver
        // The string is exposed as the node's text, and the node is announced as a button.
        contentDescription.text = AnnotatedString(role)
        contentDescription.role = Role.Button
        Unit
      }
      4 -> {
        val reportReadObserved = captured as MutableScatterSet<Any?>
        val scope = p1
        // Only StateObjectImpl instances record the read with kind 4, but every scope is added to
        // the set, and the set ignores duplicates.
        if (scope is StateObjectImpl) {
          scope.recordReadIn(ReaderKind(4))
        }
        reportReadObserved.add(scope)
        Unit
      }
      5 -> {
        val context = captured as GAMAdsLoader
        val result = p1 as AdManagerAdView
        // When Prebid is active, the case logs a render-success event with the ad unit, auction id
        // and filtered sizes, then looks up the creative size through a listener that wraps the
        // view and the loader; the loaded callback is not called here on that path. Otherwise the
        // view is wrapped in a GAMAd and the loaded callback fires at once.
        if (context.isPrebidActive()) {
          context.analytics.logTelemetryEvent(
              Analytics.EventNames.PREBID_RENDER_SUCCESS,
              hashMapOf(
                  "adUnitString" to context.adUnitString,
                  "auctionId" to context.auctionId,
                  "adSize" to context.getFilteredAdSizeListString()))
          val listener = GAMAdsLoader.AdLoadedListener(result, context)
          AdViewUtils.findPrebidCreativeSize(result, listener)
        } else {
          context.gamAd = GAMAd(result)
          context.doAdLoadedCallback()
        }
        Unit
      }
      6 -> {
        val submitListFirst10StoreFrontHeaders = captured as StoreFrontRewardHeaderAdapter
        val newList = p1 as List<*>
        // Cases 6 through 13 only pass the captured object and the argument to a helper and return
        // its result.
        MCSStoreFrontRewardFragment.submitHeaders(submitListFirst10StoreFrontHeaders, newList)
      }
      7 -> {
        val ensureAtleastOneDummyCard = captured as CozyDiscoverFragment
        val items = p1 as List<*>
        CozyDiscoverFragment.ensureAtleastOneDummyCard(ensureAtleastOneDummyCard, items)
      }
      8 -> {
        val savedStateHandle = captured as CartEntryView
        val it = p1 as Int?
        DisneylandFragment.setCount(savedStateHandle, it)
      }
      9 -> {
        val fragment = captured as EntityFragment
        val it = p1 as Provider
        EntityFragment.`maybeAddProviderPageCompletedListener$lambda$9`(fragment, it)
      }
      10 -> {
        val coroutineScope = captured as FirstScreenController
        val savedStateHandle = p1 as Function1<*, *>
        FirstScreenController.`runNotificationDriverTask$lambda$12`(
            coroutineScope, savedStateHandle)
      }
      11 -> {
        val fragment = captured as LifeToolsFragment
        val it = p1 as View
        LifeToolsFragment.`rearrangeIndicatorContainer$lambda$0`(fragment, it)
      }
      12 -> {
        val profile = captured as List<*>
        val tabId = p1 as String
        // This helper takes the tab id first and the captured list second.
        `isTabInListOrCustom$lambda$0`(tabId, profile)
      }
      13 -> {
        val activity = captured as VodStreamActivity
        val newList = p1 as List<*>
        VodStreamActivity.`setupPlayList$lambda$8`(activity, newList)
      }
      else -> {
        val reportReadObserved = captured as Collection<Any?>
        val it = p1
        // The fallback returns whether the captured collection contains the argument.
        reportReadObserved.contains(it)
      }
    }
  }
}
