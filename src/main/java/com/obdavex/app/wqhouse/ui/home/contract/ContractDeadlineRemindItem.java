/*
 * Shows a home-screen banner telling a logged-in user that their contract has expired or will soon
 * expire, using the contract record held by the session. While attached, the view is registered on
 * the default EventBus. Both its close text and its banner post a CONTRACT_STATE_CHANGE event, and
 * this same view receives that event, sets a static flag and hides itself. The flag is static and
 * never reset here, so once any instance handles that event, every instance stays hidden for the
 * rest of the process.
 */
package com.obdavex.app.wqhouse.ui.home.contract;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetContractMsgEntityWrapper;
import com.obdavex.app.wqhouse.ui.home.mine.ContractValidActivity;

import de.greenrobot.event.EventBus;

/**
 * 首页： 合同到期提醒
 */
public class ContractDeadlineRemindItem extends FrameLayout {

    private TextView shutdownText;
    private TextView remindText;
    private LinearLayout remindLayout;

    private GetContractMsgEntityWrapper.GetContractMsgEntity contractMsg;

    /**
     * 合同状状色改变时，不显示
     */
    private static boolean stateChanged;

    public ContractDeadlineRemindItem(Context context) {
        super(context);

        initView();
    }

    public ContractDeadlineRemindItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.item_contract_deadline_remind, this);

        shutdownText = (TextView) findViewById(R.id.txtShutdown);
        remindText = (TextView) findViewById(R.id.txtContractRemindMsg);
        remindLayout = (LinearLayout) findViewById(R.id.viewContractRemind);

        // Closing hides the view indirectly: the click posts the event, and this registered view's
        // onEvent then sets the flag and refreshes.
        shutdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusObject("CONTRACT_STATE_CHANGE"));
            }
        });

        remindLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before ContractValidActivity starts, so the banner stays
                // hidden for good once the user taps through.
                EventBus.getDefault().post(new EventBusObject("CONTRACT_STATE_CHANGE"));
                ContractValidActivity.entryActivity(getContext());
            }
        });

        refreshRemind();
    }

    private void refreshRemind() {

        boolean bShow = false;
        // This single-pass loop works as a chain of guards: each break leaves bShow false, so any
        // failed check hides the view.
        do {

            if (stateChanged) {
                break;
            }

            if (!SessionManager.getInstance().isLoggedIn()) {
                break;
            }

            contractMsg = SessionManager.getInstance().getContractMsgEntity();
            if (contractMsg == null) {
                break;
            }

            // Only status 3 (expired text) and status 4 (expiring-soon text) show the banner; any
            // other status leaves it hidden.
            if (contractMsg.getContract_status() == 3) {
                ViewHelper.setTextSafe(remindText, "您的合同已到期，请尽快续约");
                bShow = true;
            } else if (contractMsg.getContract_status() == 4) {
                ViewHelper.setTextSafe(remindText, "您的合同即将到期，请尽快续约");
                bShow = true;
            }
        } while (false);

        if (bShow) {
            setVisibility(VISIBLE);
        } else {
            // The view is set INVISIBLE rather than GONE, so the hidden banner still takes up its
            // layout space.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        HouseLog.info("ContractDeadlineRemindItem", "onAttachedToWindow");

        // Registering on attach and unregistering on detach means events reach the view only while
        // it is in a window; exceptions are printed instead of propagated.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        HouseLog.info("ContractDeadlineRemindItem", "onDetachedFromWindow");

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this by its method-name convention for each posted EventBusObject; keys other
     * than the two below are ignored.
     */
    public void onEvent(EventBusObject event) {

        if ("LOGIN_STATE_CHANGE".equals(event.getKey())) {
            refreshRemind();
        }

        if ("CONTRACT_STATE_CHANGE".equals(event.getKey())) {
            stateChanged = true;
            refreshRemind();
        }
    }
}
