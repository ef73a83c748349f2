/*
 * Lists, page by page, the users following one house, for the favourites tab of the broker house
 * screen. newInstance stores the house id in the arguments. onActivityCreated reads the id back,
 * finds the paging list in the inflated layout and registers a loader that fetches each requested
 * page from the entity helper. loadData asks the list to reload through that loader, so the loader
 * has to be registered by onActivityCreated beforehand.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AttentionUsersByIDEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.List;

/**
 * 经纪人-房源关注列表
 */
public class AgentHouseFavListFragment extends LazyLoadFragment {

    private PagingNewListView listView;
    private String houseId;

    /**
     * The id travels in the arguments bundle, which the framework keeps with the fragment, rather
     * than only in a field.
     */
    public static AgentHouseFavListFragment newInstance(String houseId) {
        AgentHouseFavListFragment fragment = new AgentHouseFavListFragment();
        Bundle args = new Bundle();
        args.putString("house_id", houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_paging_list_view, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        houseId = getArguments().getString("house_id");
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        tryLoadData();
    }

    @Override
    protected void loadData() {
        refreshList();
    }

    private void tryLoadData() {
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {

            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback loadCallback) {

                // The list supplies the Paging to fetch. The outcome goes back through
                // loadCallback, with the response's data on success or the message on error.
                AppEnvironment.getInstance().getEntityHelper().getAttentionUsers("1", houseId, page, new ResponseCallback<AttentionUsersByIDEntityWrapper>() {
                    @Override
                    public void onResponse(AttentionUsersByIDEntityWrapper o) {
                        handleResponse(o);
                    }

                    public void handleResponse(AttentionUsersByIDEntityWrapper response) {
                        loadCallback.onSuccess(response.getData());
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        // A failure both tells the list and shows the server message as a toast.
                        loadCallback.onError(errorMsg);
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List dataList) {
                // The adapter receives the house id along with the row list handed over by the
                // paging view.
                return new AttentionUserAdapter(houseId, dataList);
            }
        });

    }

    private void refreshList() {
        listView.reload();
    }
}
