/*
 * Builds a horizontal row holding a check box and a grey 12sp agreement sentence in which two
 * bracketed titles are tappable links. The constructor builds the sentence in reading order. Each
 * link goes through appendLink, which spans only the text just appended, so a tap opens a web page
 * with that title and URL. Callers read the box state through isAgreed before going on.
 */
package com.obdavex.app.wqhouse.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;

/**
 * The "I have read and agree" row under a login form: a check box, and links to the user service
 * agreement and the privacy policy.
 */
public class PrivacyPolicyLayout extends LinearLayout {

    private final CheckBox checkBox;

    public PrivacyPolicyLayout(Context context) {
        this(context, null);
    }

    public PrivacyPolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Link spans attach at the builder's current end, so plain text and links must be appended
        // in the order they are read.
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        appendLink(text, "《用户服务协议》", "用户服务协议", ServerConfig.USER_AGREEMENT_URL);
        text.append("和");
        appendLink(text, "《隐私政策》", "隐私政策", ServerConfig.PRIVACY_POLICY_URL);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.parseColor("#959595"));
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void appendLink(SpannableStringBuilder text, String link, final String title, final String url) {
        // Start is taken before appending so the span covers exactly the new link text. For
        // example, the first link starts at 7, after the seven-character prefix.
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NormalWebActivity.enterActivity(getContext(), title, url, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set, and super.updateDrawState is not called, so the default
                // link underline is not applied.
                ds.setColor(Color.parseColor("#198CFD"));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Reports only the check box state; nothing here records whether either link was opened.
     */
    public boolean isAgreed() {
        return checkBox.isChecked();
    }
}
