/*
 * Kotlin top-level helpers for Android instrumentation tests, compiled into a JVM class named
 * UiTestUtils. initCoreModuleForUiTest sets up the core singletons on the main thread, and the
 * remaining functions wrap Espresso lookups, checks and actions, plus a few custom Hamcrest
 * matchers that find views by position, by match order, by drawable pixels or by ViewHolder class.
 * Intent assertions depend on Espresso-Intents recording, so initIntentChecker must run before
 * checkIntentLaunched and releaseIntentChecker afterwards. Notification helpers query
 * NotificationManager directly instead of going through Espresso.
 */
@file:JvmName("UiTestUtils")

package com.yahoo.mobile.client.android.testutil

import android.annotation.SuppressLint
import android.app.Application
import android.app.Instrumentation
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff.Mode
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.test.espresso.Espresso.onData
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.UiController
import androidx.test.espresso.ViewAction
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.swipeLeft
import androidx.test.espresso.action.ViewActions.swipeRight
import androidx.test.espresso.assertion.ViewAssertions.doesNotExist
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.contrib.ActivityResultMatchers
import androidx.test.espresso.intent.Intents
import androidx.test.espresso.intent.Intents.intended
import androidx.test.espresso.intent.matcher.IntentMatchers.hasComponent
import androidx.test.espresso.intent.matcher.IntentMatchers.hasExtra
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers
import androidx.test.espresso.matcher.ViewMatchers.hasChildCount
import androidx.test.espresso.matcher.ViewMatchers.hasFocus
import androidx.test.espresso.matcher.ViewMatchers.isDescendantOfA
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.OathCookieManager
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.account.MockAccountHelper
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.LocaleProvider
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils

import org.hamcrest.BaseMatcher
import org.hamcrest.Description
import org.hamcrest.Matcher
import org.hamcrest.MatcherAssert.assertThat
import org.hamcrest.Matchers.`is`
import org.hamcrest.Matchers.allOf
import org.hamcrest.Matchers.instanceOf
import org.hamcrest.Matchers.not
import org.hamcrest.TypeSafeMatcher
import org.hamcrest.core.AllOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull

/**
 * Language and region tags that the LocaleProvider in initCoreModuleForUiTest returns to
 * BasicUriBuilder.
 */
const val DEFAULT_LANG = "zh-Hant-TW"
const val DEFAULT_REGION = "TW"

/**
 * Posts the work to the main looper and returns at once, so none of it has run when the call
 * returns. A test that depends on these singletons must let the main thread process the posted
 * block first.
 */
@SuppressLint("VisibleForTests")
fun initCoreModuleForUiTest(
    appContext: Application,
    mockAccountHelper: AccountHelper? = null,
    additionalInitWorksOnMainThread: (() -> Unit)? = null
) {
    // Runs the initialisation on the main thread
    Handler(Looper.getMainLooper()).post {
        // With no helper supplied, the real AccountHelper is initialised with the cookie manager
        // singleton; otherwise the given instance is installed through MockAccountHelper.
        if (mockAccountHelper == null) {
            AccountHelper.init(appContext, OathCookieManager.getInstance())
        } else {
            MockAccountHelper.setInstance(mockAccountHelper)
        }
        // Every key in the mapping resolves to 0L; see createFakeSpaceIds.
        SpaceIdUtils.setSpaceIdMapping(createFakeSpaceIds())
        JsonHttpClientFactory.init(appContext, "", { mapOf() }, null)
        // Both locale values come from the constants above, so URIs built in tests carry the same
        // lang and region on any device.
        BasicUriBuilder.init("super", "1000000", object : LocaleProvider {
            override fun getLang(): String = DEFAULT_LANG
            override fun getRegion(): String = DEFAULT_REGION
        })
        TelemetryLogUtil.init(appContext)
        FujiToastUtils.init(appContext)
        AbuActivityLifeCycleCallbasks.init(appContext)
        OathCookieManager.init(appContext)
        // The caller's hook runs last, on the main thread, after every core module above has been
        // initialised.
        additionalInitWorksOnMainThread?.invoke()
    }
}

/**
 * The notification is identified by the tag and id pair, and the tag may be null.
 */
fun cancelNotification(context: Context, tag: String?, id: Int) {
    val mNotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
    mNotificationManager.cancel(tag, id);
}

/**
 * getActiveNotifications needs API 23, hence the annotation; it reports only notifications posted
 * by the calling app.
 */
@RequiresApi(Build.VERSION_CODES.M)
fun checkNotificationShown(context: Context, tag: String?, id: Int): Boolean {
    val mManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val statusBarNotifications = mManager.getActiveNotifications()
    for (statusBarNotification in statusBarNotifications) {
        // Kotlin == is null-safe, so a null tag matches only notifications that were posted
        // without a tag, not every tag.
        if ((statusBarNotification.getId() == id) && (statusBarNotification.getTag() == tag))
            return true;
    }
    return false;
}

/**
 * Starts recording launched intents; it must precede any checkIntentLaunched call.
 */
fun initIntentChecker() {
    Intents.init()
}

/**
 * Stops recording; it pairs with initIntentChecker, usually in teardown.
 */
fun releaseIntentChecker() {
    Intents.release()
}

fun checkIntentLaunched(
    context: Context,
    activityClass: Class<*>,
    extraKey: String,
    extraValue: Any
) {
    // Passes if at least one recorded intent targets the given activity and carries that extra
    // with an equal value; otherwise intended throws.
    intended(
        allOf(
            hasComponent(ComponentName(context, activityClass)),
            hasExtra(extraKey, extraValue)
        )
    )
}

fun checkActivityResultCode(activityResult: Instrumentation.ActivityResult, expectResultCode: Int) {
    assertThat(activityResult, ActivityResultMatchers.hasResultCode(expectResultCode))
}

/**
 * Expects resultData to be present; use checkActivityResultDataNull for a result that carries no
 * Intent.
 */
fun checkActivityResultData(activityResult: Instrumentation.ActivityResult, extraKey: String, expectedData: Parcelable?) {
    val data = activityResult.resultData
    assertEquals(expectedData, data.getParcelableExtra<Parcelable>(extraKey))
}
fun checkActivityResultData(activityResult: Instrumentation.ActivityResult, extraKey: String, expectedData: String?) {
    val data = activityResult.resultData
    assertEquals(expectedData, data.getStringExtra(extraKey))
}
fun checkActivityResultDataNull(activityResult: Instrumentation.ActivityResult) {
    assertNull(activityResult.resultData)
}

/**
 * Compares raw visibility ints such as View.VISIBLE or View.GONE against the view's current value.
 */
fun assertVisibility(visibility: Int, view: View) {
    assertEquals(visibility, view.visibility)
}

/**
 * The id must resolve somewhere under parent, because the lookup result is passed straight on as a
 * non-null View.
 */
fun assertChildViewVisibility(visibility: Int, parent: View, @IdRes id: Int) {
    val view = parent.findViewById<View>(id)
    assertVisibility(visibility, view)
}

/**
 * Ids are checked in argument order, and the first failure throws, so later ids go unchecked.
 */
fun checkAllViewsDisplayed(vararg viewIds: Int) {
    viewIds.forEach {
        onView(withId(it)).check(matches(isDisplayed()))
    }
}

/**
 * Passes only when no view with the id is in the hierarchy at all, unlike
 * checkAllViewsNotDisplayed.
 */
fun checkAllViewsNotExisted(vararg viewIds: Int) {
    viewIds.forEach {
        onView(withId(it)).check(doesNotExist())
    }
}

/**
 * Each view must exist but be hidden; an id that is absent makes Espresso throw a no-matching-view
 * error instead.
 */
fun checkAllViewsNotDisplayed(vararg viewIds: Int) {
    viewIds.forEach {
        onView(withId(it)).check(matches(not(isDisplayed())))
    }
}

fun swipeViewLeft(@IdRes id: Int) {
    onView(withId(id)).perform(swipeLeft())
}

fun swipeViewRight(@IdRes id: Int) {
    onView(withId(id)).perform(swipeRight())
}

/**
 * replaceText sets the text directly without simulating key presses. The IME action is sent only
 * when the flag is exactly true, so null behaves like false.
 */
fun inputTextIntoEditText(viewMatcher: Matcher<View>, text: String, pressImeAction: Boolean? = false): ViewInteraction {
    val result = onView(viewMatcher).perform(ViewActions.replaceText(text))

    if (pressImeAction == true)
        result.perform(ViewActions.pressImeActionButton())

    return result
}

fun inputTextIntoEditText(@IdRes viewId: Int, text: String, pressImeAction: Boolean? = false): ViewInteraction =
    inputTextIntoEditText(ViewMatchers.withId(viewId), text, pressImeAction)

/**
 * Targets the R.id.input view whose direct parent has resId, so it reaches the editor inside a
 * composite input widget with the given id.
 */
fun inputTextIntoABUEditText(@IdRes resId: Int, text: String, pressImeAction: Boolean? = false): ViewInteraction {
    val result = onView(
        AllOf.allOf(
            ViewMatchers.withId(R.id.input),
            ViewMatchers.withParent(ViewMatchers.withId(resId))
        )
    ).perform(ViewActions.replaceText(text))

    if (pressImeAction == true)
        result.perform(ViewActions.pressImeActionButton())

    return result
}

/**
 * isDisplayed narrows the match to the visible copy when several views share resId under the same
 * parent.
 */
fun clickViewInsideParent(resId: Int, parentId: Int) {
    onView(
        allOf(
            withId(resId),
            isDescendantOfA(withId(parentId)),
            isDisplayed()
        )
    ).perform(click())
}

fun clickTextDisplayedViewOfParent(stringId: Int, parentId: Int) {
    onView(allOf(withText(stringId), isDescendantOfA(withId(parentId)), isDisplayed())).perform(
        click()
    )
}

fun clickTextDisplayedView(stringId: Int) {
    onView(allOf(withText(stringId), isDisplayed())).perform(click())
}

fun clickView(resId: Int) {
    onView(withId(resId)).perform(click())
}

/**
 * Intended for use inside item actions such as RecyclerView's actionOnItem. Null constraints
 * accept any root view, and performClick bypasses touch injection, so it clicks even when the
 * child is covered.
 */
fun clickChildViewWithId(id: Int): ViewAction {
    return object : ViewAction {
        override fun getConstraints(): Matcher<View>? {
            return null
        }

        override fun getDescription(): String {
            return "Click on a child view with specified id."
        }

        override fun perform(uiController: UiController?, view: View) {
            // If no child carries the id, findViewById returns null and this call throws.
            view.findViewById<View>(id).performClick()
        }
    }
}

fun checkViewFocused(@IdRes resId: Int) {
    onView(withId(resId)).check(matches(hasFocus()))
}

/**
 * Matches by rendered pixels through withDrawable, so the tint arguments must reproduce how the
 * image is actually drawn.
 */
fun clickImageViewWithDrawable(@DrawableRes resId: Int, @ColorRes tint: Int? = null,
                               tintMode: Mode = Mode.SRC_IN) {
    onView(withDrawable(resId, tint, tintMode)).perform(click())
}

fun checkImageDisplayed(@DrawableRes resId: Int, @ColorRes tint: Int? = null,
                        tintMode: Mode = Mode.SRC_IN) {
    onView(withDrawable(resId, tint, tintMode)).check(matches(isDisplayed()))
}

fun checkDialogDisplayed(viewMatcher: Matcher<View>) {
    onView(viewMatcher).inRoot(isDialog()).check(matches(isDisplayed()))
}

fun checkTextDisplayed(@StringRes stringId: Int) {
    onView(withText(stringId)).check(matches(isDisplayed()))
}

fun checkTextDisplayed(string: String) {
    onView(withText(string)).check(matches(isDisplayed()))
}

fun checkViewDisplayed(resId: Int) {
    onView(withId(resId)).check(matches(isDisplayed()))
}

/**
 * Clicks the same button id as clickSingleChoiceDialogOkButton.
 */
fun clickAlertDialogOkButton() {
    clickView(R.id.btnOk)
}

fun checkViewNotDisplayed(resId: Int) {
    onView(withId(resId))
        .check(matches(not(isDisplayed())))
}

/**
 * Check alert dialog is displayed
 *
 * @param titleResId Title text resource id of the dialog.
 * @param descResId Description text resource id of the dialog.
 * @param buttonStyle Button style value: 0 = OK button only; 1 = OK and Cancel buttons.
 */
fun checkAlertDialogDisplayed(
    @StringRes titleResId: Int,
    @StringRes descResId: Int,
    buttonStyle: Int = 1
) {
    // Only the title lookup is restricted to the dialog root; the description and button checks
    // below use Espresso's default root selection.
    onView(withText(titleResId)).inRoot(
        isDialog()
    ).check(matches(isDisplayed())) // dialog title is displayed
    checkTextDisplayed(descResId) // dialog description is displayed
    // A buttonStyle other than 0 or 1 skips all button checks.
    when (buttonStyle) {
        0 -> {
            checkViewDisplayed(R.id.btnOk)
            checkViewNotDisplayed(R.id.btnCancel)
        }
        1 -> {
            checkViewDisplayed(R.id.btnOk)
            checkViewDisplayed(R.id.btnCancel)
        }
    }
}

fun clickSingleChoiceDialogOkButton() {
    clickView(R.id.btnOk)
}

/**
 * Check Single choice dialog is displayed
 *
 * @param choicesResIdArray resource ids of choices
 * @param buttonStyle Button style value: 0 = OK button only; 1 = OK and Cancel buttons; 2 = Cancel button only
 */
fun checkSingleChoiceDialogDisplayed(
    choicesResIdArray: IntArray,
    buttonStyle: Int
) {
    // hasChildCount counts only the direct children of the radio group, so it must equal the
    // number of choices passed in, for example 3 for a three-element array.
    onView(withId(R.id.rgSingleChoice))
        .inRoot(isDialog())
        .check(matches(isDisplayed()))
        .check(matches(hasChildCount(choicesResIdArray.size))) // has specified number of choices

    for (choiceResId in choicesResIdArray) {
        checkTextDisplayed(choiceResId) // choice text is displayed
    }

    // Values outside 0 to 2 skip the button checks entirely.
    when (buttonStyle) {
        0 -> {
            checkViewDisplayed(R.id.btnOk)
            checkViewNotDisplayed(R.id.btnCancel)
        }
        1 -> {
            checkViewDisplayed(R.id.btnOk)
            checkViewDisplayed(R.id.btnCancel)
        }
        2 -> {
            checkViewNotDisplayed(R.id.btnOk)
            checkViewDisplayed(R.id.btnCancel)
        }
    }
}

fun selectSpinnerItemAtPosition(@IdRes spinnerId: Int, position: Int) {
    // The first click opens the spinner popup, and onData then picks the String item at the given
    // adapter position from it.
    onView(withId(spinnerId)).perform(click())
    onData(allOf(`is`(instanceOf(String::class.java)))).atPosition(position).perform(click())
}

fun checkRecyclerViewCount(@IdRes recyclerViewId: Int, count: Int) {
    onView(withId(recyclerViewId)).check(RecyclerViewItemCountAssertion(count))
}

/**
 * Matches a view only when its parent is a ViewGroup that matches parentMatcher and holds this
 * view at index position. For example, position 0 selects the first child.
 */
fun childAtPosition(parentMatcher: Matcher<View>, position: Int): Matcher<View> {
    return object : TypeSafeMatcher<View>() {
        override fun describeTo(description: Description) {
            description.appendText("Child at position $position in parent ")
            parentMatcher.describeTo(description)
        }

        override fun matchesSafely(view: View): Boolean {
            val parent = view.parent
            return (parent is ViewGroup && parentMatcher.matches(parent)
                    && view == parent.getChildAt(position))
        }
    }
}

/**
 * Matches the index-th item (zero-based) accepted by matcher, in the order matches is called. With
 * index 1, the first accepted item compares count 0 and fails, and the second compares 1 and
 * passes. The counter is never reset, so every later call fails; use a fresh instance for each
 * lookup.
 */
fun <T> indexAt(matcher: Matcher<T>, index: Int): Matcher<T> = object : BaseMatcher<T>() {
    private var count = 0

    override fun describeTo(description: Description?) {
        description?.appendText("return $index matching item")
    }

    override fun matches(item: Any): Boolean {
        return if (matcher.matches(item)) {
            count++ == index
        } else {
            false
        }
    }
}

/**
 * Compares pixels: both the view's current drawable and the resource drawable are rendered to
 * bitmaps and compared with sameAs.
 */
fun withDrawable(@DrawableRes id: Int, @ColorRes tint: Int? = null,
                 tintMode: Mode = Mode.SRC_IN) : TypeSafeMatcher<View> {

    return object : TypeSafeMatcher<View>() {
        override fun describeTo(description: Description) {
            description.appendText("ImageView with drawable same as drawable with id $id")
            tint?.let { colorRes ->
                description.appendText(", tint color id: $colorRes, mode: $tintMode")
            }
        }

        override fun matchesSafely(target: View): Boolean {
            if (target !is ImageView) {
                return false
            }

            val targetImageView = target
            val targetDrawable = targetImageView.drawable

            // Views with no drawable, or with a zero or negative intrinsic size, are rejected
            // before toBitmap, which sizes the bitmap from those dimensions.
            if (targetDrawable == null || targetDrawable.intrinsicWidth <= 0 || targetDrawable.intrinsicHeight <= 0) {
                return false
            }

            // Resolves the color resource to an ARGB int using the target view's context.
            val tintColor = tint?.let { tintRes -> ContextCompat.getColor(targetImageView.context, tintRes) }

            // An explicit tint is applied with the given mode. Otherwise the view's own
            // imageTintList and mode are copied onto the expected drawable, so an untinted
            // resource can still match a tinted ImageView.
            val expectedBitmap =
                ContextCompat.getDrawable(targetImageView.context, id)?.let { drawable ->
                    if (tintColor != null) {
                        drawable.setTintList(ColorStateList.valueOf(tintColor))
                        drawable.setTintMode(tintMode)
                    } else {
                        val targetImageTint = targetImageView.imageTintList
                        if (targetImageTint != null) {
                            val targetImageMode = targetImageView.imageTintMode
                            drawable.setTintList(targetImageTint)
                            drawable.setTintMode(targetImageMode)
                        }
                    }
                    drawable.toBitmap()
                }

            // If the resource cannot be loaded, expectedBitmap is null and sameAs returns false,
            // so the matcher does not match.
            return targetDrawable.toBitmap().sameAs(expectedBitmap)
        }
    }
}

/**
 * Supplies the mapping that initCoreModuleForUiTest passes to SpaceIdUtils, with all eight keys
 * set to 0L.
 */
private fun createFakeSpaceIds() =
    hashMapOf<String, Long>().apply {
        this["SPACE_ID"] = 0L
        this["spaceIdHome"] = 0L
        this["spaceIdHomeSearch"] = 0L
        this["spaceIdHomeBookmark"] = 0L
        this["spaceIdHomeHistory"] = 0L
        this["spaceIdTv"] = 0L
        this["spaceIdUtility"] = 0L
        this["spaceIdMy"] = 0L
    }

/**
 * isInstance also accepts subclasses of the given ViewHolder class, so a base class matches every
 * derived holder.
 */
fun withViewHolder(viewHolder: Class<out ViewHolder>): Matcher<ViewHolder> {
    return object : TypeSafeMatcher<ViewHolder>() {
        override fun describeTo(description: Description) {
            description.appendText("item with viewHolder: ${viewHolder.simpleName}")
        }

        override fun matchesSafely(holder: ViewHolder): Boolean {
            return viewHolder.isInstance(holder)
        }
    }
}

/**
 * Extension shortcuts that apply the display and text checks to an existing ViewInteraction.
 */
fun ViewInteraction.shouldDisplay() {
    check(matches(ViewMatchers.isDisplayed()))
}
fun ViewInteraction.shouldNotDisplay() {
    check(matches(not(ViewMatchers.isDisplayed())))
}
/**
 * withText requires the view's whole text to equal the argument, not merely contain it.
 */
fun ViewInteraction.shouldContainsText(text: String) {
    check(matches(ViewMatchers.withText(text)))
}
fun ViewInteraction.shouldContainsText(@StringRes stringId: Int) {
    check(matches(ViewMatchers.withText(stringId)))
}
