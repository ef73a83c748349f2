/*
 * Builds a title bar in code: a left row with back and close text buttons, a right row for image
 * buttons, and a title across the middle. The title and whether back shows come from XML
 * attributes; later calls can change the title, reach the close button through getTxtClose, and
 * replace or append right buttons. Back leaves the screen through the hosting Activity's
 * onBackPressed.
 */
package com.obdavex.app.wqhouse.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;

/**
 * Title bar: a back button that leaves the screen, a close button shown on demand, the title in
 * the middle and image buttons on the right.
 */
public class NormalTitleBar extends RelativeLayout {

    private TextView backBtn;
    private TextView txtClose;
    private TextView txtTitle;
    private LinearLayout rightLayout;

    public NormalTitleBar(Context context) {
        this(context, null);
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // The bar is at least 48dp tall, the height given to each button and to the title.
        setMinimumHeight(dp(48));

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        backBtn = createTextButton("‹ 返回");
        txtClose = createTextButton("关闭");
        // Close starts hidden with no click handling; callers reveal it and set its listener
        // through getTxtClose.
        txtClose.setVisibility(GONE);
        leftLayout.addView(backBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        leftLayout.addView(txtClose, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        // Pinned to the right edge, so the row grows leftwards as buttons are added.
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        txtTitle = new TextView(context);
        txtTitle.setTextColor(Color.parseColor("#333333"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setSingleLine(true);
        txtTitle.setEllipsize(android.text.TextUtils.TruncateAt.END);
        txtTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(48));
        // Equal 96dp margins on both sides keep the title centred on the bar whatever the side
        // rows hold; longer titles end in an ellipsis.
        titleParams.leftMargin = dp(96);
        titleParams.rightMargin = dp(96);
        // Added last, so the title is drawn above both rows.
        addView(txtTitle, titleParams);

        // A tab's root screen sets app:showBack="false"; app:titleText gives a fixed title.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NormalTitleBar);
        // A missing titleText gives null, which the TextView shows as empty.
        txtTitle.setText(a.getString(R.styleable.NormalTitleBar_titleText));
        backBtn.setVisibility(a.getBoolean(R.styleable.NormalTitleBar_showBack, true) ? VISIBLE : GONE);
        // The TypedArray must be recycled once read.
        a.recycle();

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view inflated with a wrapped context such as a ContextThemeWrapper is not an
                // Activity, and then the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    private TextView createTextButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(8), 0);
        return button;
    }

    private int dp(float value) {
        // Rounds to nearest pixel: 48dp at density 2.75 is 132 + 0.5, cast to 132.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public View getBackBtn() {
        return backBtn;
    }

    public TextView getTxtClose() {
        return txtClose;
    }

    /**
     * Adds an image button after those already on the right.
     */
    public ImageView addRightImageButton(int drawableRes, OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawableRes);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp padding inside a 48dp square leaves a 24dp area, into which CENTER_INSIDE scales
        // the drawable down only if it is larger.
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        button.setOnClickListener(listener);
        rightLayout.addView(button, new LinearLayout.LayoutParams(dp(48), dp(48)));
        return button;
    }

    /**
     * Makes the given image the only button on the right.
     */
    public void setRightButton(int drawableRes, OnClickListener listener) {
        // Clearing first also removes buttons added by addRightImageButton.
        rightLayout.removeAllViews();
        addRightImageButton(drawableRes, listener);
    }

    /**
     * setRightImage and setRightIcon both forward to setRightButton.
     */
    public void setRightImage(int drawableRes, OnClickListener listener) {
        setRightButton(drawableRes, listener);
    }

    public void setRightIcon(int drawableRes, OnClickListener listener) {
        setRightButton(drawableRes, listener);
    }
}
