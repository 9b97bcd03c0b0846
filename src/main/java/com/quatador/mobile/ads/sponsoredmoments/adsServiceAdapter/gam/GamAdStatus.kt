/*
 * Lists the three states of an ad load: loading, success and failed.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

enum class GamAdStatus {
    LOADING,
    SUCCESS,
    FAILED,
}
