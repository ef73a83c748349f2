/*
 * Lists the user's bookings page by page and opens a booking's detail when a row is tapped.
 * PagingNewListView drives loading: each page request goes to the entity helper's
 * getMyReservations, results or errors go back through the list's LoadCallback, and createAdapter
 * wraps the list in MyBookAdapter. The activity is registered with the default EventBus for its
 * whole lifetime. It reloads the list when a BOOK_STATE_CHANGE event arrives, which
 * HouseBookDetailActivity posts after a successful cancel.
 */
package com.obdavex.app.wqhouse.ui.house.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.MyBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyBookActivity extends BaseActivity {

    private PagingNewListView listView;

    private ImageView backView;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_book);
        // Registered before the first load and unregistered in onDestroy, so events reach onEvent
        // only while the activity exists.
        EventBus.getDefault().register(this);

        listView = (PagingNewListView) findViewById(R.id.pagingListView);

        backView = (ImageView) findViewById(R.id.ivBack);

        bindListeners();

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it, the default EventBus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setNoDataMsg("\u8fd8\u672a\u9884\u7ea6\u770b\u623f\u54e6");
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {

            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                AppEnvironment.getInstance().getEntityHelper()
                        .getMyReservations(paging, new ResponseCallback<MyBookEntityWrapper>() {

                            @Override
                            public void onResponse(MyBookEntityWrapper wrapper) {
                                handleSuccess(wrapper);
                            }

                            private void handleSuccess(MyBookEntityWrapper wrapper) {
                                // wrapper.getData() is handed to the list as the page's items.
                                callback.onSuccess(wrapper.getData());
                            }

                            @Override
                            public void onErrorResponse(String errorType, String errorMsg) {
                                // The list receives the error message, and the user also sees it
                                // as a toast.
                                callback.onError(errorMsg);
                                ToastUtils.showToast(errorMsg);
                            }
                        }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List dataList) {
                MyBookAdapter adapter = new MyBookAdapter(dataList);
                return adapter;
            }
        });

        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When SystemUtils.tryAcquire() returns true, the tap is ignored and no detail
                // screen opens.
                if (SystemUtils.tryAcquire())
                    return;

                // The item is read from the view's adapter and cast to MyBookEntity; its id
                // becomes the detail screen's bookId.
                MyBookEntityWrapper.MyBookEntity book = (MyBookEntityWrapper.MyBookEntity) parent.getAdapter().getItem(position);
                HouseBookDetailActivity.entryActivity(getSelfActivity(), book.getId());
            }
        });
    }

    private void loadData() {
        listView.reload();
    }

    /**
     * Only the BOOK_STATE_CHANGE key triggers a reload; other EventBusObject keys posted on the
     * default bus are ignored.
     */
    @SuppressWarnings("unused")
    public void onEvent(EventBusObject object) {
        if ("BOOK_STATE_CHANGE".equals(object.getKey())) {
            loadData();
        }
    }

    /**
     * Started without FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context.
     */
    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, MyBookActivity.class);
        context.startActivity(intent);
    }
}
