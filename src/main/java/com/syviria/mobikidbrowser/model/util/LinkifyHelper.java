/*
 * Turns URLs in a TextView's text into tappable LinkSpans that report to the given listener. It
 * replaces the text with a spannable copy and installs LinkMovementMethod so the spans receive
 * taps; empty text leaves the view untouched.
 */
package com.syviria.mobikidbrowser.model.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkifyHelper {

    private static Pattern URL_PATTERN;

    static {
        // Matches http, https or ftp followed by :// and a run of URL characters, ending at the
        // first space or other character outside the class.
        URL_PATTERN = Pattern.compile("((https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+))");
    }

    public static void linkify(final TextView textView, final LinkClickListener linkClickListener) {

        String input = textView.getText().toString();

        if (!TextUtils.isEmpty(input)) {

            SpannableString spannableString = new SpannableString(input);

            // TextUtils.isEmpty(null) is true, so URL_PATTERN is the pattern used.
            Pattern pattern = TextUtils.isEmpty(null) ? URL_PATTERN : Pattern.compile(null);
            Matcher matcher = pattern.matcher(input);

            while (matcher.find()) {
                LinkSpan linkSpan = new LinkSpan(linkClickListener, matcher.group(1));
                spannableString.setSpan(linkSpan, matcher.start(1), matcher.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString, TextView.BufferType.SPANNABLE);

            MovementMethod m = textView.getMovementMethod();

            // Leaves an existing LinkMovementMethod in place and replaces any other movement
            // method.
            if ((m == null) || !(m instanceof LinkMovementMethod)) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }

    }
}
