package com.obdavex.app.wqhouse.ui.home.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.analytics.WalletStatusHolder;
import com.obdavex.app.wqhouse.model.entity.GetWalletStatusEntityWrapper;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

/**
 * Menu grid of the mine tab: an icon and a title per item. The wallet item (type 10) also shows
 * the wallet status text that the last wallet reply stored in WalletStatusHolder.
 */
public class MineGridAdapter extends BaseAdapter {

    /**
     * One menu entry. Two entries are equal when title, icon and type match, so a fresh entry
     * built with the same values finds and removes the one in the list.
     */
    public static class MineGridItem {
        private String title;
        private int iconRes;
        private int badgeType;

        public MineGridItem(String title, int iconRes, int badgeType) {
            this.title = title;
            this.iconRes = iconRes;
            this.badgeType = badgeType;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBadgeType() {
            return badgeType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MineGridItem)) {
                return false;
            }
            MineGridItem other = (MineGridItem) o;
            return iconRes == other.iconRes && badgeType == other.badgeType
                    && (title == null ? other.title == null : title.equals(other.title));
        }

        @Override
        public int hashCode() {
            return 31 * (31 * (title == null ? 0 : title.hashCode()) + iconRes) + badgeType;
        }
    }

    private List<MineGridItem> items;

    public MineGridAdapter(List<MineGridItem> items) {
        this.items = items;
    }

    public void setItems(List<MineGridItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public MineGridItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_mine_grid, null);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView titleView = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView tipView = (TextView) convertView.findViewById(R.id.txtTip);

        MineGridItem item = getEntry(position);
        iconView.setImageResource(item.getIconRes());
        ViewHelper.setTextSafe(titleView, item.getTitle());

        GetWalletStatusEntityWrapper.GetWalletStatusEntity walletStatus = WalletStatusHolder.getInstance().getWalletStatus();
        if (item.getBadgeType() == 10 && walletStatus != null && walletStatus.getWallet_code() != 3 && walletStatus.getWallet_code() != 6) {
            // Code 3 and 6 are an opened wallet; any other code shows its message under the title.
            tipView.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(tipView, walletStatus.getWallet_msg());
        } else {
            tipView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
