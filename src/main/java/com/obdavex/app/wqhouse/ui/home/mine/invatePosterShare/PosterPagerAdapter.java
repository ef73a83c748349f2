/*
 * Supplies the poster pages to the ViewPager and, as a CardSource, exposes each built page's
 * CardView to PosterPageController. items and cardViews are kept parallel: addItem appends a null
 * slot, instantiateItem fills it with the inflated card and destroyItem empties it again, so
 * getCardView gives null for pages the pager has dropped. Items of type "2" use the QR-code card
 * layout and all other types use the regular poster layout. The elevation of the first built card
 * becomes the base value for the scroll effects.
 */
package com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.ui.widget.autotext.AutofitTextView;

import java.util.ArrayList;
import java.util.List;

public class PosterPagerAdapter extends PagerAdapter implements CardSource {
    private List<PosterItem> items = new ArrayList<>();
    private List<CardView> cardViews = new ArrayList<>();

    /**
     * Stays 0 until a card is built, so getCardElevation returns 0 before then.
     */
    private float cardElevation;

    public void addItem(PosterItem item) {
        // The null slot keeps cardViews the same length as items, so a position indexes both
        // lists.
        cardViews.add(null);
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getCardElevation() {
        return cardElevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Positions outside 0 to getCount() - 1 throw from the list; positions inside return null
        // when that page is not built.
        return cardViews.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PosterItem posterItem = items.get(position);
        View itemLayout;
        if ("2".equals(posterItem.getType())) {
            itemLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.invate_poster_code_item, container, false);
            bindPosterCodeView(posterItem, itemLayout);
        } else {
            itemLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.invate_poster_item, container, false);
            bindPosterView(posterItem, itemLayout);
        }
        container.addView(itemLayout);

        CardView cardView = (CardView) itemLayout.findViewById(R.id.cardView);
        // Read once from the first card built; if the layout's elevation is 0 it is read again on
        // each build and stays 0.
        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        // Every card gets a maximum of 20, since the controller raises elevation well above the
        // base while scrolling.
        cardView.setMaxCardElevation(20);
        // Recorded so the controller can find this card by position.
        cardViews.set(position, cardView);

        return itemLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The slot is cleared so the controller skips this page until it is built again.
        cardViews.set(position, null);
    }

    /**
     * Fills the regular poster: name, title and tip text, the background image with a fallback
     * drawable, and the code image; image paths are made absolute before loading.
     */
    private void bindPosterView(PosterItem posterItem, View itemLayout) {
        RelativeLayout posterView = (RelativeLayout) itemLayout.findViewById(R.id.viewContent);
        ImageView ivBg = (ImageView) itemLayout.findViewById(R.id.ivBg);
        TextView txtName = (TextView) itemLayout.findViewById(R.id.txtName);
        TextView txtTitle = (TextView) itemLayout.findViewById(R.id.txtTitle);
        AutofitTextView txtTip = (AutofitTextView) itemLayout.findViewById(R.id.txtTip);
        ImageView ivCode = (ImageView) itemLayout.findViewById(R.id.viewCode);

        txtName.setText(posterItem.getUserName());
        txtTitle.setText(posterItem.getTitle());
        txtTip.setText(posterItem.getTip());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(posterItem.getPicUrl()),
                ivBg, ImageOptions.createFallbackOptions(R.drawable.poster_bg));
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(posterItem.getCodeUrl()),
                ivCode, ImageOptions.getLoadingOptions());
    }

    /**
     * Fills the QR-code card, showing the user name followed by a fixed label, the tip, the
     * background with its own fallback drawable, and the code image.
     */
    private void bindPosterCodeView(PosterItem posterItem, View itemLayout) {
        ImageView bgView = (ImageView) itemLayout.findViewById(R.id.ivBg);
        ImageView codeView = (ImageView) itemLayout.findViewById(R.id.ivCode);
        TextView txtName = (TextView) itemLayout.findViewById(R.id.txtName);
        TextView txtTip = (TextView) itemLayout.findViewById(R.id.txtTip);

        txtName.setText(posterItem.getUserName() + "的二维码名片");
        txtTip.setText(posterItem.getTip());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(posterItem.getPicUrl()),
                bgView, ImageOptions.createFallbackOptions(R.drawable.pic_poster_code_bg));
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(posterItem.getCodeUrl()),
                codeView, ImageOptions.getLoadingOptions());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by the root view that instantiateItem returned.
        return view == object;
    }

}
