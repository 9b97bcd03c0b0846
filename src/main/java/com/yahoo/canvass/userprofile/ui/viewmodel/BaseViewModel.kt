/*
 * Gives view models lang and region, reread from CanvassParamsProvider on every access; each is
 * null while no params are set.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import androidx.lifecycle.ViewModel

import com.yahoo.canvass.stream.utils.CanvassParamsProvider

abstract class BaseViewModel : ViewModel() {
    val lang: String? get() {
        val canvassParams = CanvassParamsProvider.canvassParams
        return canvassParams?.lang
    }

    val region: String? get() {
        val canvassParams = CanvassParamsProvider.canvassParams
        return canvassParams?.region
    }
}
