/*
 * Logs AdFeedback request callbacks for showFeedbackMenu: a debug line when the config request
 * finishes, and a warning with the error on failure.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback;

import android.util.Log;

public final class FeedbackRequestLogger implements AdFeedback.IFeedbackRequestListener {
      @Override
      public final void onFeedbackRequestStatus(AdFeedback.FeedbackStatus feedbackStatus) {
            // Every status other than FEEDBACK_STATUS_CONFIG_DONE is ignored.
            switch (feedbackStatus) {
                  case FEEDBACK_STATUS_CONFIG_DONE:
                        Log.d("AdFeedbackManager", "Config Request completed");
                        break;
                  default:
                        break;
            }
      }

      @Override
      public final void onFeedbackRequestError(AdFeedback.FeedbackError feedbackError) {
            Log.w("AdFeedbackManager", "Config Request failed with error" + feedbackError);
      }
}
