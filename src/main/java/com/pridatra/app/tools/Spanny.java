/*
 * Extends SpannableStringBuilder with append methods that attach a span to exactly the text just
 * added, using length() taken before and after the append as the range.
 */
package com.pridatra.app.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/** A SpannableStringBuilder that appends text together with its span. */
public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        // A null text starts an empty builder.
        super(text == null ? "" : text);
    }

    /** Appends the text with the span over it (null text appends nothing). */
    public Spanny append(CharSequence text, Object span) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        if (span != null) {
            // EXCLUSIVE_EXCLUSIVE keeps later appends out of this span: after appending "ab" with
            // a colour span, a following "c" stays uncoloured.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Appends clickable text: a tap calls the listener (the TextView needs LinkMovementMethod).
     * The span's own look (e.g. a colour span) is kept, without the link underline.
     */
    public Spanny append(final SpanClickListener listener, CharSequence text, Object span) {
        if (text == null) {
            return this;
        }
        int start = length();
        // The two-argument append applies the given span first; the clickable span then covers the
        // same start..length range.
        append(text, span);
        setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super also skips the default link colour, not only
                // the underline.
                ds.setUnderlineText(false);
            }
        }, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public interface SpanClickListener {
        void onClick();
    }
}
