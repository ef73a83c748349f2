/*
 * Lists the user's building bookings page by page, using the same layout as MyBookActivity.
 * PagingNewListView calls loadPage for each page, which calls the entity helper's
 * getMyBuildBookList and hands the wrapped list back through the LoadCallback. createAdapter then
 * turns the list into a MyBuildBookAdapter. Row taps are handled inside the adapter, and this
 * screen listens for no events, so it loads only when it is created.
 */
package com.obdavex.app.wqhouse.ui.house.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MyBuildBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.List;

public class MyBuildBookActivity extends BaseActivity {

    private PagingNewListView listView;

    private ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the bookings layout, so the layout must provide the same pagingListView and
        // ivBack ids.
        setContentView(R.layout.activity_my_book);

        listView = (PagingNewListView) findViewById(R.id.pagingListView);

        backView = (ImageView) findViewById(R.id.ivBack);

        bindListeners();

        loadData();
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
                        .getMyBuildBookList(paging, new ResponseCallback<MyBuildBookEntityWrapper>() {

                            @Override
                            public void onResponse(MyBuildBookEntityWrapper wrapper) {
                                handleSuccess(wrapper);
                            }

                            private void handleSuccess(MyBuildBookEntityWrapper wrapper) {
                                // Unlike MyBookActivity, the items sit one level deeper, under
                                // getData().getList().
                                callback.onSuccess(wrapper.getData().getList());
                            }

                            @Override
                            public void onErrorResponse(String errorType, String errorMsg) {
                                // The error message goes both to the list and to a toast.
                                callback.onError(errorMsg);
                                ToastUtils.showToast(errorMsg);
                            }
                        }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List dataList) {
                MyBuildBookAdapter adapter = new MyBuildBookAdapter(dataList);
                return adapter;
            }
        });
    }

    private void loadData() {
        listView.reload();
    }

    /**
     * Started without FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context.
     */
    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, MyBuildBookActivity.class);
        context.startActivity(intent);
    }
}
