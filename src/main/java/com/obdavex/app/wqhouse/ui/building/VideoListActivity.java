/*
 * Shows a building's videos as a paged list. For each page, PagingNewListView calls loadPage,
 * which requests that page's videos for the build id and passes the result or error message to the
 * paging callback. createAdapter wraps the list in a VideoAdapter whose item clicks open the
 * player with that item's video URL.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.BuildingVideoListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.video.VideoPlayerActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity {

    private NormalTitleBar titleBar;
    private PagingNewListView listView;
    private VideoAdapter adapter;
    private String buildId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);

        // The only intent extra read; every page request is scoped to it.
        buildId = getIntent().getStringExtra("build_id");

        bindListeners();

        // Runs after bindListeners, because reload needs the paging loader installed there.
        loadData();
    }

    private void bindListeners() {
        titleBar.setTitle("视频列表");
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback callback) {
                AppEnvironment.getInstance().getEntityHelper().getBuildingVideoList(page, buildId, new ResponseCallback<BuildingVideoListEntityWrapper>() {
                    @Override
                    public void onResponse(BuildingVideoListEntityWrapper response) {
                        handleVideoList(response);
                    }

                    public void handleVideoList(BuildingVideoListEntityWrapper data) {
                        BuildingVideoListEntityWrapper.BuildingVideoListEntity entity = data.getData();
                        // A response with a null list is reported as an empty page, so the paging
                        // view still gets a result.
                        if (entity.getList() != null) {
                            callback.onSuccess(entity.getList());
                        } else {
                            callback.onSuccess(new ArrayList());
                        }
                    }

                    @Override
                    public void onErrorResponse(String requestCode, String errorMsg) {
                        // Errors are passed on so the paging view can show the message.
                        callback.onError(errorMsg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // The field is overwritten each time the paging view asks for a new adapter.
                adapter = new VideoAdapter(list);
                adapter.setListener(new VideoAdapter.VideoClickListener() {
                    @Override
                    public void onVideoClick(BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean item) {
                        VideoPlayerActivity.enterActivity(getSelfActivity(), "项目精选视频", item.getVideo_tent_url());
                    }
                });
                return adapter;
            }
        });
    }

    private void loadData() {
        listView.reload();
    }

    /**
     * The key "build_id" must match the one onCreate reads.
     */
    public static void entryActivity(Context context, String buildId) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("build_id", buildId);
        context.startActivity(intent);
    }
}
