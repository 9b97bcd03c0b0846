package com.yahoo.mobile.android.broadway.util;

import android.net.Uri;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.service.ActionServiceHelper;

public class ScrollDisabledTouchListener implements View.OnTouchListener {

    private String TAG = ScrollDisabledTouchListener.class.getSimpleName();

    private BWAnalytics getAnalytics() {
        return BroadwaySdk.sComponent.analytics();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        try {
            if (view instanceof AppCompatTextView) {

                AppCompatTextView textView = (AppCompatTextView)view;

                CharSequence buffer = textView.getText();

                int actionDone = event.getAction();

                // Only Spanned text can carry ClickableSpans; plain text falls through to return
                // false.
                if (buffer instanceof Spanned) {
                    Spanned spannedText = (Spanned) buffer;

                    // DOWN is consumed as well as UP so the text view does not act on a press that
                    // starts on a link; only UP opens it.
                    if (actionDone == MotionEvent.ACTION_UP || actionDone == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts view coordinates to layout coordinates by removing padding and
                        // adding scroll. Example: a touch at x=50 with 20 px of left padding and
                        // scrollX 0 is looked up at x=30.
                        x -= textView.getTotalPaddingLeft();
                        y -= textView.getTotalPaddingTop();

                        x += textView.getScrollX();
                        y += textView.getScrollY();

                        Layout layout = textView.getLayout();
                        if (layout != null) {
                            int line = layout.getLineForVertical(y);
                            // Offset of the character nearest x on that line; asking for spans
                            // from off to off returns those covering that character.
                            int off = layout.getOffsetForHorizontal(line, x);

                            ClickableSpan[] link = spannedText.getSpans(off, off, ClickableSpan.class);
                            if (link != null) {
                                if (link.length != 0) {
                                    if (actionDone == MotionEvent.ACTION_UP) {
                                        // When several spans overlap that character, only the
                                        // first one returned is acted on.
                                        ClickableSpan clickableSpan = link[0];
                                        if (clickableSpan instanceof URLSpan) {
                                            String url = ((URLSpan) clickableSpan).getURL();
                                            Uri uri = Uri.parse(url);

                                            if (uri.getScheme() == null) {
                                                uri = Uri.parse("http://" + uri.toString());
                                            }

                                            ActionServiceHelper.openDefaultApplication(view.getContext(), uri);
                                            // Instrument analytics here
                                            PageParams linkParams = new PageParams();
                                            linkParams.put("sec", "sr");
                                            linkParams.put("slk", "link");

                                            // A missing position tag counts as -1, so pos is
                                            // logged as 0; a tag of 2 is logged as 3.
                                            Integer viewPosition = view.getTag(R.id.bw_view_pos) != null ? (Integer) view.getTag(R.id.bw_view_pos):-1;
                                            linkParams.put("pos", viewPosition + 1);
                                            // Text links log the fixed value EXIST as targurl,
                                            // whereas the image path logs the URL it opened.
                                            linkParams.put("targurl", "EXIST");

                                            String viewType = view.getTag(R.id.bw_view_type) != null ? (String) view.getTag(R.id.bw_view_type):null;

                                            // Both view types go through logVideoViewTapEvent with
                                            // different event names; any other or missing type
                                            // logs nothing.
                                            if(viewType != null && "video".equals(viewType)) {
                                                getAnalytics().logVideoViewTapEvent("video_view_view/video_view_tap", linkParams);
                                            } else if(viewType != null && "image".equals(viewType)) {
                                                getAnalytics().logVideoViewTapEvent("image_view_view/image_view_tap", linkParams);
                                            }


                                        } else {
                                            // Spans that are not URLSpans run their own click
                                            // handler with the text view.
                                            clickableSpan.onClick(textView);
                                        }
                                    }

                                    // Reached for both DOWN and UP once a span is found, so the
                                    // press and the release over a link are both consumed.
                                    return true;
                                }
                            }
                        }

                    }
                }
            } else if(view instanceof ImageView) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A missing or non-String bw_view_url tag throws here, and the catch below
                    // turns that into a logged error and a consumed event.
                    Uri parsedUrl = Uri.parse((String)view.getTag(R.id.bw_view_url));
                    if(parsedUrl.getScheme() == null) {
                        parsedUrl = Uri.parse("http://" + parsedUrl.toString());
                    }
                    ActionServiceHelper.openDefaultApplication(view.getContext(), parsedUrl);
                    // Instrument analytics here
                    PageParams linkParams = new PageParams();
                    linkParams.put("sec", "sr");
                    linkParams.put("slk", "link");

                    Integer viewPosition = view.getTag(R.id.bw_view_pos) != null ? (Integer) view.getTag(R.id.bw_view_pos):-1;
                    linkParams.put("pos", viewPosition + 1); //analytics starts from 1

                    linkParams.put("targurl", parsedUrl.toString());
                    String viewType = view.getTag(R.id.bw_view_type) != null ? (String) view.getTag(R.id.bw_view_type):null;

                    if(viewType != null && "video".equals(viewType)) {
                        getAnalytics().logVideoViewTapEvent("video_view_view/video_view_tap", linkParams);
                    } else if(viewType != null && "image".equals(viewType)) {
                        getAnalytics().logVideoViewTapEvent("image_view_view/image_view_tap", linkParams);
                    }
                }
                // Every event on an image view is consumed, DOWN and MOVE included, though only UP
                // opens the link.
                return true;
            }
        } catch (Exception e) {
            BroadwayLog.e(TAG, "Could not load link");
            // A failure is logged and the event is still consumed, so the view's default handling
            // does not run.
            return true;
        }

        return false;
    }
}
