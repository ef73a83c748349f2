/*
 * Shows today's point-earning tasks: a progress line of received points against total points, a
 * tip text, and a task list with an empty-state view. Each onResume requests today's tasks with
 * the argument "1" and stores the response data in todayTask. showTaskInfo then builds a fresh
 * IntegralTaskAdapter from todayTask, fills the texts and toggles the empty view. Errors only show
 * a toast and leave the previous content in place.
 */
package com.obdavex.app.wqhouse.ui.integralmall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.GetIntegralTodayTaskEntityWrapper;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 *
 * 赚积分（首页）
 */
public class EarnPointFragment extends BaseFragment {
    private LinearLayout rootLayout;
    private TextView taskNumText;
    private TextView tipText;
    private ListView taskListView;
    private RelativeLayout noDataLayout;

    /**
     * Null until the first successful response; showTaskInfo dereferences it, so it runs only from
     * the response path after this field is assigned.
     */
    private GetIntegralTodayTaskEntityWrapper.GetIntegralTodayTaskEntity todayTask;

    private IntegralTaskAdapter adapter;

    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_earn_point,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootLayout = (LinearLayout) getView().findViewById(R.id.viewEarnPointFragment);
        taskNumText = (TextView) getView().findViewById(R.id.txtTaskNum);
        tipText = (TextView) getView().findViewById(R.id.txtTip);
        taskListView = (ListView) getView().findViewById(R.id.listView);
        noDataLayout = (RelativeLayout) getView().findViewById(R.id.noDataView);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载数据
        loadTodayTask();
    }

    private void loadTodayTask() {

        AppEnvironment.getInstance().getEntityHelper().getIntegralTodayTask("1", new ResponseCallback<GetIntegralTodayTaskEntityWrapper>() {
            @Override
            public void onResponse(GetIntegralTodayTaskEntityWrapper response) {
                handleTodayTask(response);
            }
            private void handleTodayTask(GetIntegralTodayTaskEntityWrapper response) {
                // The new data replaces todayTask before showTaskInfo reads it.
                todayTask = response.getData();
                showTaskInfo();
            }
            @Override
            public void onErrorResponse(String code, String status) {
                ToastUtils.showToast(status);
            }
        },getSelfActivity());
    }

    private void initView() {
    }

    private void showTaskInfo() {
        // A new adapter is built on every load instead of updating the old one, so the list always
        // reflects only the latest response.
        adapter = new IntegralTaskAdapter(todayTask);

        //更新积分数
        ViewHelper.setTextSafe(taskNumText,"已领积分宝" + NumberUtils.formatThousands(todayTask.getReceive_integral()) + "/" + NumberUtils.formatThousands(todayTask.getTotal_integral()));
        // Appending "" turns a null tip into the text "null" rather than passing null on.
        ViewHelper.setTextSafe(tipText,todayTask.getIntegral_title_tips() + "");

        //为ListView添加数据
        taskListView.setAdapter(adapter);

        //没有任务无数据显示
        if (todayTask.getList() == null || todayTask.getList().size() == 0) {
            // The adapter is still set when there are no tasks; only the overlay's visibility
            // changes, depending on whether the list is null or empty.
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }
}
