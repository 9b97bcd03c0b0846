/*
 * IOException that carries an HTTP status code and, optionally, a response body alongside the
 * message; toString joins all three.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.io.IOException;

public class HttpConnectionException extends IOException {

    public HttpConnectionException(int respCode, String respMsg, String respBody) {
        super(respMsg);

        mRespBody = respBody;
        mRespCode = respCode;
    }

    /**
     * The body stays null with this constructor, which toString prints as "null".
     */
    public HttpConnectionException(int respCode, String respMsg) {
        super(respMsg);
        mRespCode = respCode;
    }

    public final String getRespBody() {

        return mRespBody;
    }

    public final int getRespCode() {
        return mRespCode;
    }

    @Override
    public final String toString() {
        StringBuilder sbErr = new StringBuilder();
        String msg = getMessage();
        if (msg != null) {
            sbErr.append(msg).append(", ");
        }

        sbErr.append("response code: ").append(mRespCode).
                append(", response body: ").append(mRespBody != null ? mRespBody : "null");

        return sbErr.toString();
    }

    private String mRespBody;
    private int mRespCode;

}
