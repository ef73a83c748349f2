/*
 * Binds a list of message entities to recycled list rows, keeping each row's child views in a
 * holder stored in the row's tag. For each row, the message type string picks where the picture
 * URL and content text come from: the linked reservation, guestbook, order, payment or house, an
 * activity, a coupon, a crowdfund, or just the message's own content. It then fills the time,
 * title and content views and starts an async image load. It also shows or hides the status icon
 * and the four type labels. The list is kept by reference, not copied, so the caller's later
 * changes to it show up here.
 */
package com.obdavex.app.wqhouse.ui.home.msg;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.image.BitmapProcessor;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper;

import java.util.List;

public class MessageAdapter2 extends BaseAdapter {
    
    /**
     * Read directly by getCount and getEntity, so it must be non-null, and positions are indexes
     * into it.
     */
    private List<MessageEntityWrapper.MessageEntity> messages;
    
    public MessageAdapter2(List<MessageEntityWrapper.MessageEntity> messages) {
        this.messages = messages;
    }
    
    @Override
    public int getCount() {
        return messages.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }
    
    public MessageEntityWrapper.MessageEntity getEntity(int position) {
        return messages.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder's findViewById lookups happen only once per new
            // row.
            convertView = View.inflate(parent.getContext(), R.layout.item_new_normal_msg_item, null);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        
        MessageEntityWrapper.MessageEntity entity = getEntity(position);
        if (entity != null) {
            // Both stay empty when the type matches no case, or when a lookup below throws before
            // assigning.
            String pic = "", content = "";

            // A switch on a String throws NullPointerException if getType() returns null.
            switch (entity.getType()) {
                case "1":{
                        // Any exception is swallowed, for example a message whose getReservation()
                        // returns null. If pic is assigned and the title lookup then throws, the
                        // picture is kept and the content stays empty.
                        try {
                            pic = entity.getReservation().getHouse().getMainPicUrl();
                            content = entity.getReservation().getHouse().getHouseTilte();
                        } catch (Exception ignored) {}

                        break;
                    }
                case "2":{
                        try {
                            pic = entity.getGuestbook().getHouse().getMainPicUrl();
                            content = entity.getGuestbook().getHouse().getHouseTilte();
                        } catch (Exception ignored) {}

                        break;
                    }
                case "3":{
                        try {
                            pic = entity.getOrder().getHouse().getMainPicUrl();
                            content = entity.getOrder().getHouse().getHouseTilte();
                        } catch (Exception ignored) {}

                        break;
                    }
                case "4":{
                        try {
                            // Activity, coupon and crowdfund images go through
                            // SystemUtils.toAbsoluteUrl; the house-based cases use getMainPicUrl
                            // as it is.
                            pic = SystemUtils.toAbsoluteUrl(entity.getAct().getImg());
                            content = entity.getAct().getTitle();
                        } catch (Exception ignored) {
                        }
    
                        break;
                    }

                case "5":{
                        try {
                            // Coupons show the message's own content text, not a title from the
                            // coupon.
                            pic = SystemUtils.toAbsoluteUrl(entity.getCoupon().getCardInfo().getLogo_url());
                            content = entity.getContent();
                        } catch (Exception ignored) {
                        }
    
                        break;
                    }
                case "6":{
                        try {
                            pic = entity.getPayment().getHouse().getMainPicUrl();
                            content = entity.getPayment().getHouse().getHouseTilte();
                        } catch (Exception ignored) {}

                        break;
                    }
                case "11":{
                        try {
                            pic = entity.getHouse().getMainPicUrl();
                            content = entity.getHouse().getHouseTilte();
                        } catch (Exception ignored) {}

                        break;
                    }
                case "13":{
                        try {
                            pic =  SystemUtils.toAbsoluteUrl(entity.getCrowdfund().getImg());
                            content = entity.getContent();
                        } catch (Exception ignored) {
                        }

                        break;
                    }
                case "17":{
                        try {
                            // Type 17 has no picture, so the image loader gets an empty URI.
                            pic = "";
                            content = entity.getContent();
                        } catch (Exception ignored) {}

                        break;
                    }
            }
            
            // Built again on every bind and used only for type 5 (coupon logos). It decodes as
            // RGB_565, scales EXACTLY, shows pic_default_card while loading, for an empty URI or
            // on failure, caches in memory and on disk, and post-processes with BitmapProcessor.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                    .showImageOnLoading(R.drawable.pic_default_card)
                    .showImageForEmptyUri(R.drawable.pic_default_card)
                    .showImageOnFail(R.drawable.pic_default_card)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .postProcessor(new BitmapProcessor())
                    .build();
    
            ViewHelper.setTextSafe(holder.timeView, entity.getAdd_date());
            ViewHelper.setTextSafe(holder.titleView, entity.getTitle());
            ViewHelper.setTextSafe(holder.contentView, content);
            // Type 5 uses the options above; every other type uses the shared
            // ImageOptions.getLoadingOptions().
            ImageLoader.getInstance().displayImage(pic, holder.picView, !"5".equals(entity.getType()) ? ImageOptions.getLoadingOptions() : options);
            // The state icon is shown only when status is "1".
            setViewVisible(holder.stateView, "1".equals(entity.getStatus()));
            // Exactly one of the four labels shows per row. Type 1 shows bookView, 11 shows
            // houseView, 6 shows payView, and every other type, including unmatched ones, shows
            // actView.
            setViewVisible(holder.actView, !"1".equals(entity.getType()) && !"11".equals(entity.getType()) & !"6".equals(entity.getType()));
            setViewVisible(holder.bookView, "1".equals(entity.getType()));
            setViewVisible(holder.houseView, "11".equals(entity.getType()));
            setViewVisible(holder.payView, "6".equals(entity.getType()));
        }
        
        return convertView;
    }
    
    /**
     * GONE rather than INVISIBLE, so hidden labels take no space in the row.
     */
    private void setViewVisible(View v, boolean visible) {
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }
    
    /**
     * Caches the row's child views. It is created once per inflated row and reused through the
     * view tag.
     */
    private class MessageViewHolder {
        private TextView bookView;
        private TextView payView;
        private TextView actView;
        private TextView houseView;
    
        private TextView timeView;
        private ImageView picView;
        private TextView titleView;
        private TextView contentView;
        private ImageView stateView;
        
        public MessageViewHolder(View convertView) {
            this.bookView = (TextView) convertView.findViewById(R.id.txtBook);
            this.payView = (TextView) convertView.findViewById(R.id.txtPay);
            this.actView = (TextView) convertView.findViewById(R.id.txtAct);
            this.houseView= (TextView) convertView.findViewById(R.id.txtHouse);

            this.timeView = (TextView) convertView.findViewById(R.id.txtTime);
            this.picView = (ImageView) convertView.findViewById(R.id.ivPic);
            this.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
            this.contentView = (TextView) convertView.findViewById(R.id.txtContent);
            this.stateView = (ImageView) convertView.findViewById(R.id.ivState);
        }
    }
}
