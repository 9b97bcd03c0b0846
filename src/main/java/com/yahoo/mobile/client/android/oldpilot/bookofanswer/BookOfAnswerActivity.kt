/*
 * Shows the book-of-answer Compose screen in an activity: onCreate sets BookOfAnswerScreen,
 * wrapped in BookOfAnswerTheme, as the content and passes it this activity's BookViewModel, and
 * the companion's launch starts the activity with an explicit intent that carries no extras.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.BookOfAnswerScreen
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.BookOfAnswerTheme
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.viewmodel.BookViewModel

class BookOfAnswerActivity : BaseActivity() {
    override val defaultHandleEdgeToEdge: Boolean = false

    /**
     * The viewModels delegate creates the model lazily on first access and keeps it across
     * configuration changes, so the screen's state survives rotation.
     */
    private val viewModel: BookViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BookOfAnswerTheme {
                BookOfAnswerScreen(viewModel = viewModel)
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, BookOfAnswerActivity::class.java))
        }
    }
}
