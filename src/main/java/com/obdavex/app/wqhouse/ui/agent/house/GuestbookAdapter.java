/*
 * Binds guestbook entries to list rows, inflating a layout only for new rows and caching its views
 * in a ViewHolder stored as the row's tag. Each row shows the sender's avatar, a name that falls
 * back to the phone number, the entry date and its content, plus a call icon that dials the
 * sender.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.entity.GuestbookEntityWrapper.GuestbookEntity;

import java.util.List;

public class GuestbookAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's later edits to this list appear in rows the
     * next time the list view rebinds them.
     */
    private List<GuestbookEntity> guestbooks;

    public GuestbookAdapter(List<GuestbookEntity> guestbooks) {
        this.guestbooks = guestbooks;
    }

    @Override
    public int getCount() {
        return guestbooks.size();
    }

    @Override
    public Object getItem(int position) {
        return getGuestbook(position);
    }

    public GuestbookEntity getGuestbook(int position) {
        return guestbooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever an entry is inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already carries its ViewHolder, so findViewById runs only on
        // first inflation; the tag read below serves both paths.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_house_leave_word, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        final GuestbookEntity guestbook = getGuestbook(position);
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(guestbook.getFrom_user().getPic()),
                viewHolder.headerImage, ImageOptions.getHeaderOptions());
        String name = guestbook.getFrom_user().getName();
        // TextUtils.isEmpty treats null and "" alike, so a sender with no name is shown by phone
        // number.
        String displayName = TextUtils.isEmpty(name) ? guestbook.getFrom_user().getPhone(): name;
        ViewHelper.setTextSafe(viewHolder.nameText, displayName);
        ViewHelper.setTextSafe(viewHolder.timeText, guestbook.getAdd_date());
        // The listener is replaced on every bind so a recycled row dials the phone of the entry it
        // now shows, not of the entry it was first built for.
        viewHolder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.dialPhone(parent.getContext(), guestbook.getFrom_user().getPhone());
            }
        });
        ViewHelper.setTextSafe(viewHolder.wordText, guestbook.getContent());
        return convertView;
    }

    private class ViewHolder {
        private ImageView callIcon;
        private TextView timeText;
        private TextView nameText;
        private ImageView headerImage;
        private TextView wordText;

        public ViewHolder(View convertView) {
            this.callIcon = (ImageView) convertView.findViewById(R.id.ivCall);
            this.timeText = (TextView) convertView.findViewById(R.id.txtTime);
            this.nameText = (TextView) convertView.findViewById(R.id.txtName);
            this.headerImage = (ImageView) convertView.findViewById(R.id.ivHeader);
            this.wordText = (TextView) convertView.findViewById(R.id.txtWord);
        }
    }
}
