/*
 * Shows building entries in a ListView, each row a BuildListContentItemNew bound to one
 * BuildDetailEntity taken by position from the list given to the constructor. Rows are recycled
 * through a holder kept in the view tag. Tapping a row opens one of two detail screens, chosen by
 * the entry's preheat status.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;

import java.util.List;

public class BuildDetailAdapter extends BaseAdapter {

    /**
     * Held by reference and not copied, so the owner must call notifyDataSetChanged after changing
     * it.
     */
    private List<BuildDetailEntityWrapper.BuildDetailEntity> items;

    public BuildDetailAdapter(List<BuildDetailEntityWrapper.BuildDetailEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public BuildDetailEntityWrapper.BuildDetailEntity getItemAt(int position) {
        return items.get(position);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        NewBuildHolder holder = null;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_home_filter_build, null);
            holder = new NewBuildHolder(view);
            view.setTag(holder);
        } else {
            holder = (NewBuildHolder) view.getTag();
        }
        // Every setter runs on each bind, for new and recycled rows alike, so a reused row never
        // keeps the previous entry's settings.
        holder.contentItem.setShowAwaed(true);
        holder.contentItem.setData(getItemAt(position));
        holder.contentItem.setPageType(BuildListContentItemNew.TYPE_ONE);
        // A new listener replaces the old one on each bind, so a recycled row opens the entry it
        // now shows rather than the one it showed before.
        holder.contentItem.setOnItemClickListener(new BuildListContentItemNew.BuildListContentItemNewListener() {
            @Override
            public void onItemClick(BuildDetailEntityWrapper.BuildDetailEntity itemEntity) {
                // A preheat status of 1 opens PreBuildDetailActivityV2 and any other value opens
                // BuildDetailActivityV2; both get the id as a string, so id 42 is passed as "42".
                if(itemEntity.getPreheat_status()==1) {
                    PreBuildDetailActivityV2.entryActivity(parent.getContext(), itemEntity.getId() + "");
                }else{
                    BuildDetailActivityV2.entryActivity(parent.getContext(), itemEntity.getId() + "");
                }
            }
        });
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    private class NewBuildHolder {
        private BuildListContentItemNew contentItem;

        public NewBuildHolder(View view) {
            this.contentItem = (BuildListContentItemNew) view.findViewById(R.id.buildListContentItem);
        }
    }
}
