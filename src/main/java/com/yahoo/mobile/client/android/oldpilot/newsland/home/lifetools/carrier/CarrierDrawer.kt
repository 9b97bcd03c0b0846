/*
 * A drawer whose content is a Compose screen for entering a carrier number. onCreateView builds a
 * ComposeView, and initView renders CarrierDrawerScreen inside SuperTheme. The screen receives two
 * callbacks: one to submit a number and one to open the terms page. A valid submission is saved
 * under the signed-in account's GUID, an update event is posted, the invoice widget is refreshed,
 * and then the drawer is dismissed.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.invoice.InvoiceUtil
import com.yahoo.mobile.client.android.oldpilot.invoice.InvoiceAppWidget
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CarrierDrawer : ABUDrawer() {
    companion object {
        fun newInstance() = CarrierDrawer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached from a window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        initView(composeView)
        return composeView
    }

    override fun expandedByDefault(): Boolean = true

    private fun initView(rootView: ComposeView) {
        rootView.setContent {
            renderSuperTheme()
        }
    }

    @Composable
    private fun renderSuperTheme() {
        SuperTheme {
            renderCarrierScreen()
        }
    }

    @Composable
    private fun renderCarrierScreen() {
        CarrierDrawerScreen(
            Modifier.fillMaxWidth(),
            remember(this) { ::onCarrierNumberSubmitted },
            remember(this) { ::openTosPage }
        )
    }

    // Stores a valid carrier number for the signed-in account, refreshes the invoice widget and closes the drawer.
    private fun onCarrierNumberSubmitted(title: String) {
        // A number that fails validation is ignored. Nothing is stored and the drawer stays open.
        if (isCarrierNumberValid(title)) {
            lifecycleScope.launch(Dispatchers.Main) {
                // With no account or no GUID, saving is skipped. The event, widget refresh and
                // dismissal still run.
                AccountHelper.getInstance().account?.getGUID()?.let {
                    EverydayPreferences.setBarcodeNumber(it, title)
                }
                LifeToolsSettingUpdatedManager.notifyUpdatedEvent(
                    LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent.Carrier()
                )
                // requireContext is read here before dismiss() closes the drawer.
                InvoiceUtil.notifyInvoiceWidgetUpdate(requireContext(), InvoiceAppWidget::class.java)
                dismiss()
            }
        }
    }

    private fun openTosPage() {
        InvoiceUtil.launchTosViewingWebPage(requireContext())
    }
}
