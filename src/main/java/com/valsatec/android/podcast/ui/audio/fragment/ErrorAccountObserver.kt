/*
 * A shared LiveData observer whose type code decides how the emitted value is read and what gets
 * updated. Type 0 reads the value as a PCTError for an AudioFragment, hides the loading view and
 * shows the empty view carrying that error. Any other type reads the value as an IAccount and
 * passes it with the target to CurationListViewModel.onAccountChanged.
 */
package com.valsatec.android.podcast.ui.audio.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.valsatec.android.podcast.core.model.PCTError
import com.yahoo.mobile.client.android.oldpilot.mysave.CurationListViewModel

class ErrorAccountObserver(target: Any, type: Int) : Observer<Any?> {
    private val target = target
    private val type = type
    public override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                val target = this.target as com.valsatec.android.podcast.ui.audio.fragment.AudioFragment
                val error = t as PCTError?
                target.loadingView.setVisibility(View.GONE)
                target.emptyView.setError(error!!)
                target.emptyView.setVisibility(View.VISIBLE)
            }
            else -> CurationListViewModel.onAccountChanged(
                target as com.yahoo.mobile.client.android.oldpilot.mysave.CurationListViewModel,
                t as IAccount?
            )
        }
    }
}
