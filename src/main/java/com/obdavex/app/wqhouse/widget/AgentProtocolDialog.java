/*
 * Gates a follow-up action on a signed broker protocol. showIfNotSigned asks the server for the
 * sign status. A signed user or a failed request goes straight to next, while for an unsigned user
 * the protocol text is fetched and shown in this non-cancelable dialog. The dialog closes only
 * when the check mark is ticked, either directly or by opening the agreement link, and
 * agreementText is then tapped. That tap dismisses the dialog and saves the signature, and next
 * runs whether saving succeeds or fails. Static helpers also classify login data as broker users.
 */
package com.obdavex.app.wqhouse.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetBrokerProtocolEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.isUserSignProtocolEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.lang.ref.WeakReference;

/**
 * 签署好房务协议
 */
public class AgentProtocolDialog extends BaseDialog{

    TextView titleView;
    TextView contentText;
    TextView agreementText;
    TextView tipText;
    ImageView checkBox;
    LinearLayout checkContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_agent_protocol;
    }

    /**
     * @param loginEntityWrapper
     * @return true 仅有经纪人身份、未关联普通用户
     *         false 其他情况
     */
    public static boolean isBrokerOnlyUser(LoginEntityWrapper loginEntityWrapper) {
        // Needs a non-null wrapper with non-null data. It returns true only for a broker record
        // with a non-empty broker_id and an empty user_id: broker_id "b1" with user_id "" gives
        // true, while any non-empty user_id gives false.
        LoginEntityWrapper.LoginEntity.BrokerBean model = loginEntityWrapper.getData().getBroker_user();
        return model != null && !TextUtils.isEmpty(model.getBroker_id()) && TextUtils.isEmpty(model.getUser_id());
    }

    public static boolean isBrokerUser(LoginEntityWrapper.LoginEntity loginEntity){
        // Unlike isBrokerOnlyUser, a null entity is tolerated here and counts as not a broker. A
        // non-empty broker_id is enough, whatever user_id holds.
        if (loginEntity == null){
            return false;
        }
        LoginEntityWrapper.LoginEntity.BrokerBean model = loginEntity.getBroker_user();
        return model != null && !TextUtils.isEmpty(model.getBroker_id());
    }

    public static void loadAgreementStatus() {

        AppEnvironment.getInstance().getEntityHelper().supplementBrokerUserId(new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {
                handleLoadResponse(response);
            }

            private void handleLoadResponse(EntityWrapper entityWrapper) {
            }

            @Override
            public void onErrorResponse(String url, String error) {
            }
        });

    }
    public static boolean isActivityInvalid(WeakReference<Activity> activity) {
        // A missing reference, a collected Activity and a finishing Activity all count as invalid,
        // so callers skip both UI work and next.
        if (activity == null || activity.get() == null || activity.get().isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * 检查是否已签约,如果未签约显示协议内容
     *
     * @param activity
     */
    public static void showIfNotSigned(Activity activity, final Runnable next) {
        // Only a weak reference is kept, so the pending requests do not keep the Activity alive
        // after it closes.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);

        AppEnvironment.getInstance().getEntityHelper().isUserSignProtocol(new ResponseCallback<isUserSignProtocolEntityWrapper>() {
            @Override
            public void onResponse(isUserSignProtocolEntityWrapper response) {
                handleSignStatus(response);
            }

            private void handleSignStatus(isUserSignProtocolEntityWrapper wrapper) {
                // protocol_id is captured before branching because the protocol fetch and, later,
                // the signing request both need it.
                final int protocol_id = wrapper.getData().getProtocol_id();
                // In the already-signed case next runs at once, and this branch does not check
                // activityRef first.
                if (wrapper.getData().isIs_sign()) {
                    //说明已经签约了
                    if (next != null) {
                        next.run();
                    }
                    return;
                }
                //说明尚未签约,需要显示协议内容
                AppEnvironment.getInstance().getEntityHelper().getBrokerProtocol("" + protocol_id, new ResponseCallback<GetBrokerProtocolEntityWrapper>() {
                    @Override
                    public void onResponse(GetBrokerProtocolEntityWrapper response) {
                        handleProtocol(response);
                    }

                    private void handleProtocol(GetBrokerProtocolEntityWrapper wrapper) {
                        // If the Activity has gone, the dialog is not created and next does not
                        // run on this path.
                        if (isActivityInvalid(activityRef)) {
                            return;
                        }
                        // The dialog is built on the live Activity, filled with the fetched
                        // protocol and given next, so the agree action can continue the flow.
                        AgentProtocolDialog dialog = new AgentProtocolDialog(activityRef.get());
                        dialog.bindProtocol(protocol_id, wrapper.getData(), next);
                        dialog.show();
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMessage) {
                        // A fetch failure skips the dialog and continues with next, but only while
                        // the Activity is still valid.
                        if (isActivityInvalid(activityRef)) {
                            return;
                        }
                        //出错时直接继续后续流程
                        if (next != null) {
                            next.run();
                        }
                    }
                }, "");
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                if (isActivityInvalid(activityRef)) {
                    return;
                }
                //出错时直接继续后续流程
                if (next != null) {
                    next.run();
                }
            }
        }, "");
    }

    protected AgentProtocolDialog(@NonNull Context context) {
        super(context);
        // Back and outside taps cannot close the dialog, which leaves the agree action as the way
        // out. These calls come after super, so they replace BaseDialog's cancelable defaults.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        titleView = (TextView) contentView.findViewById(R.id.txtTitle);
        contentText = (TextView) contentView.findViewById(R.id.txtContent);
        agreementText = (TextView) contentView.findViewById(R.id.txtAgreement);
        tipText = (TextView) contentView.findViewById(R.id.txtTip);
        checkBox = (ImageView) contentView.findViewById(R.id.ivCheckBox);
        checkContainer = (LinearLayout) contentView.findViewById(R.id.viewCheck);
    }


    public void bindProtocol(final int protocolId, final GetBrokerProtocolEntityWrapper.GetBrokerProtocolEntity entity, final Runnable next) {
        // Concatenating with "" turns null content into the literal text "null" rather than
        // passing null to Html.fromHtml.
        Spanned spannedContent = Html.fromHtml("" + entity.getProtocol_extend_content());
        contentText.setText(spannedContent);

        ViewHelper.setTextSafe(titleView, entity.getProtocol_title());
        {
            String tip2Base = "我已阅读并同意";
            // The link opens a page under ServerConfig.SMART_SHOP_URL, while the visible link text
            // is the fixed bracketed title below.
            String agreementUrl = ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/broker_agreement";
            String clickAgreement = "《示例好房佣多多用户协议》";
            //定义ClickableSpan
            SpannableString spanString = new SpannableString(tip2Base + clickAgreement);
            // The span covers only the bracketed title. It starts at tip2Base's length and ends at
            // the full string's length, so the lead-in words stay plain.
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opening the agreement also ticks the check mark, so agreementText turns blue
                    // and a tap on it will now sign.
                    checkBox.setSelected(true);
                    agreementText.setTextColor(context.getResources().getColor(R.color.normal_blue));
                    NormalWebActivity.enterActivity(context, entity.getProtocol_title(), agreementUrl, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            }, tip2Base.length(), (tip2Base + clickAgreement).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod routes taps on the text to the ClickableSpan. Without it the link
            // would not react.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
            tipText.setText(spanString);
        }
        checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the check mark recolours agreementText, blue when ticked and grey when
                // not, matching whether tapping it will do anything.
                checkBox.setSelected(!checkBox.isSelected());
                if (checkBox.isSelected()) {
                    agreementText.setTextColor(context.getResources().getColor(R.color.normal_blue));
                } else {
                    agreementText.setTextColor(Color.parseColor("#959595"));
                }
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked check mark makes this tap a no-op. When it is ticked, the dialog
                // closes before the signing request starts.
                if (checkBox.isSelected()) {
                    dismiss();
                    signProtocol(protocolId, next);
                }
            }
        });
    }

    private static void signProtocol(int protocolId, final Runnable next) {
        // Being static, the callback captures only next and not the dismissed dialog. The response
        // is never inspected, so signing cannot hold up the flow.
        AppEnvironment.getInstance().getEntityHelper().saveUserProtocol("" + protocolId, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {
                handleResponse(response);
            }

            private void handleResponse(EntityWrapper wrapper) {
                //无论结果如何都继续后续流程
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                //出错时同样继续后续流程
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }


}
