/*
 * Shows the logged-in user's equity orders in a paged list. onCreate gives the PagingNewListView a
 * PagingLoader: loadPage fetches one page through getEquityOrderList and reports the rows or an
 * error message to the list's LoadCallback, and createAdapter wraps the list the view hands back
 * in a BillAdapter. The loader is set before reload is called, so the first load already has a
 * source. Each row's click listener carries that order's yanzi_act_id on to
 * RightBillDetailActivity.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MyRightBillListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.promotion.RightBillDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的权益单: the user's equity orders, page by page. A tap opens the equity activity of that
 * order in RightBillDetailActivity.
 */
public class MyBillDetailActivity extends BaseActivity {

    private PagingNewListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agent list layout is reused: it provides the titleBar and pagingListView ids.
        setContentView(R.layout.activity_agent_list);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);
        titleBar.setTitle("我的权益单");

        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback callback) {
                // An empty state asks for orders in every state.
                AppEnvironment.getInstance().getEntityHelper().getEquityOrderList("", page, new ResponseCallback<MyRightBillListEntityWrapper>() {
                    @Override
                    public void onResponse(MyRightBillListEntityWrapper response) {
                        // A reply without data, or without an order list, counts as an empty page
                        // rather than an error, so the list shows no rows instead of an error
                        // message.
                        if (response.getData() != null && response.getData().getQuanyi_order_list() != null) {
                            callback.onSuccess(response.getData().getQuanyi_order_list());
                        } else {
                            callback.onSuccess(new ArrayList());
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        // Only the message is passed on to the list; the error code is dropped.
                        callback.onError(errorMsg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // The list from the view becomes the adapter's backing list as is; BillAdapter
                // keeps the reference and reads it by index.
                return new BillAdapter(list);
            }
        });
        listView.reload();
    }

    private class BillAdapter extends BaseAdapter {
        private List<MyRightBillListEntityWrapper.MyRightBillListEntity.QuanyiOrderListBean> bills;

        BillAdapter(List<MyRightBillListEntityWrapper.MyRightBillListEntity.QuanyiOrderListBean> bills) {
            this.bills = bills;
        }

        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public Object getItem(int position) {
            return bills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is; every text and the click listener below are
                // set again for the new position, so nothing from an earlier row stays.
                convertView = View.inflate(parent.getContext(), R.layout.item_my_bill, null);
            }
            final MyRightBillListEntityWrapper.MyRightBillListEntity.QuanyiOrderListBean bill = bills.get(position);
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtTitle), bill.getTitle());
            // Order number and amount get fixed prefixes, e.g. an amount of 99 shows as ¥99 and
            // the number follows 单号：.
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtOrderNo), "单号：" + bill.getQuanyi_order_no());
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtAmount), "¥" + bill.getAmount());
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtTime), bill.getCreate_time_str());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity id is turned into text by appending an empty string, e.g. 1024
                    // becomes "1024", so it is passed as a String.
                    RightBillDetailActivity.enterActivity(getSelfActivity(), bill.getYanzi_act_id() + "");
                }
            });
            return convertView;
        }
    }

    /**
     * onCreate reads no extras, so a plain intent is all the list needs.
     */
    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, MyBillDetailActivity.class));
    }
}
