package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.os.Build;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.transport.cookie.SharedPreferencesCookieJar;
import com.yahoo.android.yconfig.internal.utils.Utils;

public class TransportFactory {
    public final Context context;

    public TransportFactory(Context context) {
        this.context = context;
    }

    public Transport createTransport(String endpoint, ParameterProvider parameterProvider) {
        Context context = this.context;
        if (endpoint == null) {
            return new LocalAssetsTransport(context, null);
        } else if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) {
            new SharedPreferencesCookieJar(context);
            HttpTransport transport = new HttpTransport();
            transport.context = context;
            // Without a Context the endpoint stays empty, so openStream() fails building the URL
            // and run() records an OTHER error. The user agent goes into a static field, so the
            // latest factory call sets it for every HttpTransport.
            if (context != null) {
                transport.endpoint = endpoint;
                transport.parameters = parameterProvider;
                String[] appInfo = Utils.getAppInfo(context);
                String sdkUserAgent = context.getString(R.string.YCONFIG_SDK_NAME)
                        + "/6.19.0"
                        + " (" + appInfo[0] + "/" + appInfo[1] + ") (Android " + Build.VERSION.RELEASE + "/" + Build.ID + ")";
                HttpTransport.userAgent = sdkUserAgent;
                transport.endpoint += "?sdk=6.19.0";
            }
            return transport;
        } else {
            return new LocalAssetsTransport(context, endpoint);
        }
    }
}
