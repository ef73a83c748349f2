/*
 * A list row view that fills itself from one participation order record. It shows the user's
 * picture, name with mobile, the attend count, city with IP, and the time. The constructors
 * inflate the row layout once and keep the child views, so setData can be called any number of
 * times on the same row, for example when a list reuses it.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;

public class CrowdFundingAttendRecordItem extends FrameLayout {
    private ImageView ivCrowdfundingClientHeader;
    private TextView txtCrowdfundingClientUserName;
    private TextView txtCrowdfundingClientAttendNum;
    private TextView txtCrowdfundingClientLocation;
    private TextView txtCrowdfundingClientAttendTime;

    public CrowdFundingAttendRecordItem(Context context) {
        super(context);
        initViews();
    }

    public CrowdFundingAttendRecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the parent attaches the layout's children straight to this FrameLayout,
        // so viewRoot is this view and the lookups below find the inflated children.
        View viewRoot = View.inflate(getContext(), R.layout.item_crowdfunding_attend_record, this);
        ivCrowdfundingClientHeader = (ImageView) viewRoot.findViewById(R.id.ivCrowdfundingClientHeader);
        txtCrowdfundingClientUserName = (TextView) viewRoot.findViewById(R.id.txtCrowdfundingClientUserName);
        txtCrowdfundingClientAttendNum = (TextView) viewRoot.findViewById(R.id.txtCrowdfundingClientAttendNum);
        txtCrowdfundingClientLocation = (TextView) viewRoot.findViewById(R.id.txtCrowdfundingClientLocation);
        txtCrowdfundingClientAttendTime = (TextView) viewRoot.findViewById(R.id.txtCrowdfundingClientAttendTime);
    }

    /**
     * Every call overwrites all five views, so a reused row never keeps text or a picture left
     * over from an earlier record.
     */
    public void setData(CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray orderArray) {
        String userHeaderImag = orderArray.getUser().getPic();

        // The stored picture path goes through toAbsoluteUrl before display, and Universal Image
        // Loader then loads it into the header view asynchronously with the shared header options.
        String imageUrl = SystemUtils.toAbsoluteUrl(userHeaderImag);
        ImageLoader.getInstance().displayImage(imageUrl, ivCrowdfundingClientHeader, ImageOptions.getHeaderOptions());

        // Java concatenation prints a null mobile as "null". A name N with mobile M shows as
        // "N(M)".
        ViewHelper.setTextSafe(txtCrowdfundingClientUserName, orderArray.getUser().getName() + "(" + orderArray.getMobile() + ")");
        // A missing count is shown as "0" instead of being passed on as null.
        String attendNum = orderArray.getNum() == null ? "0" : orderArray.getNum();
        ViewHelper.setTextSafe(txtCrowdfundingClientAttendNum, attendNum);
        // Shown as "city:ip"; as above, either part that is null appears as "null".
        ViewHelper.setTextSafe(txtCrowdfundingClientLocation, orderArray.getCity() + ":" + orderArray.getIp());
        ViewHelper.setTextSafe(txtCrowdfundingClientAttendTime, orderArray.getTime());
    }


}
