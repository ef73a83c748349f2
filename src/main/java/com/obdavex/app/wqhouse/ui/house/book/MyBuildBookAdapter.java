/*
 * Adapts building bookings to rows showing the booking time, a state label and a building card
 * bound from building_vo. Rows are recycled through a holder kept in the view tag. A tap on the
 * row and a tap reported by the building card both open a building detail screen for building_id,
 * choosing the preheat variant when preheat_status is 1.
 */
package com.obdavex.app.wqhouse.ui.house.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyBuildBookEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.BuildListContentItemNew;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class MyBuildBookAdapter extends BaseAdapter {

	private class MyBuildBookViewHolder {
		public TextView stateView;
		public TextView timeView;
		public BuildListContentItemNew buildItem;

		public MyBuildBookViewHolder(View view) {
			super();
			stateView = (TextView) view.findViewById(R.id.txtState);
			timeView = (TextView) view.findViewById(R.id.txtTime);
			buildItem = (BuildListContentItemNew) view.findViewById(R.id.buildItem);
		}
	}

	/**
	 * Holds the caller's list reference, so the count and the items follow that list.
	 */
	private List<MyBuildBookEntityWrapper.MyBuildBookEntity.ListBean> buildings;

	public MyBuildBookAdapter(List<MyBuildBookEntityWrapper.MyBuildBookEntity.ListBean> buildings) {
		this.buildings = buildings;
	}

	@Override
	public int getCount() {
		return buildings.size();
	}

	@Override
	public Object getItem(int position) {
		return getBuild(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MyBuildBookEntityWrapper.MyBuildBookEntity.ListBean getBuild(int position) {
		return buildings.get(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		MyBuildBookViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_my_build_book, null);
			holder = new MyBuildBookViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyBuildBookViewHolder) convertView.getTag();
		}

		final MyBuildBookEntityWrapper.MyBuildBookEntity.ListBean build = getBuild(position);

		// create_time is shown exactly as the entity returns it.
		ViewHelper.setTextSafe(holder.timeView, build.getCreate_time());

		String stateText = "";
		if (build.getType() == 2)
			stateText = "";
		else if (build.getType() == 1)
			stateText = "";
		else
			stateText = "";
		ViewHelper.setTextSafe(holder.stateView, stateText);

		// The card is bound from building_vo; the click handlers below also read it, so it must be
		// non-null.
		holder.buildItem.setData(build.getBuilding_vo());
		// Listeners are set again on every getView call because a recycled row would otherwise
		// keep a listener bound to an earlier position's booking.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "" + building_id turns the id into the String the entry methods take.
				// preheat_status 1 opens PreBuildDetailActivityV2, and any other value opens
				// BuildDetailActivityV2.
				if (build.getBuilding_vo().getPreheat_status() == 1) {
					PreBuildDetailActivityV2.entryActivity(parent.getContext(), "" + build.getBuilding_id());
				} else {
					BuildDetailActivityV2.entryActivity(parent.getContext(), "" + build.getBuilding_id());
				}
			}
		});

		// The card's own click callback ignores the entity it reports and uses the same
		// building_id and preheat rule as the row click.
		holder.buildItem.setOnItemClickListener(new BuildListContentItemNew.BuildListContentItemNewListener() {
			@Override
			public void onItemClick(BuildDetailEntityWrapper.BuildDetailEntity entity) {
				if (build.getBuilding_vo().getPreheat_status() == 1) {
					PreBuildDetailActivityV2.entryActivity(parent.getContext(), "" + build.getBuilding_id());
				} else {
					BuildDetailActivityV2.entryActivity(parent.getContext(), "" + build.getBuilding_id());
				}
			}
		});

		return convertView;
	}

}
