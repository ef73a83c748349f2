/*
 * Shows one paged list of houses for a given snap_up_times value, loading each page through the
 * app's entity helper with the user's city or a chosen area plus optional filters. Filters arrive
 * through onActivityResult with request code 101 and trigger a reload; loadData from the
 * lazy-loading base also reloads. When a parent fragment provides an ExDragTopLayout,
 * pull-to-refresh depends on that layout's state, and each touch updates its touch mode. Tapping
 * an item opens that house's detail screen.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.RefreshView;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.widget.ExDragTopLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class HomeChildFragment extends LazyLoadFragment {

    private PagingNewListView listView;

    /**
     * Read from the fragment arguments and sent unchanged with every page request.
     */
    private String snapUpTimes;

    /**
     * The filter values come from the filter screen and stay null until a result arrives; null
     * filters are passed to the request as they are.
     */
    private String area;

    private String buildingId;


    private String propertyCate;

    private String bedroom;

    private String price;


    /**
     * This is the expected way to create the fragment, because onActivityCreated reads the
     * argument back and assumes the bundle exists.
     */
    public static HomeChildFragment newInstance(String  snapUpTimes) {
        HomeChildFragment that = new HomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("snap_up_times", snapUpTimes);
        that.setArguments(bundle);
        return that;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_child, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        snapUpTimes = getArguments().getString("snap_up_times");
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);

        // This must run after listView is looked up, since it installs every listener on it.
        tryLoadData();
    }

    private void tryLoadData() {
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback callback) {
                // The area defaults to the selected city's id and is replaced by the filter area
                // only when that value is non-empty; a filter area of "" or null falls back to the
                // city.
                final String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
                String area=cityId;
                if(!TextUtils.isEmpty(HomeChildFragment.this.area)){
                    area=HomeChildFragment.this.area;
                }

                AppEnvironment.getInstance().getEntityHelper().getFilteredHouseInfos(page,area,buildingId,propertyCate,bedroom,price,snapUpTimes,
                        new ResponseCallback<HouseInfoEntityWrapper>() {

                            @Override
                            public void onResponse(HouseInfoEntityWrapper obj) {
                                handleHouseInfo(obj);
                            }

                            public void handleHouseInfo(HouseInfoEntityWrapper wrapper) {
                                callback.onSuccess(wrapper.getData());
                            }

                            @Override
                            public void onErrorResponse(String code, String msg) {
                                // The message goes both to the list callback and to the user as a
                                // toast.
                                callback.onError(msg);
                                ToastUtils.showToast(msg);
                            }
                        }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List mListData) {
                return new HouseDetailGridAdapter(mListData);
            }
        });

        // 判断是否允许下拉刷新
        listView.setCheckCanDoRefreshListener(new RefreshView.CheckCanDoRefreshListener() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // This returns false when there is no such parent, so a standalone fragment never
                // pulls to refresh. Otherwise the drag layout must allow refresh or be expanded,
                // and the content must also be pullable.
                if (HomeChildFragment.this.getParentFragment() != null
                        && HomeChildFragment.this.getParentFragment() instanceof ExDragTopLayout.DragTopLayoutProvider) {

                    ExDragTopLayout layout = ((ExDragTopLayout.DragTopLayoutProvider) HomeChildFragment.this
                            .getParentFragment()).getDragTopLayout();

                    if (layout.canRefresh() || layout.getState() == DragTopLayout.PanelState.EXPANDED) {

                        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                    }
                }

                return false;
            }
        });

        // 点击 item
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {

            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                if (SystemUtils.tryAcquire()) {
                    // 防止连续点击跳转
                    return;
                }

                // The adapter item at this position is cast to HouseDetailEntity, and its id
                // selects the detail screen.
                HouseDetailEntityWrapper.HouseDetailEntity entity = (HouseDetailEntityWrapper.HouseDetailEntity) parent.getAdapter().getItem(position);

                HouseDetailActivity.entryActivity(getSelfActivity(), entity.getId());
            }
        });

        // 触摸列表时根据列表位置更新拖拽布局的触摸模式
        listView.setOnTouchListener(new PagingNewListView.TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (HomeChildFragment.this.getParentFragment() != null
                        && HomeChildFragment.this.getParentFragment() instanceof ExDragTopLayout.DragTopLayoutProvider) {
                    ExDragTopLayout layout = ((ExDragTopLayout.DragTopLayoutProvider) HomeChildFragment.this
                            .getParentFragment()).getDragTopLayout();
                    // This runs on every touch, so the drag layout's touch mode follows the inner
                    // list's scroll state as it changes.
                    layout.setTouchMode(github.chenupt.dragtoplayout.AttachUtil.isAdapterViewAttach(listView.getListView()));
                }
            }
        });
    }

    private void reload() {
        listView.reload();
    }

    /**
     * 筛选条件返回后重新加载列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled; a cancelled result keeps the previous filters and
        // leaves the list as it is. All five extras are overwritten, so a missing extra clears
        // that filter.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                this.area = data.getStringExtra("area");
                this.buildingId=data.getStringExtra("building_id");
                this.propertyCate=data.getStringExtra("property_cate");
                this.bedroom=data.getStringExtra("bedroom");
                this.price=data.getStringExtra("price");

                listView.reload();
            }
        }
    }

    @Override
    protected void loadData() {
        reload();
    }
}
