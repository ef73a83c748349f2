/*
 * Renders a card for one city activity. The card sizes its image as a 69:25 banner based on the
 * screen width. setData then fills in the image, the title and a formatted date range, and makes
 * the whole card open the activity's detail screen.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.CityActivitiesEntityWrapper;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.OvalImageView;

public class HomeActivityItem extends FrameLayout {


    private OvalImageView picView;
    private TextView titleView;
    private TextView timeView;
    /**
     * The context is kept for the click handler, which starts the detail screen from it.
     */
    private Context context;
    public HomeActivityItem(@NonNull Context context) {
        super(context);
        initView(context);
    }
    public HomeActivityItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){
        this.context=context;
        inflate(context, R.layout.item_home_act, this);
        picView = (OvalImageView)findViewById(R.id.ivActPic);
        titleView= (TextView)findViewById(R.id.txtActTitle);
        timeView = (TextView)findViewById(R.id.txtActTime);
        // The image spans the screen width minus 40 dp, and its height is 25/69 of that width,
        // rounded; a 1000 px width gives 362.3 + 0.5, truncated to 362 px.
        int width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(40.0F);
        picView.getLayoutParams().width= width;
        picView.getLayoutParams().height= (int) (((double)25/69)*width+0.5);
    }

    /**
     * Each call replaces the previous click listener, so a reused card opens the item it last
     * showed.
     */
    public void setData(final CityActivitiesEntityWrapper.CityActivitiesEntity.ListBean item){
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(item.getImg()),this.picView, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(titleView,item.getTitle());
        ViewHelper.setTextSafe(timeView,"活动时间:"+ DateUtil.normalize(item.getStart_time())+"~"+DateUtil.normalize(item.getEnd_time()));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as a string, built by concatenating it with an empty string.
                NewEventTeamDetailActivity.entryActivity(context,item.getId()+"");
            }
        });
    }


}
