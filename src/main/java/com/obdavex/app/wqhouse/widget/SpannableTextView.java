/*
 * Lets a caller chain append and appendClickable calls on an inner Builder, then show the
 * collected text on the enclosing view in one step with apply. Each Builder keeps its own
 * SpannableStringBuilder, so nothing appears on screen until apply runs.
 */
package com.obdavex.app.wqhouse.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is built from plain and clickable pieces.
 */
public class SpannableTextView extends TextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder newBuilder() {
        return new Builder();
    }

    /**
     * A non-static inner class, so apply can set the text and movement method on the view that
     * created it.
     */
    public class Builder {

        private final SpannableStringBuilder text = new SpannableStringBuilder();

        public Builder append(CharSequence piece) {
            text.append(piece);
            return this;
        }

        public Builder appendClickable(CharSequence piece, ClickableSpan span) {
            // The span starts at the length before the append, so it covers only this piece.
            // EXCLUSIVE_EXCLUSIVE keeps it from growing over text appended later.
            int start = text.length();
            text.append(piece);
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Shows the built text; the clickable pieces take taps.
         */
        public void apply() {
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(text);
        }
    }
}
