/*
 * Binds verified cards to rows built from item_agent_verify_card. Rows are recycled: a
 * CardViewHolder is made once for each inflated row and kept in its tag, and every getView call
 * fills that holder's views from the card at the given position.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.verify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.MyVerifyCardEntityWrapper;

import java.util.List;

public class CardListAdapter extends BaseAdapter{

    /**
     * The list is kept as passed in, not copied, and getCount and getCard read it directly.
     */
    private List<MyVerifyCardEntityWrapper.MyVerifyCardBean.CardlistBean> cards;
    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public CardListAdapter(List<MyVerifyCardEntityWrapper.MyVerifyCardBean.CardlistBean> cards){
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    public MyVerifyCardEntityWrapper.MyVerifyCardBean.CardlistBean getCard(int position){
        return cards.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_verify_card, null);
            holder = new CardViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in its tag above, so the view lookups
            // are not repeated.
            holder = (CardViewHolder) convertView.getTag();
        }

        MyVerifyCardEntityWrapper.MyVerifyCardBean.CardlistBean card = getCard(position);

        ViewHelper.setTextSafe(holder.timeView,card.getUse_time());
        ViewHelper.setTextSafe(holder.nameView, card.getTitle());
        // The card code is shown after a fixed label prefix.
        ViewHelper.setTextSafe(holder.orderNoView,"券号："+card.getCard_code());
        // The logo path goes through toAbsoluteUrl before ImageLoader loads it into the row's
        // ImageView using the card image options.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(card.getLogo_url()), holder.picView, ImageOptions.getCardOptions());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not identify a card across reloads.
        return position;
    }


    /**
     * Caches the four child views of one row so that getView can refill them without calling
     * findViewById again.
     */
    private class CardViewHolder {
        private TextView timeView;
        private TextView orderNoView;
        private ImageView picView;
        private TextView nameView;


        public CardViewHolder(View rootView) {
            orderNoView = (TextView) rootView.findViewById(R.id.txtOrderNo);
            nameView = (TextView) rootView.findViewById(R.id.txtName);
            picView = (ImageView) rootView.findViewById(R.id.ivPic);
            timeView = (TextView) rootView.findViewById(R.id.txtTime);

        }
    }

}
