/*
 * Fills a list view with live-activity entries, one cell per entry showing a cover image, a title
 * and a status badge. getView reuses cells through a view holder stored in each view's tag, loads
 * the cover from an absolute URL and colours the badge by status. The adapter keeps the caller's
 * list reference rather than a copy, so later changes to that list appear after
 * notifyDataSetChanged.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.VideoLiveActListEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

/**
 * 直播间列表适配器
 */

public class LiveRoomAdapter extends BaseAdapter {

    private List<VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean> rooms;

    public LiveRoomAdapter(List<VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor fails here with a NullPointerException.
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    public VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean getRoom(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    private class RoomViewHolder{

        private TextView titleView;
        private TextView stateView;
        private ImageView coverView;
        private TextView beginTimeView;

        public RoomViewHolder(View view) {
            coverView = view.findViewById(R.id.ivImg);
            titleView = view.findViewById(R.id.txtTitle);
            stateView = view.findViewById(R.id.txtState);
            beginTimeView = view.findViewById(R.id.txtBeginTime);

            // Each cover takes half of the screen width left after subtracting 30dp. On a 1080px
            // screen where 30dp is 90px, width is (1080 - 90) / 2 = 495 and height is (int)(0.5614
            // × 495 + 0.5) = 278.
            int width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(30.0F)) / 2;
            coverView.getLayoutParams().width = width;
            coverView.getLayoutParams().height = (int) (0.5614035087719298 * width + 0.5);     // 57:32, rounded
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RoomViewHolder holder;

        // Inflation and holder creation happen only for a new cell, because a recycled view
        // already keeps its holder in the tag.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_live_room_list, null);
            holder = new RoomViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (RoomViewHolder) view.getTag();
        }

        VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean room = getRoom(i);

        // 设置缩略图
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(room.getCover_url()), holder.coverView, ImageOptions.getLoadingOptions());

        // 设置标题
        ViewHelper.setTextSafe(holder.titleView, room.getTitle());

        // 设置状态
        holder.beginTimeView.setVisibility(View.GONE);
        // The begin time was hidden just before this check because a recycled cell may still show
        // it, and only status 0 makes it visible again.
        if (room.getStatus() == 0) {
            ViewHelper.setTextSafe(holder.stateView, "");
            try {
                // For a value shaped like yyyy-MM-dd HH:mm:ss, characters 5 to 15 are MM-dd HH:mm,
                // which is shown with slashes. A null or shorter string throws, the catch swallows
                // the exception and the time stays hidden.
                ViewHelper.setTextSafe(holder.beginTimeView, room.getBegin_time().substring(5, 16).replace("-", "/"));
                holder.beginTimeView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            holder.stateView.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.normal_blue));
        } else if (room.getStatus() == 2) {
            ViewHelper.setTextSafe(holder.stateView, "");
            holder.stateView.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.mormal_gray));
        } else {
            // Every status other than 0 and 2 gets the red badge, and each branch sets a colour so
            // that a recycled cell never keeps the previous one.
            ViewHelper.setTextSafe(holder.stateView, "");
            holder.stateView.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.normal_red));
        }

        return view;
    }
}
