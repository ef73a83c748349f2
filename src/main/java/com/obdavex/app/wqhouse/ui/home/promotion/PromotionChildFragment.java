/*
 * Lazily loaded fragment that shows a paged promotion list for one activity type and the selected
 * city. newInstance stores the type in the arguments under "act". onActivityCreated reads it back,
 * registers on EventBus and wires the list's loader, refresh check, click and touch handlers, but
 * fetches nothing itself. Data is fetched through the loadData override, which reloads the list,
 * and again whenever a crowd-funding order change event arrives. When the parent fragment provides
 * an ExDragTopLayout, this fragment's pull-to-refresh and the parent's touch mode follow that
 * layout's state.
 */
package com.obdavex.app.wqhouse.ui.home.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.PromotionListEntityWrapper;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.RefreshView;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.widget.ExDragTopLayout;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.DragTopLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PromotionChildFragment extends LazyLoadFragment {
    
    private PagingNewListView listView;
    
    /**
     * Set from the "act" argument and sent with every page request.
     */
    private int actType;
    
    public static PromotionChildFragment newInstance(int type) {
        PromotionChildFragment fragment = new PromotionChildFragment();
        
        Bundle args = new Bundle();
        args.putInt("act", type);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created through newInstance, otherwise getArguments() is null and
        // onActivityCreated throws.
        return inflater.inflate(R.layout.fragment_promotion_child, null);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        actType = getArguments().getInt("act");
        
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
    
        // The guard stops a second registration of the same instance if this runs again. The
        // single unregister in onDestroy then balances it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        tryLoadData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Despite the name, this only installs listeners; the actual request starts on reload.
     */
    private void tryLoadData() {
        listView.setNoDataMsg("活动加班加点筹备中，敬请期待！");
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                AppEnvironment.getInstance().getEntityHelper().getPromotionList(paging,
                        SessionManager.getInstance().getSelectedCityEntity().getId(),
                        actType,
                        new ResponseCallback<PromotionListEntityWrapper>() {
                            @Override
                            public void onResponse(PromotionListEntityWrapper object) {
                                handleResponse(object);
                            }
        
                            public void handleResponse(PromotionListEntityWrapper response) {
                                // Data is passed straight through, so a null list reaches the
                                // widget unchanged.
                                callback.onSuccess(response.getData());
                            }
        
                            @Override
                            public void onErrorResponse(String code, String msg) {
                                // Errors go both to the list's error state and to a toast.
                                callback.onError(msg);
                                ToastUtils.showToast(msg);
                            }
                        }, getSelfActivity());
            }
    
            @Override
            public BaseAdapter createAdapter(List list) {
                return new PromotionListAdapter(list);
            }
        });
        listView.setCheckCanDoRefreshListener(new RefreshView.CheckCanDoRefreshListener() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Pull-to-refresh is allowed only under a DragTopLayoutProvider parent whose
                // drag-top layout reports canRefresh() or is EXPANDED. The ptr helper then makes the final
                // call. With any other parent, refresh is never allowed.
                if (getParentFragment() != null && getParentFragment() instanceof ExDragTopLayout.DragTopLayoutProvider) {
                    ExDragTopLayout dragTopLayout = ((ExDragTopLayout.DragTopLayoutProvider) getParentFragment()).getDragTopLayout();
                    if (dragTopLayout.canRefresh() || dragTopLayout.getState() == DragTopLayout.PanelState.EXPANDED) {
                        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When SystemUtils.tryAcquire() returns true, the click is dropped and nothing
                // opens.
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                
                // The entity is taken from the adapter at the clicked position. Types 1, 2 and 3
                // open promotion, event-team and crowd-funding details; any other type does
                // nothing.
                PromotionListEntityWrapper.PromotionListEntity entity = (PromotionListEntityWrapper.PromotionListEntity) parent.getAdapter().getItem(position);
                if ("1".equals(entity.getType())) {
                    // PromotionDetailActivity takes the id before the activity, unlike the other
                    // two entry points.
                    PromotionDetailActivity.entryActivity(entity.getId(), getSelfActivity());
                } else if ("2".equals(entity.getType())) {
                    NewEventTeamDetailActivity.entryActivity(getSelfActivity(), entity.getId());
                } else if ("3".equals(entity.getType())) {
                    CrowdFundingDetailActivity.entryActivity(getSelfActivity(), entity.getId());
                }
            }
        });
        listView.setOnTouchListener(new PagingNewListView.TouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                // On each touch, the parent's drag-top layout gets its touch mode from
                // AttachUtil.isAdapterViewAttach for the inner ListView. Without a provider
                // parent, touches change nothing.
                if (getParentFragment() != null && getParentFragment() instanceof ExDragTopLayout.DragTopLayoutProvider) {
                    ((ExDragTopLayout.DragTopLayoutProvider) getParentFragment()).getDragTopLayout()
                            .setTouchMode(github.chenupt.dragtoplayout.AttachUtil.isAdapterViewAttach(listView.getListView()));
                }
            }
        });
    }
    
    private void refreshList() {
        // Also run when a crowd-funding order change event arrives.
        listView.reload();
    }
    
    @Override
    protected void loadData() {
        // The LazyLoadFragment hook; it performs the first fetch, after tryLoadData has installed
        // the loader.
        refreshList();
    }
    
    /**
     * Called by greenrobot EventBus for each posted EventBusObject while registered; every key
     * other than EVENT_CROWD_FUNDING_ORDER_CHANGE is ignored.
     */
    public void onEvent(EventBusObject object) {
        if ("EVENT_CROWD_FUNDING_ORDER_CHANGE".equals(object.getKey())) {
            refreshList();
        }
    }
    
}
