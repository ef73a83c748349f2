/*
 * Adapts a list of bookings to rows that show the house card, the booking date and a coloured
 * status label. Rows are recycled through a view holder stored as the view tag, and the position
 * doubles as the item id.
 */
package com.obdavex.app.wqhouse.ui.house.book;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.MyBookEntityWrapper;
import com.obdavex.app.wqhouse.ui.house.HouseListItem;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class MyBookAdapter extends BaseAdapter{
	
	private class MyBookViewHolder{
		public TextView stateView;
		public TextView timeView;
		public HouseListItem houseItem;
		
		public MyBookViewHolder(View view){
			super();
			stateView = (TextView)view.findViewById(R.id.txtState);
			timeView = (TextView)view.findViewById(R.id.txtTime);
			houseItem = (HouseListItem)view.findViewById(R.id.houseListItem);
		}
	}
	
	/**
	 * Holds the caller's list reference, so getCount follows that list's current size.
	 */
	private List<MyBookEntityWrapper.MyBookEntity> books;
	
	public MyBookAdapter(List<MyBookEntityWrapper.MyBookEntity> books){
		this.books = books;
	}
	
	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return getBook(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MyBookEntityWrapper.MyBookEntity getBook(int position){
		return books.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyBookViewHolder holder;
		if(convertView == null){
			// New rows are inflated once and get a holder; recycled rows reuse the holder from
			// their tag and skip the findViewById lookups.
			convertView = View.inflate(parent.getContext(), R.layout.item_my_book, null);
			holder = new MyBookViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (MyBookViewHolder)convertView.getTag();
		}
		
		final MyBookEntityWrapper.MyBookEntity book = getBook(position);
		
		holder.houseItem.bindData(book.getHouse());
		
		ViewHelper.setTextSafe(holder.timeView, book.getAdd_date());
		
		// The status picks both text and colour: "0" is blue, "1" and "2" are green, and "3" is
		// grey. Any other status keeps the red default colour with no label text. getStatus() must
		// be non-null, because a switch on a null String throws NullPointerException.
		String stateText = "";
		String stateColor = "#E53935";
		switch (book.getStatus()) {
		case "0":
			stateText = "顾问已确认";
			stateColor = "#3F8CFF";
			break;
		case "1":
		case "2":
			stateText = "预约成功";
			stateColor = "#4CAF50";
			break;
		case "3":
			stateText = "已取消";
			stateColor = "#999999";
			break;
		default:
			break;
		}
		
		holder.stateView.setTextColor(Color.parseColor(stateColor));
		ViewHelper.setTextSafe(holder.stateView, stateText);
		
		return convertView;
	}

}
