/*
 * Checks that clearBrandPrefix strips the brand prefix from the IDs in a JSON body and keeps its
 * other values. The brand is read from the credential manager's shared instance.
 */
package com.syvatix.sdk.im.special;

import static org.junit.Assert.assertEquals;

import com.syvatix.sdk.http.response.Credentials;
import com.syvatix.sdk.init.LTCredentialManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class IDPrefixConverterTest {

    @After
    public void tearDown() {
        // The credential manager is a shared singleton, so its cache is cleared after each test to
        // keep the brand from reaching other tests.
        LTCredentialManager.INSTANCE.cleanCache();
    }

    /** Numbers in a top-level array stay in the body when the brand prefix is cleared from its IDs. */
    @Test
    public void numbersInAnArrayAreKept() throws Exception {
        Credentials credentials = new Credentials();
        credentials.setBrandID("ymedia");
        LTCredentialManager.INSTANCE.setCredentials(credentials);

        JSONObject body = new JSONObject(IDPrefixConverterKt.clearBrandPrefix(
                "{\"userIDs\":[\"m!bob\",\"m!amy\"],\"readTimes\":[1700000000,1700000500]}"));

        assertEquals("[\"bob\",\"amy\"]", body.getJSONArray("userIDs").toString());
        assertEquals("[1700000000,1700000500]", body.getJSONArray("readTimes").toString());
    }
}
