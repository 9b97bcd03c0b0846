package com.yahoo.mobile.client.android.livechat.ui.util;

import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

public class LinkifyUtils {
    /**
     * URLSpan whose click first notifies OnClickBytecodeEntrypoint, then hands the URL and the
     * clicked view's context to ChrometabUtilKt.openUriWithChromeTab.
     */
    public static class MiniBrowserURLSpan extends URLSpan {

        public MiniBrowserURLSpan(Parcel p) {
            super(p);
        }

        public MiniBrowserURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            OnClickBytecodeEntrypoint.onClick(widget);
            final String url = getURL();
            ChrometabUtilKt.openUriWithChromeTab(widget.getContext(), url);
        }
    }

    public static void replaceSpan(Spannable spannable, int hyperLinkMask) {

        // Nothing happens with a zero mask, or when the mask lacks the Linkify.WEB_URLS bit; other
        // bits have no effect.
        if (hyperLinkMask == 0) {
            return;
        }

        // Only these two concrete types are handled; any other Spannable is left untouched.
        if (!(spannable instanceof SpannableString)
            && !(spannable instanceof SpannableStringBuilder)) {
            return;
        }

        int length = spannable.length();
        // The array is a snapshot taken before any replacement, so the MiniBrowserURLSpans added
        // in the loop are never revisited.
        URLSpan spans[] = spannable.getSpans(0, length, URLSpan.class);
        int index;
        if ((hyperLinkMask & Linkify.WEB_URLS) != 0) {
            for (index = 0; index < spans.length; index++) {
                if (spans[index].getURL().startsWith("http://")
                    || spans[index].getURL().startsWith("https://")) {
                    int start, end;
                    if (spannable instanceof SpannableString) {
                        start = ((SpannableString) spannable).getSpanStart(spans[index]);
                        end = ((SpannableString) spannable).getSpanEnd(spans[index]);
                    } else {
                        start = ((SpannableStringBuilder) spannable).getSpanStart(spans[index]);
                        end = ((SpannableStringBuilder) spannable).getSpanEnd(spans[index]);
                    }
                    // A span that is no longer attached reports -1 and is skipped. Each
                    // replacement uses SPAN_EXCLUSIVE_EXCLUSIVE, whatever flags the old span had.
                    if (start > -1 && end > -1) {
                        spannable.removeSpan(spans[index]);
                        spannable.setSpan(new MiniBrowserURLSpan(spans[index].getURL()), start
                            , end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    public static void replaceSpan(TextView textView) {
        if (textView.getText() instanceof Spannable) {
            Spannable span = (Spannable) textView.getText();
            replaceSpan(span, textView.getAutoLinkMask());
        }
    }
}
