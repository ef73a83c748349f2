/*
 * Shows the user's followed houses or followed activities in one paging list, switching between
 * them with two tabs. The showHouses flag is the shared state. Tab clicks set it and call
 * loadData, which marks the tabs, sets the empty-list message and reloads the list. The paging
 * loader reads the flag on each page request to choose getAttentionHouses or getAttentionEvents.
 * Rows are told apart by type, both in the adapter and in the item click. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy; in between, matching events call
 * loadData.
 */
package com.obdavex.app.wqhouse.ui.attenion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AttentionEventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AttentionHouseEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper.EventEntity;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * My follows: the houses (attention type "1") or the activities (type "2") that the user follows,
 * one tab each. A row opens the house, or the activity, promotion or crowdfunding that it is; a follow changed
 * elsewhere reloads the list.
 */
public class MyAttentionActivity extends BaseActivity {
    private PagingNewListView listView;
    private TextView houseTab;
    private TextView eventTab;
    /**
     * Starts true, so the first load in onCreate is the house tab.
     */
    private boolean showHouses = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        // Registered here and unregistered in onDestroy, so onEvent is not delivered to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);
        houseTab = (TextView) findViewById(R.id.txtHouseTab);
        eventTab = (TextView) findViewById(R.id.txtEventTab);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tabs share this listener, and the clicked view decides the flag. Tapping
                // the tab that is already selected simply reloads it.
                showHouses = v == houseTab;
                loadData();
            }
        };
        houseTab.setOnClickListener(tabListener);
        eventTab.setOnClickListener(tabListener);
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // The flag is read when each page is requested, not when the list was set up, so
                // later pages follow the current tab.
                if (showHouses) {
                    AppEnvironment.getInstance().getEntityHelper().getAttentionHouses("1", paging, new ResponseCallback<AttentionHouseEntityWrapper>() {
                        @Override
                        public void onResponse(AttentionHouseEntityWrapper wrapper) {
                            callback.onSuccess(wrapper.getData());
                        }

                        @Override
                        public void onErrorResponse(String errorType, String errorMsg) {
                            // For either tab, the list view is told the load failed and the
                            // message is also toasted.
                            callback.onError(errorMsg);
                            ToastUtils.showToast(errorMsg);
                        }
                    }, getSelfActivity());
                } else {
                    AppEnvironment.getInstance().getEntityHelper().getAttentionEvents("2", paging, new ResponseCallback<AttentionEventEntityWrapper>() {
                        @Override
                        public void onResponse(AttentionEventEntityWrapper wrapper) {
                            callback.onSuccess(wrapper.getData());
                        }

                        @Override
                        public void onErrorResponse(String errorType, String errorMsg) {
                            callback.onError(errorMsg);
                            ToastUtils.showToast(errorMsg);
                        }
                    }, getSelfActivity());
                }
            }

            @Override
            public BaseAdapter createAdapter(List items) {
                // Both tabs use the same adapter type, which decides for each row whether it shows
                // a house or an activity.
                return new AttentionAdapter(items);
            }
        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When SystemUtils.tryAcquire returns true, the click is dropped and nothing
                // opens.
                if (SystemUtils.tryAcquire())
                    return;
                Object item = parent.getAdapter().getItem(position);
                // Any item that is not a house is cast to EventEntity, and its kind picks the
                // screen. "promotions" and "crowdfundings" have their own pages; every other kind,
                // including null, opens the team event page.
                if (item instanceof HouseDetailEntity) {
                    HouseDetailActivity.entryActivity(getSelfActivity(), ((HouseDetailEntity) item).getId());
                } else if ("promotions".equals(((EventEntity) item).getKind())) {
                    PromotionDetailActivity.entryActivity(((EventEntity) item).getId(), getSelfActivity());
                } else if ("crowdfundings".equals(((EventEntity) item).getKind())) {
                    CrowdFundingDetailActivity.entryActivity(getSelfActivity(), ((EventEntity) item).getId());
                } else {
                    NewEventTeamDetailActivity.entryActivity(getSelfActivity(), ((EventEntity) item).getId());
                }
            }
        });
        loadData();
    }

    private void loadData() {
        // Exactly one tab is marked selected, matching the flag.
        houseTab.setSelected(showHouses);
        eventTab.setSelected(!showHouses);
        listView.setNoDataMsg(showHouses ? "还没有关注房源哦" : "还没有关注活动哦");
        // Reload is called after the empty message is set, so an empty result for the new tab
        // shows the matching text.
        listView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(EventBusObject object) {
        // A house follow change and an event change both reload whichever tab is currently shown.
        if ("ATTENTION_HOUSE_CHANGE".equals(object.getKey()) || "EVENT_CHANGE".equals(object.getKey())) {
            loadData();
        }
    }

    /** One row a followed house (title, price) or activity (title, place). */
    private static class AttentionAdapter extends BaseAdapter {
        /**
         * Holds the list handed in by createAdapter as is. Its items may be HouseDetailEntity or
         * EventEntity.
         */
        private final List<Object> items;

        AttentionAdapter(List<Object> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the platform two-line row layout, so text1 holds the title and text2 the
                // detail.
                convertView = View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
            }
            TextView title = (TextView) convertView.findViewById(android.R.id.text1);
            TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
            Object item = items.get(position);
            if (item instanceof HouseDetailEntity) {
                HouseDetailEntity house = (HouseDetailEntity) item;
                title.setText(house.getHouseTilte());
                // The total price and the money type are joined with no separator.
                detail.setText(house.getTotal_price() + house.getMoney_type());
            } else {
                // Every non-house item is treated as an EventEntity, the same rule the item click
                // uses.
                EventEntity event = (EventEntity) item;
                title.setText(event.getTitle());
                detail.setText(event.getPlace());
            }
            return convertView;
        }
    }

    public static void entryActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller's context needs to be an Activity.
        context.startActivity(new Intent(context, MyAttentionActivity.class));
    }
}
