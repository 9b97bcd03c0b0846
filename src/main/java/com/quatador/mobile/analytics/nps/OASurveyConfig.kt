package com.quatador.mobile.analytics.nps

import android.net.Uri

/**
 * Both times are stored in milliseconds, converted from the seconds given to the Builder.
 */
class OASurveyConfig private constructor(
    @JvmField val surveyUri: Uri,
    @JvmField val minDelayTime: Long,
    @JvmField val minInstallTime: Long
) {

    class Builder {
        private var surveyUri: Uri? = null
        private var minDelayTime: Long = 0
        private var minInstallTime: Long = 0

        fun build(): OASurveyConfig {
            // A missing or blank URI fails here, so every built config has a usable surveyUri.
            if (surveyUri == null || surveyUri.toString().isBlank()) {
                throw IllegalStateException("Survey URL cannot be empty")
            }
            return OASurveyConfig(surveyUri!!, minDelayTime, minInstallTime)
        }

        /**
         * Optional. Sets a minimum time to wait before a survey can be shown to the user after app
         * start.
         *
         * @param minDelayTimeInSecs the minimum time in seconds to wait before survey display after
         * app start
         */
        fun setMinDelayTime(minDelayTimeInSecs: Long): Builder {
            // Seconds to milliseconds, for example 30 becomes 30000, to compare with
            // currentTimeMillis values.
            minDelayTime = minDelayTimeInSecs * 1_000
            return this
        }

        /**
         * Optional. Sets a minimum time to wait before a survey can be shown to the user after app
         * install.
         *
         * @param minInstallTimeInSecs the minimum time in seconds to wait before survey display after
         * install
         */
        fun setMinInstallTime(minInstallTimeInSecs: Long): Builder {
            minInstallTime = minInstallTimeInSecs * 1_000
            return this
        }

        /**
         * Required. Sets the URI of the survey to display.
         *
         * @param uri the URI of the survey
         */
        fun setSurveyUri(uri: Uri): Builder {
            this.surveyUri = uri
            return this
        }
    }
}
