/*
 * Shows a horizontal strip of image cards for a list whose elements can be of different types.
 * Activity entries from a building detail and project article entries each supply one picture URL
 * and a title, which are drawn into the oval image and the title of an item_image row. Card size
 * is fixed when a holder is created, from the screen width and the list size at that moment. Taps
 * go to an optional ImageClickListener with the card view, the position and the raw element.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ProjectArticleEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class BuildImageAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;
    /**
     * Optional; while null, taps on cards do nothing.
     */
    ImageClickListener listener;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createImageHolder(viewGroup, viewType);
    }

    public BuildImageAdapter(List<T> items) {
        this.items = items;
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public ImageViewHolder createImageHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes from the XML are not
        // applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_image, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ImageViewHolder holder = (ImageViewHolder) viewHolder;
        final T t = items.get(position);

        // Stays empty when an element has no picture, and is still passed through toAbsoluteUrl to
        // the loader.
        String absoluteUrl = "";
        // Reset on every bind because holders are recycled: the plain image is always hidden and
        // the oval image and title are shown. An element of any other type gets only these resets,
        // with no new picture or text.
        holder.image.setVisibility(View.GONE);
        holder.ovalImage.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
        if (t instanceof BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean) {
            BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean activityBean = (BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean) t;
            // Activity entries use the first img_array URL, falling back to the img field when the
            // array is null or empty or its first URL is empty.
            if (activityBean.getImg_array() != null && activityBean.getImg_array().size() > 0) {
                absoluteUrl = activityBean.getImg_array().get(0).getUrl();
            }
            if(TextUtils.isEmpty(absoluteUrl)){
                absoluteUrl = activityBean.getImg();
            }
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(absoluteUrl), holder.ovalImage, ImageOptions.getLoadingOptions());
            ViewHelper.setTextSafe(holder.titleView, activityBean.getTitle());
        } else if (t instanceof ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean) {
            ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean listBean = (ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean)t;
            // Article entries use only the first pic_url_list entry.
            if(listBean.getPic_url_list() != null && listBean.getPic_url_list().size() > 0){
                absoluteUrl = listBean.getPic_url_list().get(0);
            }
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(absoluteUrl), holder.ovalImage, ImageOptions.getLoadingOptions());
            ViewHelper.setTextSafe(holder.titleView, listBean.getArticle_title());
        }

        // A new listener is set on each bind and captures the position and element from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position, t);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ImageClickListener<T> {
        void onItemClick(View view , int position, T t);
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView ovalImage;
        private TextView titleView;

        public ImageViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            ovalImage = (ImageView) view.findViewById(R.id.imageOval);
            titleView = (TextView)view.findViewById(R.id.txtImageTitle);

            int view_width;
            // With fewer than three items, two cards share the screen width minus 50dp; otherwise
            // it is divided by 2.2 so that part of a third card shows. On a 1080px screen at
            // density 3 (50dp = 150px) this gives 930 / 2 = 465px or 930 / 2.2 = 422px.
            if(items.size() < 3){
                view_width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(50.0F)) / 2;
            }else{
                view_width = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(50.0F)) / 2.2);
            }
            // Height keeps a 320:180 ratio. The integer division runs before 0.5f is added, so the
            // result is truncated: 465 * 180 / 320 = 261, and 261.5 casts back to 261.
            int view_height = (int) (view_width *  180 / 320 + 0.5f);

            // One params object is shared by both images, giving each the card size and a 15dp gap
            // on its right.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(view_width,view_height);
            layoutParams1.setMargins(0,0,ScreenUtil.dpToPx(15.0F),0);
            image.setLayoutParams(layoutParams1);
            ovalImage.setLayoutParams(layoutParams1);

            // The title takes the same width and height as the image and sits 5dp below it.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(view_width,view_height);
            layoutParams2.setMargins(0,ScreenUtil.dpToPx(5.0F),0,0);
            titleView.setLayoutParams(layoutParams2);

        }
    }
}
