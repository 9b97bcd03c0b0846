package com.yahoo.canvass

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.common.canvass.CanvassActivity
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import org.robolectric.Robolectric

/** Signed in as alice, the comments page of the server's first article as the app opens it, its list loaded and alice known to it. */
fun openComments(): Activity {
    signIn("alice", "alice-pass")
    return commentsPage().also { settleUntil { UserAuthUtils.isUserSignedIn() } }
}

/** The comments page of the server's first article as the app opens it, its list loaded. */
fun commentsPage(): Activity {
    val intent = CanvassActivity.getIntent(ApplicationProvider.getApplicationContext(),
        "a1b2c3d4-0001-3c7e-9f10-2a8e5b6c7d01", "https://news.example/a1", "Article")
    val stream = startedBy(Robolectric.buildActivity(CanvassActivity::class.java, intent).setup().get())!!
    settleUntil { stream.findViewById<View>(R.id.message_box) != null && texts(stream.window.decorView).size > 5 }
    return stream
}

/** The first row of [activity]'s lists that shows the view [id], once one does. */
fun firstRowWith(activity: Activity, id: Int): View = firstRow(activity) { it.findViewById<View>(id)?.isShown == true }

/** The first row of [activity]'s lists that [matches], once one does. */
fun firstRow(activity: Activity, matches: (View) -> Boolean): View {
    fun lists(view: View): List<RecyclerView> = listOfNotNull(view as? RecyclerView) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lists(group.getChildAt(it)) } } ?: emptyList())
    fun row() = lists(activity.window.decorView).flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        .firstOrNull(matches)
    settleUntil { row() != null }
    return row() ?: throw AssertionError("no such row: ${texts(activity.window.decorView)}")
}
