/*
 * Shows a consent dialog that can't be dismissed by back press or an outside tap. Its body text
 * links to the user agreement and privacy policy pages, and a checkbox row toggles an agreed
 * state. The constructor inflates the layout, locks cancellation and binds the views.
 * setupAgreementText builds the spanned body, and the checkbox click recolours the agree button.
 * Callers attach their own agree and cancel handlers through setButtonListeners and read isAgreed
 * to decide what to do, because nothing here dismisses the dialog or blocks the agree click.
 */
package com.obdavex.app.wqhouse.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity2;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;

public class PrivacyAgreementDialog extends ViewDialog {

    private ImageView checkBox;
    private TextView agreementView;
    private TextView cancelView;

    /**
     * The five text pieces are joined in this order to form the body. Span offsets are computed
     * from their lengths, so editing any piece moves both links with it.
     */
    private static String introText = "    请您务必审慎阅读、充分理解“用户服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、删除个人信息并管理您的授权。\n" +
            "    您可阅读";
    private static String userAgreementTitle = "《用户服务协议》";
    private static String conjunction = "和";
    private static String privacyPolicyTitle = "《隐私政策》";
    private static String tailText = "了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。";

    public PrivacyAgreementDialog(Context context) {
        super(context, View.inflate(context, R.layout.dialog_agree_and_secret, null));
        // Both calls disable back-press and outside-touch dismissal, so the dialog closes only
        // through whatever the button listeners do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {

        TextView titleView = (TextView) contentView.findViewById(R.id.txtTitle);
        TextView contentView1 = (TextView) contentView.findViewById(R.id.txtContent);
        LinearLayout viewCheck = (LinearLayout) contentView.findViewById(R.id.viewCheck);
        TextView txtTip = (TextView) contentView.findViewById(R.id.txtTip);
        checkBox = (ImageView) contentView.findViewById(R.id.ivCheckBox);
        agreementView = (TextView) contentView.findViewById(R.id.txtAgreement);
        cancelView = (TextView) contentView.findViewById(R.id.txtCancel);

        setupAgreementText(contentView1);

        viewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ImageView's selected state is the only place agreement is stored; isAgreed
                // reads it back. The agree text uses normal_blue when selected and a fixed hex
                // colour otherwise.
                checkBox.setSelected(!checkBox.isSelected());
                if(checkBox.isSelected()){
                    agreementView.setTextColor(context.getResources().getColor(R.color.normal_blue));
                }else {

                    agreementView.setTextColor(Color.parseColor("#959595"));
                }
            }
        });
    }

    /**
     * Both views are already bound by the constructor, so this may be called any time after
     * construction; a later call replaces the earlier listeners.
     */
    public void setButtonListeners(View.OnClickListener agreementClickListener, View.OnClickListener cancelClickListener) {
        agreementView.setOnClickListener(agreementClickListener);
        cancelView.setOnClickListener(cancelClickListener);
    }

    public boolean isAgreed() {
        return checkBox.isSelected();
    }

    private void setupAgreementText(TextView contentView1) {
        // Example: the agreement link starts at introText.length() and runs 8 characters, the
        // bracketed title. The 1-character conjunction follows, so the privacy link covers intro+9
        // up to intro+15.
        SpannableString spannableString = new SpannableString(introText + userAgreementTitle + conjunction + privacyPolicyTitle + tailText);
        spannableString.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalWebActivity2.enterActivity(context, "用户服务协议", ServerConfig.USER_AGREEMENT_URL, false);
            }
        }), introText.length(), (introText+userAgreementTitle).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colour comes from this separate span because LinkSpan's updateDrawState does not call
        // super and so applies no link colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#198CFD")), introText.length(), (introText+userAgreementTitle).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalWebActivity2.enterActivity(context, "隐私政策", ServerConfig.PRIVACY_POLICY_URL, false);
            }
        }), (introText+userAgreementTitle+conjunction).length(), (introText+userAgreementTitle+conjunction+privacyPolicyTitle).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#198CFD")), (introText+userAgreementTitle+conjunction).length(), (introText+userAgreementTitle+conjunction+privacyPolicyTitle).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route touches to the clickable spans.
        contentView1.setMovementMethod(LinkMovementMethod.getInstance());
        contentView1.setText(spannableString);
    }

    /**
     * Forwards span clicks to a wrapped listener, so anonymous View.OnClickListener instances can
     * serve as span actions. Its drawing adds only an underline.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

}
