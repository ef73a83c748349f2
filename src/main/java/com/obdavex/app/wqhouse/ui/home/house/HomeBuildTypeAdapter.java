/*
 * Shows a grid of home-page shortcut entries. The constructor keeps only entries whose id is one
 * of "12" to "16". getView inflates or reuses a cell and passes it to bindBuildType, which picks a
 * fallback label and icon from the id. A title and image supplied by the entry take precedence
 * over those fallbacks. The filtered list is built once, so later changes to the caller's list do
 * not reach the adapter.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘分类的适配器
 */
public class HomeBuildTypeAdapter extends BaseAdapter {
    /**
     * Filtered copy owned by the adapter; getCount, getItem and getView all index into it.
     */
    private List<HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean> items;

    public HomeBuildTypeAdapter(List<HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean> list){
        filterBuildTypes(list);
    }


    /**
     * Walks the list in order and copies matching entries, duplicates included, into a new list;
     * the list must not be null. For example, ids "3", "12", "15", "12" leave "12", "15", "12" in
     * that order.
     */
    private void filterBuildTypes(List<HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean> list){

        List<HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean> resultList
                = new ArrayList<HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean>();

        for(HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean obj:list){
            switch (obj.getId()){
                case "12": //帮我找房
                case "13": //房贷计算
                case "14": //我的佣金
                case "15": //赚积力宝
                case "16": //全球馆
                    resultList.add(obj);
                    break;
                default:
                    break;
            }
        }

        // The field takes the new list, not the caller's, so the two are independent from here on.
        items = resultList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getBuildType(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not follow an entry when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuildTypeViewHolder holder;
        // A fresh cell gets a new holder stored in its tag, and a recycled cell gets its holder
        // back from the tag, so findViewById runs once per cell.
        if(convertView == null){
            convertView = View.inflate(parent.getContext(),R.layout.item_home_gridview,null);
            holder = new BuildTypeViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (BuildTypeViewHolder)convertView.getTag();
        }

        HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean buildType = getBuildType(position);

        bindBuildType(holder.icon, holder.text, buildType);
        return convertView;
    }

    /**
     * Indexes the list directly, so positions outside 0 to getCount()-1 throw.
     */
    public HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean getBuildType(int position){
        return items.get(position);
    }

    private void bindBuildType(ImageView imgViewIcon, TextView txtViewText, com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean buildType){
        // A missing entry is replaced by an empty bean so the rest of the method can still read
        // its fields.
        if(buildType == null){
            buildType = new com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean();
        }

        // Fallback label and placeholder drawable, kept when the id matches no case below.
        String text = "自定义";
        int imgDefaultIcon = R.drawable.pic_home_normal_icon;

        // Maps the id to a default label and drawable, and some ids share a result. For example,
        // "7" and "15" both give 赚积力宝 with the zjlb icon, and "10" and "14" both give 我的佣金.
        switch (buildType.getId()){
            case "1":
                text = "刚需";
                imgDefaultIcon = R.drawable.pic_home_gx_icon;
                break;
            case "2":
                text = "商铺写字楼";
                imgDefaultIcon = R.drawable.pic_home_spxzl_icon;
                break;
            case "3":
                text = "旅游养生";
                imgDefaultIcon = R.drawable.pic_home_lyys_icon;
                break;
            case "6":
                text = "海外置业";
                imgDefaultIcon = R.drawable.pic_home_hwzy_icon;
                break;
            case "7":
            case "15":
                text = "赚积力宝";
                imgDefaultIcon = R.drawable.pic_home_zjlb_icon;
                break;
            case "8":
                text = "邀请注册";
                imgDefaultIcon = R.drawable.pic_home_yqzc_icon;
                break;
            case "9":
                text = "推荐报备";
                imgDefaultIcon = R.drawable.pic_home_tjbb_icon;
                break;
            case "10":
            case "14":
                text = "我的佣金";
                imgDefaultIcon = R.drawable.pic_home_wdyj_icon;
                break;
            case "11":
                text = "好房好店";
                imgDefaultIcon = R.drawable.pic_home_gx_icon;
                break;
            case "12":
                text = "帮我找房";
                imgDefaultIcon = R.drawable.pic_home_gx_icon;
                break;
            case "13":
                text = "房贷计算";
                imgDefaultIcon = R.drawable.pic_home_gx_icon;
                break;
            case "16":
                text = "全球馆";
                imgDefaultIcon = R.drawable.pic_home_gx_icon;
                break;
            default:
                break;
        }

        // The entry's image path is made absolute and loaded into the icon, with the id-based
        // drawable passed to ImageOptions.createOptions.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(buildType.getImg()),imgViewIcon, new ImageOptions().createOptions(imgDefaultIcon));
        // A null or empty title falls back to the id-based label. For example, id "13" with an
        // empty title shows 房贷计算.
        ViewHelper.setTextSafe(txtViewText, TextUtils.isEmpty(buildType.getTitle())?text:buildType.getTitle());
    }

    /**
     * Caches the views of one item_home_gridview cell, found once when the cell is inflated.
     */
    public class BuildTypeViewHolder{
        LinearLayout layout;
        ImageView icon;
        TextView text;

        public BuildTypeViewHolder(View item){
            layout = (LinearLayout)item.findViewById(R.id.viewLayout);
            icon = (ImageView)item.findViewById(R.id.ivIcon);
            text = (TextView)item.findViewById(R.id.txtText);
        }
    }
}
