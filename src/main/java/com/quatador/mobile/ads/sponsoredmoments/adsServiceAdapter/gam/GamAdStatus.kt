package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

internal enum class GamAdStatus {
    LOADING,
    SUCCESS,
    FAILED,
}
