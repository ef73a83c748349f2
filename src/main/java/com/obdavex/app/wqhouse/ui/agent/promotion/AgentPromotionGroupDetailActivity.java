/*
 * Shows one promotion, taken from the "promotionListEntity" Intent extra, as a header above a
 * paged list of users who signed up for it. The header holds the title, a countdown label, times,
 * place, image, and the sign code as both text and a QR bitmap. onCreate reads the extra, adds the
 * inflated header to the list and finds the views. It then calls bindListeners, which installs the
 * page loader and fills the header, and then refreshList, which triggers the first load. onResume
 * and onPause record timestamps and report view and leave events, sending the stay time with the
 * leave event.
 */
package com.obdavex.app.wqhouse.ui.agent.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallalix.zxing.activity.QrCodeEncoder;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.PromotionListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SignUserListEntityWrapper;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import java.util.Date;
import java.util.List;

public class AgentPromotionGroupDetailActivity extends BaseActivity {
    private FrameLayout topView;
    private ImageView backView;
    private TextView locationView;
    private TextView promotionTimeView;
    private TextView peopleView;
    private TextView activityTitleView;
    private ImageView picView;
    private TextView timeView;
    private PromotionListEntityWrapper.PromotionListEntity promotion;
    private PagingNewListView pagingListView;
    private TextView clientNumView;
    private TextView qrNumView;
    private ImageView qrView;
    /**
     * Wall-clock milliseconds set in onResume. Its difference from pauseTime is the reported stay
     * time: resume at 1000 and pause at 6000 gives "5000".
     */
    private long resumeTime = 0;
    private long pauseTime = 0;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later method dereferences promotion without a null check, so callers must launch
        // through entryActivity or otherwise supply this extra.
        promotion = (PromotionListEntityWrapper.PromotionListEntity) getIntent().getSerializableExtra("promotionListEntity");
        setContentView(R.layout.activity_agent_promotion_group_detail);
        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
        // The header is inflated with no parent and added as a ListView header, so it scrolls
        // together with the sign-up rows.
        View headerView = View.inflate(getSelfActivity(),R.layout.view_agent_promotion_group_detail_header,null);
        pagingListView.getListView().addHeaderView(headerView);
        clientNumView = (TextView) findViewById(R.id.txtClientNum);

        qrNumView = (TextView) findViewById(R.id.txtQrNum);
        qrView =(ImageView) findViewById(R.id.ivQr);

        topView = (FrameLayout) findViewById(R.id.viewTop);
        locationView = (TextView) findViewById(R.id.txtPromotionLocation);
        promotionTimeView = (TextView) findViewById(R.id.txtPromotionTime);
        peopleView = (TextView) findViewById(R.id.txtPromotionPeople);
        activityTitleView = (TextView) findViewById(R.id.txtActivityTitle);
        timeView = (TextView) findViewById(R.id.txtTime);
        backView = (ImageView) findViewById(R.id.ivBack);
        picView = (ImageView) findViewById(R.id.ivPic);
        if (Build.VERSION.SDK_INT >= 19) {
            // translucent status bar: the header also covers the status bar height
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Below SDK 19 the status bar is not translucent, and the height from the layout file
            // is kept.
            topView.getLayoutParams().height = ScreenUtil.dpToPx(180.0F) + ScreenUtil.getStatusBarHeight();
        }
        // bindListeners must run first so the paging loader is installed before reload asks it for
        // a page.
        bindListeners();
        refreshList();
    }

    @Override
    public void onResume() {
        // The timestamp is taken before the view event is reported, so the stay time measured in
        // onPause starts here.
        resumeTime = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageAADAgentActivityDetail.EVENT_AAD_AGENT_ACTIVITY_DETAIL_V_0);
        super.onResume();
    }


    @Override
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        // The stay time is passed as the first vararg, which reportEvent places in stay_time. Only
        // the leave event carries it.
        reportEvent(ReportConfigs.PageAADAgentActivityDetail.EVENT_AAD_AGENT_ACTIVITY_DETAIL_V_1,(pauseTime - resumeTime) + "");
        super.onPause();
    }

    /**
     * Builds one analytics record for this page and queues it with the ReportRecordHelper
     * singleton. The broker id is the logged-in user's id, or an empty string when no login entity
     * exists. Only the first extra argument is used, and any further ones are ignored. The act id
     * always comes from promotion, so this must not run before onCreate has set it.
     */
    private void reportEvent(String eventCode,String... paras){
        UserOperateActionEntity.UserOperateActionBean bean = new UserOperateActionEntity.UserOperateActionBean();
        bean.setPage(ReportConfigs.PageAADAgentActivityDetail.PAGE_AAD_AGENT_ACTIVITY_DETAIL);
        bean.setPage_action_code(eventCode);
        bean.setBroker_user_id(SessionManager.getInstance().getLoginEntity()!=null?SessionManager.getInstance().getLoginEntity().getId():"");
        bean.setStay_time(paras.length>0?paras[0]:"");
        bean.setAct_id(promotion.getId());

        ReportRecordHelper.getInstance().addEvent(bean);
    }

    private void refreshList() {
        pagingListView.reload();
    }

    private void bindListeners() {
        // The client count is taken from the promotion entity passed in, not from the loaded list,
        // so it does not change as pages arrive.
        ViewHelper.setTextSafe(clientNumView, promotion.getSignin_usernum()+"");

        pagingListView.setShowEmpty(true);
        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {

            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                ResponseCallback responseCallback = new ResponseCallback<SignUserListEntityWrapper>() {
                    @Override
                    public void onResponse(SignUserListEntityWrapper entityWrapper) {
                        handleSignUsers(entityWrapper);

                    }

                    public void handleSignUsers(SignUserListEntityWrapper signUserListEntityWrapper) {
                        // The wrapper's data list is handed over as-is, and the list then builds
                        // its adapter through createAdapter.
                        callback.onSuccess(signUserListEntityWrapper.getData());
                    }

                    @Override
                    public void onErrorResponse(String errorNo, String errorMsg) {
                        // The list is told about the failure first, and then the server's message
                        // is shown as a toast.
                        callback.onError(errorMsg);

                        ToastUtils.showToast(errorMsg);
                    }
                };
                AppEnvironment.getInstance().getEntityHelper().getSignUserList(promotion.getId(),paging, responseCallback, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List data) {

                // Each page's adapter is given the promotion id along with the rows.
                return new SignUserListAdapter(data, promotion.getId());
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before navigation so the event is queued while this page
                // is still in front.
                reportEvent(ReportConfigs.PageAADAgentActivityDetail.EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_0);
                NewEventTeamDetailActivity.entryActivity(getSelfActivity(), promotion.getId());
            }
        });
        // Header data is bound here, at the end of bindListeners, so it is filled in during
        // onCreate before the first page loads.
        bindPromotionData();
    }

    /**
     * Picks the countdown label from the current time and the promotion's start and end times.
     * Before the start, it shows a red label with days until the start. After the end, it shows a
     * grey label. In between, it shows a red label with days until the end. Example: if the start
     * is already past and the end is two days away, distanceEndTime is negative, and millisToDays
     * receives its negation, that is two days of milliseconds.
     */
    private void bindPromotionData() {
        Date nowDate = new Date();
        long now = nowDate.getTime();
        long startTime = DateUtil.parseDateTime(promotion.getStart_time()).getTime();
        long endTime = DateUtil.parseDateTime(promotion.getEnd_time()).getTime();

        long distanceStartTime = startTime - now;
        long distanceEndTime = now - endTime;

        if (distanceStartTime > 0) {
            long days = DateUtil.millisToDays(distanceStartTime);
            ViewHelper.setBackgroundKeepPadding(timeView, R.drawable.pic_promotion_label_red);
            ViewHelper.setTextSafe(timeView, "" + days + "");
        } else {
            if (distanceEndTime > 0) {
                ViewHelper.setBackgroundKeepPadding(timeView, R.drawable.pic_promotion_label_grey);
                ViewHelper.setTextSafe(timeView, "");//已结束
            } else {
                long days = DateUtil.millisToDays(-distanceEndTime);
                ViewHelper.setBackgroundKeepPadding(timeView, R.drawable.pic_promotion_label_red);
                ViewHelper.setTextSafe(timeView, "" + days + "");
            }
        }

        ViewHelper.setTextSafe(activityTitleView, promotion.getTitle());
        // When nobody has checked in, only the sign-in count is shown. Otherwise the sign-in and
        // check-in counts are joined into one string.
        if (promotion.getCheckin_usernum() == 0) {
            ViewHelper.setTextSafe(peopleView, promotion.getSignin_usernum() + "");
        } else {
            ViewHelper.setTextSafe(peopleView, promotion.getSignin_usernum() + "" + promotion.getCheckin_usernum() + "");
        }
        String startTimeStr = DateUtil.normalize(promotion.getStart_time());
        String endTimeStr = DateUtil.normalize(promotion.getEnd_time());
        // The start and end strings are normalized separately and then concatenated into a single
        // line.
        String time = startTimeStr + "" + endTimeStr;
        ViewHelper.setTextSafe(promotionTimeView, time);
        ViewHelper.setTextSafe(locationView, promotion.getPlace());
        // The relative image path is made absolute before loading, and loading options supply the
        // placeholder.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(promotion.getImg()), picView, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(qrNumView,promotion.getSign_code());


        // The QR image encodes content built from the same sign code that is shown as text just
        // above it. The bitmap is created on the main thread during onCreate.
        String content = QrCodeHandler.buildQrContent(promotion.getSign_code(),"");
        Bitmap bitmap = QrCodeEncoder.createQrBitmap(content);
        qrView.setImageBitmap(bitmap);
    }


    /**
     * Static launcher that stores the entity under the key onCreate reads. The entity travels as a
     * Serializable extra.
     */
    public static void entryActivity(Context context, PromotionListEntityWrapper.PromotionListEntity promotionListEntity) {
        Intent intent = new Intent(context, AgentPromotionGroupDetailActivity.class);
        intent.putExtra("promotionListEntity", promotionListEntity);
        context.startActivity(intent);
    }


}
