/*
 * Opens a Compose screen that shows SalaryStealerView inside SalaryStealerTheme. launch starts the
 * activity from a given context, onCreate sets the content, and SalaryStealerApp gets its view
 * model from a factory lambda that passes in the Application.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerView
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme.SalaryStealerTheme

class StolenSalaryActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SalaryStealerTheme {
                SalaryStealerApp()
            }
        }
    }

    companion object {
        /**
         * Gives callers a way to open this screen without building the intent themselves.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, StolenSalaryActivity::class.java))
        }
    }
}

@Composable
fun SalaryStealerApp() {
    val context = LocalContext.current
    SalaryStealerView(
        viewModel = viewModel(
            initializer = {
                createSalaryStealerViewModel(context)
            }
        ),
        modifier = Modifier.fillMaxSize()
    )
}

private fun createSalaryStealerViewModel(context: Context): SalaryStealerViewModel {
    // Passing the application context keeps the Activity out of the view model, which outlives it;
    // the cast assumes that context is an Application.
    val application = context.applicationContext as Application
    return SalaryStealerViewModel(application)
}

/**
 * Renders the full app composable, building the real view model through the same factory.
 */
@Preview(showBackground = true, name = "薪資追蹤應用預覽")
@Composable
fun SalaryStealerAppPreview() {
    SalaryStealerTheme {
        SalaryStealerApp()
    }
}
