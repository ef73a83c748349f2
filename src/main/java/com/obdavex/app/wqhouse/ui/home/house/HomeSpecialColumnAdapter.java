/*
 * Feeds a RecyclerView of special-column images. Each bind loads the column picture from its
 * absolute URL and forwards taps to an optional listener, along with the view, position and
 * column. Each holder's constructor sets the image size from how many columns exist. Fewer than
 * three split the width in halves, while three or more use the width divided by 2.2. The list is
 * stored as given, so the caller's later changes show up once the adapter is notified.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;

import java.util.List;

/**
 * 特色专栏的适配器
 */
public class HomeSpecialColumnAdapter extends RecyclerView.Adapter {
    private List<HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean> columns;

    /**
     * Optional; while it is null, taps do nothing.
     */
    SpecialColumnClickListener clickListener;

    public HomeSpecialColumnAdapter(List<HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean> columns) {
        this.columns = columns;
    }

    /**
     * Can be set before or after binding, because the click handler reads the field only at tap
     * time.
     */
    public void setOnItemClickListener(SpecialColumnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public SpecialColumnViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.item_image, null);
        return new SpecialColumnViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final SpecialColumnViewHolder columnHolder = (SpecialColumnViewHolder) holder;
        final HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean column = columns.get(position);

        ImageLoader.getInstance()
                .displayImage(SystemUtils.toAbsoluteUrl(column.getPic()), columnHolder.image, ImageOptions.getLoadingOptions());
        // Each bind sets a new listener that captures that bind's position and column, so the
        // reported position is the one from binding time.
        columnHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(columnHolder.itemView, position, column);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class SpecialColumnViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public SpecialColumnViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            int width;
            int height;
            // Size is fixed when the holder is created, using the list size at that moment. Take a
            // 1080 px screen where 50 dp is 150 px. With two columns, width is (1080-150)/2 = 465
            // and height is 465*170/326 = 242. With three or more, width is 930/2.2 = 422 and
            // height is 422*170/288 = 249.
            if (columns.size() < 3) {
                width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(50.0F)) / 2;
                height = (int) ((float) (width * 170 / 326) + 0.5f);
            } else {
                width = (int) ((double) (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(50.0F)) / 2.2);
                height = (int) ((float) (width * 170 / 288) + 0.5f);
            }

            //设置图片的宽高和右边距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // A 10 dp right margin separates neighbouring images.
            layoutParams.setMargins(0, 0, ScreenUtil.dpToPx(10.0F), 0);
            image.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the tapped item view, its bind-time position and its column.
     */
    public interface SpecialColumnClickListener {
        void onItemClick(View view,int position,HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean column);
    }
}
