/*
 * Backs a ListView that mixes city heading rows and selectable project rows, each held in an
 * AdapterItem whose type picks the layout and whose value is either a city name String or an
 * AssociatedProjectEntity. The caller's full list is kept in items, and filter rebuilds
 * filteredItems, which every positional method reads. Tapping a project row calls setSelected,
 * which stores the entity, records its index in filteredItems and refreshes the list, so only the
 * row with the matching id shows its check mark.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.AssociatedProjectEntityWrapper;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class AssociatedProjectAdapter extends BaseAdapter {
  /**
   * Type codes stored in AdapterItem.type and returned by getItemViewType; ListView uses them to
   * hand back a recycled row of the same kind.
   */
  public static final int TYPE_CITY = 0;
  public static final int TYPE_IDENTITY = 1;
  public static final int TYPE_OTHER = 2;

  private List<AdapterItem> items;
  /**
   * Rows currently shown. It starts as a separate copy of items, so filtering never changes the
   * caller's list.
   */
  private List<AdapterItem> filteredItems;
  private AssociatedProjectEntityWrapper.AssociatedProjectEntity selectedEntity;
  /**
   * Index into filteredItems as it stood at the last setSelected call that found a match. It
   * starts at 0 and keeps its old value when no match is found.
   */
  private int selectedPosition;

  public AssociatedProjectAdapter(List<AdapterItem> items) {
    this.items = items;
    filteredItems = new ArrayList<>();
    filteredItems.addAll(items);
  }

  /**
   * A null or blank query brings back every row, city headings included. Otherwise only project
   * rows whose name contains the trimmed query are kept, matched case-sensitively, and all city
   * headings are dropped. For example, query " Park " keeps a project named "West Park" but not
   * one named "west park".
   */
  public void filter(String query) {
    filteredItems.clear();
    if (query != null) {query=query.trim();}
    if (TextUtils.isEmpty(query)) {
      filteredItems.addAll(items);
    } else {
      for (AdapterItem item : items) {// 搜索项目
        if (item.type != TYPE_IDENTITY)
          continue;
        AssociatedProjectEntityWrapper.AssociatedProjectEntity entity = (AssociatedProjectEntityWrapper.AssociatedProjectEntity) item.value;
        if (entity.getName().contains(query)) {
          filteredItems.add(item);
        }
      }
    }
    notifyDataSetChanged();
  }

  public AssociatedProjectEntityWrapper.AssociatedProjectEntity getSelected() {
    return selectedEntity;
  }

  /**
   * Selection is matched by id, not by reference, so an entity from another list with the same id
   * counts. A null entity clears the selection but leaves selectedPosition unchanged.
   */
  public void setSelected(AssociatedProjectEntityWrapper.AssociatedProjectEntity entity) {
    this.selectedEntity = entity;
    if (entity != null) {// 设置选择位置
      for (int i = 0; i < filteredItems.size(); i++) {
        AdapterItem item = filteredItems.get(i);
        Object value = item.value;
        if (value != null && value instanceof AssociatedProjectEntityWrapper.AssociatedProjectEntity) {
          if (((AssociatedProjectEntityWrapper.AssociatedProjectEntity) value).getId() == entity.getId()) {
            selectedPosition = i;
            break;
          }
        }
      }
    }
    notifyDataSetChanged();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override
  public int getCount() {
    return filteredItems.size();
  }

  @Override
  public Object getItem(int position) {
    return itemAt(position);
  }

  public AdapterItem itemAt(int position) {
    return filteredItems.get(position);
  }

  /**
   * Ids are positions in filteredItems, so they change whenever filter runs.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return itemAt(position).type;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup parent) {
    // The view type is read before binding so that a recycled convertView is only reused for a row
    // of the same kind, which keeps the holder cast in each bind method valid.
    int itemViewType = getItemViewType(i);
    AdapterItem adapterItem = itemAt(i);
    View view = convertView;
    switch (itemViewType) {
      case TYPE_CITY: {
        view = bindCityView(parent.getContext(), view, adapterItem);
        break;
      }
      case TYPE_IDENTITY: {
        view = bindIdentityView(parent.getContext(), view, adapterItem);
        break;
      }
      default: {
        // 预留
        break;
      }
    }
    return view;
  }

  /**
   * Reuses the holder kept in the view's tag when a row is recycled. The click listener is set
   * again on each bind so that it always selects the entity now shown in the row.
   */
  private View bindIdentityView(Context context, View view, AdapterItem adapterItem) {
    final AssociatedProjectEntityWrapper.AssociatedProjectEntity entity =
        (AssociatedProjectEntityWrapper.AssociatedProjectEntity) adapterItem.value;
    IdentityHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.item_select_identity_type, null);
      holder = new IdentityHolder(view);
      view.setTag(holder);
    } else {
      holder = (IdentityHolder) view.getTag();
    }
    holder.label.setText(entity.getName());
    if (selectedEntity != null && entity.getId() == selectedEntity.getId()) {
      holder.check.setVisibility(View.VISIBLE);
    } else {
      holder.check.setVisibility(View.GONE);
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setSelected(entity);
      }
    });
    return view;
  }

  private View bindCityView(Context context, View view, AdapterItem adapterItem) {
    String cityName = (String) adapterItem.value;
    CityHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.item_associated_project_city, null);
      holder = new CityHolder(view);
      view.setTag(holder);
    } else {
      holder = (CityHolder) view.getTag();
    }
    ViewHelper.setTextSafe(holder.cityName, cityName);
    return view;
  }

  /**
   * One list row. type is one of the TYPE_ constants, and value is the data bound to it: a String
   * for TYPE_CITY and an AssociatedProjectEntity for TYPE_IDENTITY.
   */
  public static class AdapterItem {
    int type;
    Object value;
    View view;

    public AdapterItem(int type) {
      this.type = type;
    }

    public AdapterItem(int type, Object value) {
      this.type = type;
      this.value = value;
    }
  }

  private class IdentityHolder {
    private TextView label;
    private ImageView check;

    public IdentityHolder(View itemBody) {
      label = itemBody.findViewById(R.id.txtContent);
      check = itemBody.findViewById(R.id.ivCheck);
    }
  }

  private class CityHolder {
    TextView cityName;

    CityHolder(View view) {
      cityName = view.findViewById(R.id.txtCity);
    }
  }
}
