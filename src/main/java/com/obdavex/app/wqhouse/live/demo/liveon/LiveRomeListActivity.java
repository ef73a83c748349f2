package com.obdavex.app.wqhouse.live.demo.liveon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.VideoLiveActListEntityWrapper;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 经纪人的直播间列表：点击一个直播活动进入开播界面（LiveOnActivity / LiveOnLandActivity）。
 */
public class LiveRomeListActivity extends BaseActivity {

    private final List<VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean> rooms = new ArrayList<>();
    private LiveRoomAdapter adapter;
    private TextView emptyText;

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, LiveRomeListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_list);
        ((NormalTitleBar) findViewById(R.id.titleBar)).setTitle("我的直播间");
        emptyText = (TextView) findViewById(R.id.txtEmpty);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        adapter = new LiveRoomAdapter(rooms);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveOnActivity.entryActivity(getSelfActivity(), adapter.getRoom(position));
            }
        });
        EventBus.getDefault().register(this);
        loadRooms();
    }

    private void loadRooms() {
        Paging paging = new Paging();
        paging.setSize(100);
        AppEnvironment.getInstance().getEntityHelper().getVideoLiveActList(paging, new ResponseCallback<VideoLiveActListEntityWrapper>() {
            @Override
            public void onResponse(VideoLiveActListEntityWrapper response) {
                rooms.clear();
                if (response.getData() != null && response.getData().getList() != null) {
                    rooms.addAll(response.getData().getList());
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                ToastUtils.showToast(msg);
                emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, getSelfActivity());
    }

    /**
     * 开播失败时 LiveOnActivity 发出 "LIVEON_ROOM_EXCETION"，列表随之刷新。
     */
    public void onEventMainThread(String event) {
        if ("LIVEON_ROOM_EXCETION".equals(event)) {
            loadRooms();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
