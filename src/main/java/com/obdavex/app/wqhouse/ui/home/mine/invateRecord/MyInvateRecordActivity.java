/*
 * Lists invite records under three tabs that share one paged list. selectTab stores the chosen
 * index in currentTab, recolours the tab labels and reloads the list; loadPage then reads
 * currentTab and sends it as the type string, so the reload is what makes a tab change take
 * effect. Tab labels join the fixed titles with the counts from the intent's stats array, and the
 * tabIndex extra picks the starting tab.
 */
package com.obdavex.app.wqhouse.ui.home.mine.invateRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.GetInvitedDataListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记录: three tabs, in the order of the counts the callers hand in (index 0 registered without
 * a wallet, 1 with an opened wallet, 2 rewards), each a paged getInvitedDataList of its type.
 * The reward tab shows only when the commission tab switch is "1".
 */
public class MyInvateRecordActivity extends BaseActivity {

    /**
     * Titles by tab index; this order must match tabViews and the stats array.
     */
    private static final String[] TAB_TITLES = {"已注册", "已开钱包", "奖励"};

    /**
     * Fixed at three; TAB_TITLES and the txtTab0 to txtTab2 lookups below assume the same length.
     */
    private TextView[] tabViews = new TextView[3];
    private PagingNewListView listView;
    /**
     * Read by loadPage on every page request, so it must be set before reload; selectTab does
     * both, in that order.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invate_record);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        tabViews[0] = (TextView) findViewById(R.id.txtTab0);
        tabViews[1] = (TextView) findViewById(R.id.txtTab1);
        tabViews[2] = (TextView) findViewById(R.id.txtTab2);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);
        titleBar.setTitle("邀请记录");

        String[] stats = getIntent().getStringArrayExtra("stats");
        boolean showReward = "1".equals(getIntent().getStringExtra("commissionTabSwitch"));
        for (int i = 0; i < tabViews.length; i++) {
            // Counts that have not loaded yet arrive as nulls and show as 0.
            String count = (stats != null && stats.length > i && stats[i] != null) ? stats[i] : "0";
            ViewHelper.setTextSafe(tabViews[i], TAB_TITLES[i] + "(" + count + ")");
            // A final copy of the loop index is needed for the anonymous listener to capture it.
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // A GONE view takes no taps, so the reward tab can't be chosen by click while it is
        // hidden.
        tabViews[2].setVisibility(showReward ? View.VISIBLE : View.GONE);

        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback callback) {
                // currentTab is sent as text, e.g. tab 1 becomes "1"; the page argument comes from
                // the list view.
                AppEnvironment.getInstance().getEntityHelper().getInvitedDataList(page, "" + currentTab, new ResponseCallback<GetInvitedDataListEntityWrapper>() {
                    @Override
                    public void onResponse(GetInvitedDataListEntityWrapper response) {
                        // A reply without data or without a list is treated as an empty page, not
                        // as an error.
                        if (response.getData() != null && response.getData().getList() != null) {
                            callback.onSuccess(response.getData().getList());
                        } else {
                            callback.onSuccess(new ArrayList());
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        callback.onError(errorMsg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                return new RecordAdapter(list);
            }
        });

        int tabIndex = getIntent().getIntExtra("tabIndex", 0);
        // Asking for the reward tab while it is hidden falls back to tab 0, e.g. tabIndex 2 with a
        // switch of "0" or null opens 已注册; every other index is passed through unchanged.
        selectTab(tabIndex == 2 && !showReward ? 0 : tabIndex);
    }

    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            // Only the selected label turns red and all others are reset to dark grey, so the
            // previous selection is cleared.
            tabViews[i].setTextColor(i == index ? Color.parseColor("#E8382F") : Color.parseColor("#333333"));
        }
        // Every tab change reloads the list for the new type.
        listView.reload();
    }

    /**
     * Rows only display name, phone and time; no click listener is set on them.
     */
    private static class RecordAdapter extends BaseAdapter {
        private List<GetInvitedDataListEntityWrapper.GetInvitedDataListEntity.ListBean> records;

        RecordAdapter(List<GetInvitedDataListEntityWrapper.GetInvitedDataListEntity.ListBean> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_invate_record, null);
            }
            GetInvitedDataListEntityWrapper.GetInvitedDataListEntity.ListBean record = records.get(position);
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtName), record.getName());
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtPhone), record.getPhone());
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtTime), record.getCreate_time());
            return convertView;
        }
    }

    /**
     * stats is read by index in the tab order above, commissionTabSwitch must be exactly "1" for
     * the reward tab to show, and tabIndex picks the first tab selected.
     */
    public static void entryActivity(Context context, String[] stats, String commissionTabSwitch, int tabIndex) {
        Intent intent = new Intent(context, MyInvateRecordActivity.class);
        intent.putExtra("stats", stats);
        intent.putExtra("commissionTabSwitch", commissionTabSwitch);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }
}
