/*
 * Binds promotion entities to list rows that each show an image and a countdown view. The
 * constructor works out a 16:9 image height once, and each new row's holder applies it to the
 * picture container. getView reuses recycled rows through the holder in the view tag. It loads the
 * image from an absolute URL and then sets the countdown to a revealed state for awarded
 * promotions, or to a countdown between the start and end times.
 */
package com.obdavex.app.wqhouse.ui.home.promotion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.PromotionListEntityWrapper;
import com.obdavex.app.wqhouse.ui.promotion.PromotionCountDownView;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;

import java.util.List;

public class PromotionListAdapter extends BaseAdapter {
    private List<PromotionListEntityWrapper.PromotionListEntity> promotions;
    /**
     * Zero means no height override; the constructor always replaces it with the screen-derived
     * value.
     */
    private int itemHeight = 0;

    public PromotionListAdapter(List<PromotionListEntityWrapper.PromotionListEntity> promotions) {
        this.promotions = promotions;

        // 16:9 picture height
        itemHeight = (int) (ScreenUtil.getScreenWidth() * 0.5625F + 0.5F);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    public PromotionListEntityWrapper.PromotionListEntity getPromotion(int position){
        return promotions.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPromotion(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PromotionViewHolder viewHolder = null;
        // A new row is inflated only when nothing can be recycled, and its holder is stored as the
        // tag.
        if (convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.item_home_promotion_new, null);
            viewHolder = new PromotionViewHolder(convertView);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (PromotionViewHolder) convertView.getTag();
        }

        PromotionListEntityWrapper.PromotionListEntity promotion = getPromotion(position);

        // The image path is made absolute before it is passed to ImageLoader.
        String url = SystemUtils.toAbsoluteUrl(promotion.getImg());
        // Loaded with the shared loading options into the holder's picture view.
        ImageLoader.getInstance().displayImage(url, viewHolder.pic, ImageOptions.getLoadingOptions());

        // Both times are parsed into epoch milliseconds, which is the form updateCountdown takes.
        long startTime = DateUtil.parseDateTime(promotion.getStart_time()).getTime();
        long endTime = DateUtil.parseDateTime(promotion.getEnd_time()).getTime();
        // Stopped first, because a recycled row's view keeps whatever state it had for the
        // previous promotion.
        viewHolder.countDown.stopCountdown();
        // Awarded promotions show the revealed state instead of a countdown.
        if (promotion.isAward()){
            viewHolder.countDown.showRevealed();
        }else{
            viewHolder.countDown.updateCountdown(startTime, endTime);
        }

        return convertView;
    }


    /**
     * Holds the row's child views so each bind skips the lookups.
     */
    private class PromotionViewHolder{
        RelativeLayout picContainer;
        ImageView pic;
        PromotionCountDownView countDown;
        LinearLayout awardContainer;
        ImageView header;
        TextView luckNum;
        TextView luckUser;

        public PromotionViewHolder(View view) {
            picContainer = (RelativeLayout) view.findViewById(R.id.viewPicContainer);
            pic = (ImageView) view.findViewById(R.id.ivPic);
            countDown = (PromotionCountDownView) view.findViewById(R.id.promotionCountDownView);
            awardContainer = (LinearLayout) view.findViewById(R.id.viewAward);
            header = (ImageView) view.findViewById(R.id.ivHeader);
            luckNum = (TextView) view.findViewById(R.id.txtLuckNum);
            luckUser = (TextView) view.findViewById(R.id.txtLuckUser);

            // The height is applied once per inflated row, so recycled rows keep the 16:9 picture
            // container.
            if (itemHeight != 0){
                picContainer.getLayoutParams().height = itemHeight;
            }
        }
    }
}
