/*
 * Pager adapter that cycles a list of deals across a long run of pages, so the pager can be swiped
 * in either direction. Each page is a freshly built deal card that carries its position label.
 */
package com.obdavex.app.wqhouse.ui.home.yongduoduo;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdavex.app.wqhouse.model.entity.MyDealDetailEntityWrapper;

import java.util.List;

public class DealDataPagerAdapter extends PagerAdapter {

    /**
     * Held by reference. Indexes are taken modulo its size, so it must not be empty when a page is
     * built.
     */
    List<MyDealDetailEntityWrapper.MyDealDetailEntity> deals;
    boolean clickable = true;

    public DealDataPagerAdapter(List<MyDealDetailEntityWrapper.MyDealDetailEntity> entities) {
        deals = entities;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public int getCount() {
        // A single deal gets one page and cannot wrap. Three deals give 6000 pages that cycle
        // through the list.
        return deals.size() == 1 ? deals.size() : deals.size() * 2000;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MyDealDetailEntityWrapper.MyDealDetailEntity entity = deals.get(position % deals.size());
        DealDataItem dealDataItem = new DealDataItem(container.getContext());

        // Position 4 with three deals uses index 1 and is labelled "2/3".
        dealDataItem.bindData(entity, clickable, position % deals.size() + 1 + "/" + deals.size());

        container.addView(dealDataItem);

        return dealDataItem;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
