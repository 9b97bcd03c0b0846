/*
 * Gathers three small platform calls: an empty noOp, adding a "Range" header to a UrlRequest
 * builder, and marking an EditText as a handwriting delegate.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UrlRequest;
import android.widget.EditText;

public final class HandwritingDelegateHelper {

    public static void noOp() {
    }

    public static void addRangeHeader(UrlRequest.Builder builder, String range) {
        builder.addHeader("Range", range);
    }

    public static void setHandwritingDelegate(EditText editText) {
        editText.setIsHandwritingDelegate(true);
    }
}
