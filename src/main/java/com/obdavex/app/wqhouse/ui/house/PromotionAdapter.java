/*
 * Lists promotion strings in rows that are recycled through a tagged PromotionViewHolder. Only the
 * first row shows the icon and an expand button. The button resizes the externally supplied
 * listView, multiplying or dividing its current height by 4, and flips the arrow icon. The
 * expanded flag is shared between the click handler and later getView calls, so rebinding row 0
 * shows the arrow that matches the current size.
 */
package com.obdavex.app.wqhouse.ui.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {
    private List<String> promotions;
    private View listView;
    /**
     * Starts collapsed. It is toggled only by the row-0 button and read when row 0 is bound to
     * choose the arrow.
     */
    private boolean expanded = false;
    private class PromotionViewHolder {
        private TextView textView;
        private ImageView imageView;
        private ImageView extendButton;

        public PromotionViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.promotion_text);
            imageView = (ImageView) view.findViewById(R.id.promotion_image);
            extendButton = (ImageView) view.findViewById(R.id.promotion_extend_btn);
        }
    }

    public PromotionAdapter(List<String> promotions, View listView) {
        this.promotions = promotions;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return getPromotion(position);
    }

    public String getPromotion(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_house_detail_promotion, null);
            holder = new PromotionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }

        // Only row 0 gets the toggle. The other rows use INVISIBLE rather than GONE, so the icon
        // and button still take up space in the layout.
        if (position == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.extendButton.setVisibility(View.VISIBLE);
            holder.extendButton.setImageResource(expanded ? R.drawable.pic_arrow_up : R.drawable.pic_arrow_down);

            holder.extendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView) v;
                    // Without a listView, a tap changes nothing, not even the arrow or the flag.
                    if (listView != null) {
                        // The cast requires listView to sit inside a LinearLayout; any other
                        // parent type throws ClassCastException here.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                        if (!expanded) {
                            // The new height is derived from the current measured height, not a
                            // stored one. For example, 100px becomes 400px on expand and 100px
                            // again on collapse.
                            params.height = listView.getHeight() * 4;
                            imageView.setImageResource(R.drawable.pic_arrow_up);
                            expanded = true;
                        } else {
                            params.height = listView.getHeight() / 4;
                            imageView.setImageResource(R.drawable.pic_arrow_down);
                            expanded = false;
                        }
                        // Setting the params again is what applies the new height and requests a
                        // new layout.
                        listView.setLayoutParams(params);
                    }
                }
            });
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.extendButton.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(promotions.get(position));
        return convertView;
    }
}
