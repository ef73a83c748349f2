/*
 * Lists the user's coupons in a PagingNewListView. The loader fetches each page through the entity
 * helper and reports the result or error back to the widget, and createAdapter wraps each list the
 * widget supplies in a CardAdapter. A row tap opens CardDetailActivity with that card's id, unless
 * SystemUtils.tryAcquire() says to drop the tap. The first page is requested only after the loader
 * and click listener are set.
 */
package com.obdavex.app.wqhouse.ui.promotion;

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
import com.obdavex.app.wqhouse.model.entity.CouponListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CouponListEntityWrapper.CouponListEntity;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.List;

/**
 * My coupons (the mine tab's "卡券"): the user's received cards, page by page; a row opens
 * CardDetailActivity.
 */
public class MyCardActivity extends BaseActivity {
    private PagingNewListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Message the widget shows when the list comes back empty.
        listView.setNoDataMsg("还没有卡券哦");
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // The widget's Paging is passed straight to the request, and the wrapper's data is
                // handed back as the page's items.
                AppEnvironment.getInstance().getEntityHelper().getCouponList(paging, new ResponseCallback<CouponListEntityWrapper>() {
                    @Override
                    public void onResponse(CouponListEntityWrapper wrapper) {
                        callback.onSuccess(wrapper.getData());
                    }

                    @Override
                    public void onErrorResponse(String errorType, String errorMsg) {
                        // The error goes both to the list, so it can end its loading state, and to
                        // a toast.
                        callback.onError(errorMsg);
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List items) {
                // The adapter holds the list it is given rather than a copy of it.
                return new CardAdapter(items);
            }
        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When tryAcquire returns true the tap is ignored, so a burst of taps opens at
                // most what the guard allows.
                if (SystemUtils.tryAcquire())
                    return;
                // The item is read through the clicked view's adapter at the clicked position.
                CouponListEntity card = (CouponListEntity) parent.getAdapter().getItem(position);
                CardDetailActivity.entryActivity(getSelfActivity(), card.getId());
            }
        });
        // Called last, so the first page already has both the loader and the click handler in
        // place.
        listView.reload();
    }

    /** One row a card: its title, then what it gives and until when. */
    private static class CardAdapter extends BaseAdapter {
        /**
         * The list handed in by createAdapter, held by reference.
         */
        private final List<CouponListEntity> cards;

        CardAdapter(List<CouponListEntity> cards) {
            this.cards = cards;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; nothing here needs stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a built-in two-line row is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
            }
            // The second line joins description and expiry: a short_desc "A" and expire_time "B"
            // give "A  有效期至 B". A null description prints as "null".
            CouponListEntity card = cards.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(card.getTitle());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(card.getShort_desc() + "  有效期至 " + card.getExpire_time());
            return convertView;
        }
    }

    /**
     * Needs no extras; the list loads everything for the current session.
     */
    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, MyCardActivity.class));
    }
}
