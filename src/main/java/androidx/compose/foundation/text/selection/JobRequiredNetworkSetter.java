/*
 * Applies a NetworkRequest as the required network of a job that is being configured through a
 * JobInfo.Builder.
 */
package androidx.compose.foundation.text.selection;

import android.app.job.JobInfo;
import android.net.NetworkRequest;

public final class JobRequiredNetworkSetter {
    public static void d() {
    }

    public static void e(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }
}
