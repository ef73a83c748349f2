/*
 * Shows IdentityTypes2.IdentityType entries with a check icon on the selected one. Unlike the
 * building adapters, it attaches no click handling. The selection comes from outside through
 * setSelectedType, which redraws the rows, and is read back with getSelectedType.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;

import java.util.List;

public class IdentityTypeAdapter extends BaseAdapter {
    List<IdentityTypes2.IdentityType> types;

    /**
     * Null until setSelectedType is called, so no row shows the check icon.
     */
    private IdentityTypes2.IdentityType selectedType;


    @Override
    public Object getItem(int position) {
        return getEntityAt(position);
    }

    public IdentityTypeAdapter(List<IdentityTypes2.IdentityType> types) {
        this.types = types;
    }

    public void setSelectedType(IdentityTypes2.IdentityType selectedType) {
        this.selectedType = selectedType;
        // Rebinds all visible rows so the old check disappears and the new one appears.
        this.notifyDataSetChanged();
    }

    public IdentityTypes2.IdentityType getSelectedType() {
        return selectedType;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    public IdentityTypes2.IdentityType getEntityAt(int position) {
        return types.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final IdentityViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_select_identity_type, null);
            holder = new IdentityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IdentityViewHolder) convertView.getTag();
        }

        final IdentityTypes2.IdentityType type = getEntityAt(position);
        holder.contentText.setText(getEntityAt(position).getName());

        // Reference comparison: the list's object must be the very one passed to setSelectedType.
        // IdentityTypes2 returns the same cached instances from getIdentityTypes and
        // findIdentityType, so objects taken from both match.
        if (type == selectedType) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space on unselected rows.
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class IdentityViewHolder {
        private TextView contentText;
        private ImageView checkIcon;

        public IdentityViewHolder(View convertView) {
            contentText = (TextView) convertView.findViewById(R.id.txtContent);
            checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
        }
    }
}
