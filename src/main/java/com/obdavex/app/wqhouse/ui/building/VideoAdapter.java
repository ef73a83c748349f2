/*
 * Lists videos in a ListView using a layout that holds both an agent item and a video item. Each
 * bind hides the agent part, shows the video part and fills it with the video at that position. A
 * tap on the row passes the video to an optional VideoClickListener.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildingVideoListEntityWrapper;

import java.util.List;

/**
 * This class is 经纪人视频列表adapter
 *
 */
public class VideoAdapter extends BaseAdapter {


    private List<BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean> videos;

    public VideoAdapter(List<BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean> videos) {
        this.videos = videos;
    }

    /**
     * Optional; while none is set, taps are ignored.
     */
    private VideoClickListener listener;

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean getItemAt(int position) {
        return videos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VideoHolder holder = null;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_agent_list, null);
            holder = new VideoHolder(view);
            view.setTag(holder);
        } else {
            holder = (VideoHolder) view.getTag();
        }
        // Both visibilities are set on every bind, not only on inflate, so a recycled row never
        // shows the agent part.
        holder.agentItem.setVisibility(View.GONE);
        holder.videoItem.setVisibility(View.VISIBLE);
        final BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean video = getItemAt(position);
        holder.videoItem.setData(video);
        // Replaced on each bind so a recycled row reports the video it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onVideoClick(video);
            }
        });
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    public interface VideoClickListener {
        public void onVideoClick(BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean video);
    }

    /**
     * Both items are looked up from the shared layout, and only videoItem receives data here.
     */
    private class VideoHolder {
        BuildAgentItem agentItem;
        BuildVideoItem videoItem;

        VideoHolder(View view) {
            agentItem = (BuildAgentItem) view.findViewById(R.id.buildAgentItem);
            videoItem = (BuildVideoItem) view.findViewById(R.id.buildVideoItem);
        }
    }
}
