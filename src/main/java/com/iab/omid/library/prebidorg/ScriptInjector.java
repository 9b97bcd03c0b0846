/*
 * Wraps the script in a script tag and records where each HTML comment lies. It then tries seven
 * insertion helpers in a fixed order, each given the HTML, a builder, a pattern, the tag and the
 * comment ranges. The first helper that succeeds has filled the builder, and its content is
 * returned. If every helper fails, the tag is put in front of the HTML.
 */
package com.iab.omid.library.prebidorg;

import com.iab.omid.library.prebidorg.utils.g;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ScriptInjector {
    public static String injectScriptContentIntoHtml(String script, String html) {
        Pattern pattern = c.a;
        String scriptTag = "<script type=\"text/javascript\">" + script + "</script>";
        g.a(html, "HTML is null or empty");
        // Start and end offsets of every HTML comment; an unclosed one runs to the end
        ArrayList commentList = new ArrayList();
        int length = html.length();
        int i = 0;
        while (i < length) {
            int commentStart = html.indexOf("<!--", i);
            if (commentStart >= 0) {
                int commentEnd = html.indexOf("-->", commentStart);
                if (commentEnd >= 0) {
                    commentList.add(new int[]{commentStart, commentEnd});
                    // Skips the three characters of "-->". For example, in "a<!--x-->b" the
                    // comment starts at 1 and its "-->" at 6, so the range is {1,6} and the scan
                    // resumes at 9.
                    i = commentEnd + 3;
                    continue;
                } else {
                    // An unclosed comment is recorded up to the end of the HTML, and the line
                    // below then ends the loop.
                    commentList.add(new int[]{commentStart, length});
                }
            }
            // Also reached when no further "<!--" exists, which ends the scan.
            i = length;
        }
        // Array.newInstance with sizes 0 and 2 makes an empty int[][], used only so toArray
        // returns the right array type.
        int[][] commentRanges = (int[][]) commentList.toArray((int[][]) Array.newInstance(Integer.TYPE, 0, 2));
        StringBuilder sb = new StringBuilder(html.length() + scriptTag.length() + 16);
        // The || chain stops at the first helper that returns true, so the order sets which
        // pattern is preferred.
        if (c.b(html, sb, c.b_3, scriptTag, commentRanges) || c.a(html, sb, c.a, scriptTag, commentRanges) || c.b(html, sb, c.d, scriptTag, commentRanges) || c.a(html, sb, c.c, scriptTag, commentRanges) || c.b(html, sb, c.f, scriptTag, commentRanges) || c.a(html, sb, c.e, scriptTag, commentRanges) || c.a(html, sb, c.g, scriptTag, commentRanges)) {
            return sb.toString();
        }
        return scriptTag.concat(html);
    }
}
