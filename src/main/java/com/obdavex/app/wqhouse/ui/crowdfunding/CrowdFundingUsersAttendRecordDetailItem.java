/*
 * Shows one row of up to five participation numbers in fixed text views and colours any number
 * equal to the lucky number red.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * 众筹参与的号码记录子项目
 */
public class CrowdFundingUsersAttendRecordDetailItem extends FrameLayout {

    private TextView numberView1;
    private TextView numberView2;
    private TextView numberView3;
    private TextView numberView4;
    private TextView numberView5;

    public CrowdFundingUsersAttendRecordDetailItem(Context context) {
        super(context);
        initViews();
    }

    public CrowdFundingUsersAttendRecordDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.item_crowdfunding_uers_attend_record_details, this);
        numberView1 = (TextView) view.findViewById(R.id.txtCrowdFundingAttendNumber1);
        numberView2 = (TextView) view.findViewById(R.id.txtCrowdFundingAttendNumber2);
        numberView3 = (TextView) view.findViewById(R.id.txtCrowdFundingAttendNumber3);
        numberView4 = (TextView) view.findViewById(R.id.txtCrowdFundingAttendNumber4);
        numberView5 = (TextView) view.findViewById(R.id.txtCrowdFundingAttendNumber5);
    }

    /**
     * The numbers array may hold at most five entries, or the index into the five views runs out
     * of range. Only the first numbers.length views are written; the others keep their layout
     * text. A view is turned red on a match but never reset, so this relies on a fresh item per
     * row.
     */
    public void bindNumbers(String[] numbers, String luckyNo) {

        String[] numberStrings = new String[]{"", "", "", "", ""};
        TextView[] numberViews = new TextView[]{numberView1, numberView2, numberView3, numberView4, numberView5};

        for (int i = 0; i < numbers.length; i++) {
            numberStrings[i] = numbers[i];

            // An empty or null lucky number marks nothing, even if an entry is empty.
            if (!TextUtils.isEmpty(luckyNo) && luckyNo.equals(numbers[i])) {
                numberViews[i].setTextColor(getResources().getColor(R.color.normal_red));
            }

            ViewHelper.setTextSafe(numberViews[i], numberStrings[i]);
        }
    }
}
