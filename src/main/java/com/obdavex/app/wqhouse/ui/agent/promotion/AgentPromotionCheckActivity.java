/*
 * Loads one coupon by its card box id and card code, shows its picture, texts, validity range and
 * state, and can mark it used. onCreate reads both ids and the show_action flag from the intent,
 * wires reload and verify, then calls loadCard. bindCard maps the numeric status through STATES
 * and shows the verify button only for status 1 with the action enabled. A successful verify calls
 * loadCard again, so the state label and the button come from the server's new status.
 */
package com.obdavex.app.wqhouse.ui.agent.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CardDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * 经纪人-卡券核销: shows one coupon of a user's card box (getCardDetail) and, when opened with
 * showAction and the coupon is still unused (status 1), verifies it (verifyCardForApp). The
 * verified-card list opens it without the action.
 */
public class AgentPromotionCheckActivity extends BaseActivity {

    // 1-领取未使用;2-已使用;3-已失效;4-已过期
    private static final String[] STATES = {"", "未使用", "已使用", "已失效", "已过期"};

    private ViewMulSwitcher switcher;
    private TextView verifyButton;
    private String cardBoxId;
    private String cardCode;
    /**
     * False when the intent lacks show_action, which gives the read-only form.
     */
    private boolean showAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardBoxId = getIntent().getStringExtra("card_box_id");
        cardCode = getIntent().getStringExtra("card_code");
        showAction = getIntent().getBooleanExtra("show_action", false);
        setContentView(R.layout.activity_agent_promotion_check);
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        verifyButton = (TextView) findViewById(R.id.txtVerify);
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCard();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCard();
            }
        });
        loadCard();
    }

    private void loadCard() {
        // Each load first shows the loading state. Success binds the returned card; failure shows
        // the error view, with the retry action set in onCreate.
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getCardDetail(cardBoxId, cardCode, new ResponseCallback<CardDetailEntityWrapper>() {
            @Override
            public void onResponse(CardDetailEntityWrapper response) {
                switcher.showContent();
                bindCard(response.getData());
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                switcher.showError();
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());
    }

    private void bindCard(CardDetailEntityWrapper.CardDetailBean card) {
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(card.getLogo_url()),
                (ImageView) findViewById(R.id.ivPic), ImageOptions.getCardOptions());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtTitle), card.getTitle());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtActivityTitle), card.getAct_title());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtContent), card.getShort_desc());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtCardCode), "券号：" + card.getCard_code());
        // Validity is shown as the start, a spaced dash, then the end, both exactly as the server
        // sends them.
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtTime), "有效期：" + card.getEffectie_time() + " - " + card.getExpire_time());
        int status = card.getStatus();
        // Index 0 of STATES is empty, so the check rejects 0, negatives and anything past 4.
        // Status 2 gives 已使用, while status 5 gives an empty label instead of an out-of-bounds
        // read.
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtState), status > 0 && status < STATES.length ? STATES[status] : "");
        // Rebound on every load, so after a successful verify any status other than 1 hides the
        // button.
        verifyButton.setVisibility(showAction && status == 1 ? View.VISIBLE : View.GONE);
    }

    private void verifyCard() {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        // Takes the card code first and the card box id second, the reverse of getCardDetail's
        // argument order.
        AppEnvironment.getInstance().getEntityHelper().verifyCardForApp(cardCode, cardBoxId, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {
                loadingDialog.dismiss();
                ToastUtils.showToast("核销成功");
                // Reloading, rather than changing the label locally, keeps the shown state equal
                // to the server's.
                loadCard();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());
    }

    public static void entryActivity(Context context, String cardBoxId, String cardCode, boolean showAction) {
        Intent intent = new Intent(context, AgentPromotionCheckActivity.class);
        intent.putExtra("card_box_id", cardBoxId);
        intent.putExtra("card_code", cardCode);
        intent.putExtra("show_action", showAction);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
