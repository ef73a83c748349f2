/*
 * Shows a paged list of messages of a single fixed type, "6", under a back button, and on tap
 * marks a message read and opens the order detail for its payment. The paging view calls loadPage,
 * which requests messages of that type and returns the data or the error through the load
 * callback; createAdapter keeps the adapter so the click handler can refresh rows. This screen
 * reports no analytics and does not branch on a message's own type.
 */
package com.obdavex.app.wqhouse.ui.agent.home.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.house.AgentOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.List;

public class AgentPayMsgActivity extends BaseActivity {
    /**
     * One constant drives both the request filter and the unread-count decrement, so both always
     * refer to the same type.
     */
    private static final String PAY_MSG_TYPE = "6";

    private ImageView backButton;
    private PagingNewListView pagingListView;

    private PayMessageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_pay_msg);
        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
        // The layout has its own back image instead of a title bar; tapping it just finishes the
        // activity.
        backButton = (ImageView) findViewById(R.id.ivBack);
        setupViews();
        // setupViews must come first, since reload goes through the paging loader it registers.
        refreshList();
    }

    private void refreshList() {
        pagingListView.reload();
    }

    private void setupViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // Each request carries the paging state, the fixed type and the activity from
                // getSelfActivity.
                AppEnvironment.getInstance().getEntityHelper().getMessagesByType(paging, PAY_MSG_TYPE, new ResponseCallback<MessageEntityWrapper>() {
                    @Override
                    public void onResponse(MessageEntityWrapper response) {
                        // Only the data list of the response is handed to the paging view, which
                        // builds or fills the adapter from it.
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        callback.onError(msg);
                        // The error text goes both to the paging view and to a toast.
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // Kept so the click handler can refresh rows after changing a message's status.
                adapter = new PayMessageAdapter(list);
                return adapter;
            }
        });

        pagingListView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> adapterView, View view, int i, long l) {
                MessageEntityWrapper.MessageEntity entity = (MessageEntityWrapper.MessageEntity) adapterView.getAdapter().getItem(i);
                /** 请求通知服务器 **/
                // 更新通知标志位
                if ("1".equals(entity.getStatus())) {
                    // Status "1" marks a message unread; setting "0" and notifying restyles the
                    // row at once, the server is told with null callbacks, and the unread count
                    // for type "6" drops by one.
                    entity.setStatus("0");
                    adapter.notifyDataSetChanged();
                    AppEnvironment.getInstance().getEntityHelper().updateMessageStatus(entity.getId(), 0, null, null);
                    // 更新数量
                    UnreadMessageManager.getInstance().decreaseCount(PAY_MSG_TYPE);
                }

                // Every tap, read or not, opens the order detail by payment id, so each listed
                // message is expected to carry a payment.
                AgentOrderDetailActivity.entryActivity(getSelfActivity(), entity.getPayment().getId());
            }
        });
    }

    /**
     * No type extra is needed because this screen always lists type "6".
     */
    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, AgentPayMsgActivity.class);
        context.startActivity(intent);
    }
}
