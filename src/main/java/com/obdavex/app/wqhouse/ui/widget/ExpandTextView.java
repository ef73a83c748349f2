/*
 * Holds a content TextView and a toggle TextView, both built in code inside a vertical
 * LinearLayout. onMeasure measures twice: once at full length to count lines and decide whether
 * the toggle shows, then again with the line limit for the current state. Clicking the toggle
 * flips the expanded state, and setText resets to collapsed.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in at most a few lines, with a button under it that expands it to full length and
 * collapses it again. The button only shows when the text is longer than that.
 */
public class ExpandTextView extends LinearLayout {

    /**
     * The line limit while collapsed; the toggle appears only for text longer than this.
     */
    private static final int COLLAPSED_LINES = 3;

    private final TextView contentText;
    private final TextView toggleText;
    /**
     * False by default, flipped by the toggle and reset to false by setText.
     */
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentText.setLineSpacing(0, 1.2f);
        // Starts collapsed, with an ellipsis at the end of the last shown line.
        contentText.setMaxLines(COLLAPSED_LINES);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleText = new TextView(context);
        toggleText.setText("展开");
        toggleText.setTextColor(Color.parseColor("#198CFD"));
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleText.setGravity(Gravity.CENTER);
        // The top padding is 6dp truncated to whole pixels, not rounded.
        toggleText.setPadding(0, (int) (6 * getResources().getDisplayMetrics().density), 0, 0);
        // Stays hidden until onMeasure finds more than three lines.
        toggleText.setVisibility(GONE);
        addView(toggleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only changes the line limit and label; the new limit triggers a
                // layout, which runs onMeasure again.
                expanded = !expanded;
                contentText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                toggleText.setText(expanded ? "收起" : "展开");
            }
        });
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, whatever state the previous text was in.
        expanded = false;
        contentText.setMaxLines(COLLAPSED_LINES);
        toggleText.setText("展开");
        contentText.setText(text);
        // Needed so onMeasure counts the new text's lines and re-decides whether the toggle shows.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the text at full length to learn whether it needs the button.
        contentText.setMaxLines(Integer.MAX_VALUE);
        // The first pass has no line limit, so getLineCount reflects the whole text at this width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text with 5 lines shows the toggle and collapses to 3 with an ellipsis. Text with
        // exactly 3 lines hides the toggle.
        boolean longer = contentText.getLineCount() > COLLAPSED_LINES;
        toggleText.setVisibility(longer ? VISIBLE : GONE);
        // Puts back the limit the current state calls for.
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // A second pass is needed because the first one measured the full height and the toggle's
        // visibility may have just changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
