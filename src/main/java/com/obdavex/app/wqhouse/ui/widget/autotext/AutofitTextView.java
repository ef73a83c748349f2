/*
 * Keeps a single line of text within the width it is measured with by lowering its text size. Each
 * measure pass starts again from the size the view had when it was built. It steps down one pixel
 * while the text is wider than the room inside the compound padding, and stops at an 8 sp floor.
 * Shorter text therefore grows back toward the starting size.
 */
package com.obdavex.app.wqhouse.ui.widget.autotext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size, down to a floor, until the text fits its width.
 */
public class AutofitTextView extends TextView {

    private final float maxTextSize;
    private final float minTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit there is nothing to fit to, so the size is left as it is.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText().toString();
        float size = maxTextSize;
        float current = getTextSize();
        getPaint().setTextSize(size);
        while (size > minTextSize && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        if (size != current) {
            // The trial sizes went straight onto the paint, so the paint is reset first and
            // setTextSize then applies the result through the view. For example, 300 px of text at
            // 48 px in 200 px of room ends near 32 px.
            getPaint().setTextSize(current);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
