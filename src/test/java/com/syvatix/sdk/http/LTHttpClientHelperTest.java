/*
 * Runs LTHttpClientHelper's interceptor handling against a hand-made chain that answers every
 * request with a 401. It checks that the caller still gets that 401 with its body intact. setUp
 * fills in the SDK's static context and the credential manager's brand before each test, so the
 * helper runs with both set.
 */
package com.syvatix.sdk.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.http.response.Credentials;
import com.syvatix.sdk.init.LTCredentialManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LTHttpClientHelperTest {

    @Before
    public void setUp() {
        LTSDK.context = ApplicationProvider.getApplicationContext();
        Credentials credentials = new Credentials();
        credentials.setBrandID("yahoo");
        LTCredentialManager.INSTANCE.setCredentials(credentials);
    }

    /** Answers every request with the same 401 and the given body. */
    private static Interceptor.Chain answering401(String body) {
        // Each call to proceed builds a new Response with a fresh body, so every proceed, first or
        // repeated, yields a body that has not been read.
        Request request = new Request.Builder().url("https://localhost/api/v1/user").build();
        return new Interceptor.Chain() {
            @Override public Request request() { return request; }
            @Override public Response proceed(Request sent) {
                return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                        .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
            }
            // No connection, call or timeouts back this chain; the with-timeout methods return the
            // same chain, so any timeout the helper sets has no effect here.
            @Override public Connection connection() { return null; }
            @Override public Call call() { return null; }
            @Override public int connectTimeoutMillis() { return 0; }
            @Override public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) { return this; }
            @Override public int readTimeoutMillis() { return 0; }
            @Override public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) { return this; }
            @Override public int writeTimeoutMillis() { return 0; }
            @Override public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) { return this; }
        };
    }

    @Test
    public void theCallerStillReadsTheBodyOfA401ThatIsNoClockError() throws Exception {
        String error = "{\"returnCode\":401,\"returnMsg\":\"Invalid client\"}";

        // setInterceptorAction runs the helper's handling on the chain and returns the response
        // the caller receives.
        Response response = LTHttpClientHelper.getInstance().setInterceptorAction(answering401(error));

        assertEquals(401, response.code());
        // The whole JSON must come back, so whatever the helper reads of the 401 body must leave
        // it readable to the caller.
        assertEquals(error, response.body().string());
    }

    @Test
    public void a401WithAnEmptyBodyIsReturnedAsItIs() throws Exception {
        // An empty body still comes back as the 401 itself, with no exception and no changed code.
        Response response = LTHttpClientHelper.getInstance().setInterceptorAction(answering401(""));

        assertEquals(401, response.code());
    }
}
