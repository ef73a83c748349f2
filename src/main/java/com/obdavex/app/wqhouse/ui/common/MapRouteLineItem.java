/*
 * Compound view that inflates the route summary layout and fills it from a route: the title, the
 * travel time, the total distance and, for transit routes, an extra walking-distance line with a
 * divider. updateRoute picks the duration by route type and calls showRouteSummary, which resets
 * the walking line and divider to hidden, so the bus case shows them again after that call.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.Date;

public class MapRouteLineItem extends FrameLayout {

    private LinearLayout headLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView distanceView;
    private View lineView;
    private TextView walkDistanceView;
    private ImageView arrowView;

    public MapRouteLineItem(Context context) {
        super(context);
        initViews();
    }

    public MapRouteLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View v = View.inflate(this.getContext(), R.layout.item_map_route_line, this);
        headLayout = (LinearLayout) v.findViewById(R.id.viewMapHead);
        titleView = (TextView) v.findViewById(R.id.txtMapTitle);
        timeView = (TextView) v.findViewById(R.id.txtMapTime);
        distanceView = (TextView) v.findViewById(R.id.txtMapDistance);
        lineView = v.findViewById(R.id.viewLine);
        walkDistanceView = (TextView) v.findViewById(R.id.txtMapWalkDis);
        arrowView = (ImageView) v.findViewById(R.id.ivArrow);
    }

    /**
     * type must match the class of line, since each case casts it. An unknown type leaves every
     * view unchanged except the arrow, and a null type throws. showCustImg set to true hides the
     * arrow; false shows it.
     */
    public void updateRoute(RouteLine line, int walkDist, String type, boolean showCustImg) {

        if (showCustImg) {
            arrowView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(VISIBLE);
        }

        switch (type) {
            case "BUS":
                MassTransitRouteLine massline = (MassTransitRouteLine) line;
                DateUtil.parseDateTime(massline.getArriveTime());
                new Date();

                showRouteSummary(line, walkDist, massline.getDuration());

                walkDistanceView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                break;
            case "CAR":
                showRouteSummary(line, walkDist, ((DrivingRouteLine) line).getDuration());
                break;
            case "WALK":
                showRouteSummary(line, walkDist, ((WalkingRouteLine) line).getDuration());
                break;
            default:

                break;
        }
    }

    private void showRouteSummary(RouteLine line, int walkDist, long allduration) {
        String title = line.getTitle();
        ViewHelper.setTextSafe(titleView, title);

        // Duration is handled as seconds. 5400 gives hour 1 and (5400 % 3600) / 60 = 30, so the
        // text is 1小时30分钟. 1500 gives hour 0 and shows 25分钟, and anything under 60 shows 0分钟.
        long hour = allduration / 3600;
        if (hour <= 0)
            ViewHelper.setTextSafe(timeView, (allduration / 60) + "分钟");
        else
            ViewHelper.setTextSafe(timeView, hour + "小时" + (allduration % 3600) / 60 + "分钟");
        // Distance is divided as a double, so 12345 shows as 12.345公里 rather than being rounded.
        ViewHelper.setTextSafe(distanceView, (double) line.getDistance() / 1000 + "公里");
        // walkDist is shown in metres as given; for example, 300 gives 步行300米.
        ViewHelper.setTextSafe(walkDistanceView, "步行" + walkDist + "米");
        walkDistanceView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }
}
