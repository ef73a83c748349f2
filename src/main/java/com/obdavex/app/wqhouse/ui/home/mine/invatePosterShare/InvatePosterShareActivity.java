/*
 * Shows a screen of swipeable invitation posters loaded from the server, with actions to share a
 * poster image or an invite link. onCreate finds the views, wires the click handlers and the
 * first-visits hint, then requests the poster data. The response is kept in posterEntity and
 * turned into PosterItems for a PosterPagerAdapter, whose cards a PosterPageController scales,
 * raises and fades as the user swipes. Sharing a poster renders the visible card to a bitmap and
 * offers it to WeChat through Umeng; a successful share is reported to the server, and each tap on
 * a share target is logged as an analytics event.
 */
package com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.InviteRegisterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PosterShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invateRecord.MyInvateRecordActivity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class InvatePosterShareActivity extends BaseActivity {
    private NormalTitleBar titleBar;
    private ViewMulSwitcher switcher;

    private TextView adText;
    private TextView guideText;

    private ViewPager viewPager;
    private PosterPagerAdapter posterAdapter;
    private PosterPageController pageController;

    private TextView totalInviteText;
    private TextView wxInviteText;
    private TextView allInviteText;

    private RelativeLayout shadowView;
    private ImageView fingerView;

    private LoadingDialog loadingDialog;

    /**
     * Last loaded poster payload, null until the first successful load; a failed reload leaves the
     * previous value in place, and the click handlers that read it check for null first.
     */
    private PosterShareEntityWrapper.PosterShareEntity posterEntity;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before setupListeners, which uses the fields it fills, and loadPoster
        // comes last so the switcher and pager are ready when data arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invate_poster_share);

        initViews();
        setupListeners();
        loadPoster();
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);

        adText = (TextView) findViewById(R.id.txtAD);
        guideText = (TextView) findViewById(R.id.txtInvateGuide);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        totalInviteText = (TextView) findViewById(R.id.txtTotalInvate);
        wxInviteText = (TextView) findViewById(R.id.txtInvateWX);
        allInviteText = (TextView) findViewById(R.id.txtInvateALL);

        shadowView = (RelativeLayout) findViewById(R.id.viewShadow);
        fingerView = (ImageView) findViewById(R.id.ivFinger);

        //添加下划线
        guideText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        allInviteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Paint.setFlags replaces the whole flag set, including anti-aliasing, so anti-aliasing is
        // turned back on after the underline flag is set.
        guideText.getPaint().setAntiAlias(true);
        allInviteText.getPaint().setAntiAlias(true);
    }

    private void setupListeners() {
        // Pager height is the screen width, cast to whole pixels, plus 45 dp for the area under
        // the card; on a 1080-pixel-wide screen that is 1080 pixels plus the pixel value of 45 dp.
        int posterHeight = (int) (ScreenUtil.getScreenWidth() * 1f + 0.5f) + ScreenUtil.dpToPx(45f);
        viewPager.getLayoutParams().height = posterHeight;

        // The error state's reload action repeats the whole request, which rebuilds the adapter
        // and controller on success.
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPoster();
            }
        });

        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posterEntity == null)
                    return;
                // Opens the invitation guide page with an empty title.
                NormalWebActivity.enterActivity(getSelfActivity(), "",
                        posterEntity.getInvitation_guide_url(), true);
            }
        });

        totalInviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record screen gets three strings: the two wallet counts and the reward text,
                // or three zeros when no data has loaded yet.
                String[] strData;
                if (posterEntity == null) {
                    strData = new String[]{"0", "0", "0"};
                } else {
                    strData = new String[]{"" + posterEntity.getNo_open_wallet_num(),
                            "" + posterEntity.getOpen_wallet_num(),
                            posterEntity.getReward_amount_local()};
                }
                MyInvateRecordActivity.entryActivity(getSelfActivity(), strData,
                        posterEntity == null ? null : posterEntity.getCommission_level_tab_switch(), 0);
            }
        });
        wxInviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter only exists after a successful load, so there is nothing to capture
                // before that.
                if (posterAdapter == null)
                    return;
                // Captures only the content view of the card at the pager's current position, not
                // the whole page.
                View posterView = posterAdapter.getCardView(viewPager.getCurrentItem()).findViewById(R.id.viewContent);
                posterView.setDrawingCacheEnabled(true);
                // The cache bitmap is copied because disabling the drawing cache on the next line
                // releases it.
                Bitmap bitmap = Bitmap.createBitmap(posterView.getDrawingCache());
                posterView.setDrawingCacheEnabled(false);

                showShareDialog2(bitmap);
            }
        });
        allInviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite();
            }
        });
        // Tapping the dimmed overlay dismisses the hint and stops its looping animation.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopFingerAnimation();
                shadowView.setVisibility(View.GONE);
            }
        });

        // The stored counter goes up by one each time this screen is created, and the hint shows
        // on the first five: a stored 0 becomes 1 and shows it, a stored 5 becomes 6 and hides it.
        int count = SessionManager.getInstance().getPostOpenTime();
        SessionManager.getInstance().setPostOpenTime(++count);

        if (count <= 5) {
            shadowView.setVisibility(View.VISIBLE);
            startFingerAnimation();
        } else {
            shadowView.setVisibility(View.GONE);
        }
    }

    private void loadPoster() {
        // Shows the loading state until the callback switches to content or error.
        switcher.showLoading();

        AppEnvironment.getInstance().getEntityHelper().getSharePictures(new ResponseCallback<PosterShareEntityWrapper>() {
            @Override
            public void onResponse(PosterShareEntityWrapper response) {
                handleResponse(response);
            }

            // Shows content even when the response carries no data; bindPoster then returns early
            // and the pager keeps whatever it showed before.
            public void handleResponse(PosterShareEntityWrapper response) {
                switcher.showContent();
                posterEntity = response.getData();
                bindPoster();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                switcher.showError();
            }
        }, getSelfActivity());
    }

    private void bindPoster() {
        if (posterEntity == null)
            return;
        // Fills the headline and the invite total text before the pages are built.
        ViewHelper.setTextSafe(adText, posterEntity.getShare_pic_title());
        ViewHelper.setTextSafe(totalInviteText, posterEntity.getInvited_broker_user_text());

        setupPosterPages(posterEntity.getShare_pic_list());
    }

    private void setupPosterPages(List<PosterShareEntityWrapper.PosterShareEntity.SharePicListBean> picList) {
        // A new adapter is built on every successful load, replacing the one from any earlier
        // load.
        posterAdapter = new PosterPagerAdapter();

        for (PosterShareEntityWrapper.PosterShareEntity.SharePicListBean picData : picList) {
            posterAdapter.addItem(new PosterItem.PosterItemBuilder().setUserName(posterEntity.getUser_name())
                    .setPicUrl(picData.getPic_url())
                    .setContent(picData.getPic_share_content().replace("\\n", "\n"))
                    .setMiniWxCode(posterEntity.getMini_wx_code())
                    .setType(picData.getType())
                    .build());
        }

        // The controller registers itself as a scroll listener on the pager in its constructor.
        pageController = new PosterPageController(viewPager, posterAdapter);
        // No card has been built yet at this point, so this only sets the flag that the scroll
        // callbacks read.
        pageController.setZoomed(true);
        pageController.setTransformEnabled(true);

        viewPager.setAdapter(posterAdapter);
        // The same controller also fades pages as a transformer; false keeps the normal drawing
        // order.
        viewPager.setPageTransformer(false, pageController);
        // Keeping three pages on each side built means their CardViews stay in the adapter's list,
        // so the controller finds them while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(30);
    }

    /**
     * Appends invitation_code, user_name and id as query parameters, using & when the URL already
     * has a query; for "/invite" the result starts "/invite?invitation_code=", for "/invite?a=1"
     * it starts "/invite?a=1&invitation_code=". A null url gives an empty string.
     */
    private String buildInviteUrl(String url, int id) {
        if (url == null)
            return "";
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        // Reads posterEntity and the login entity, so both must be loaded before this is called.
        return url + "invitation_code=" + SessionManager.getInstance().getLoginEntity().getInvitation_code() +
                "&user_name=" + posterEntity.getUser_name() +
                "&id=" + id;
    }

    /**
     * Requests the invite-link share data while a loading dialog is shown, then opens the shared
     * share screen with it; the dialog is dismissed on both success and error.
     */
    private void shareInvite() {
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());

        AppEnvironment.getInstance().getEntityHelper().getInviteRegisterShare(new ResponseCallback<InviteRegisterEntityWrapper>() {
            @Override
            public void onResponse(InviteRegisterEntityWrapper response) {
                handleResponse(response);
            }

            public void handleResponse(InviteRegisterEntityWrapper response) {
                loadingDialog.dismiss();
                // The share content is passed twice, once per content parameter, and the source
                // tag "4" and the trailing 1 are passed through as given.
                ShareUtilActivity.entryActivity(getSelfActivity(),
                        ShareUtilActivity.SHARE_SOURCE_INVITE_REGISTER, "",
                        response.getData().getShare_title(),
                        response.getData().getShare_content(),
                        response.getData().getShare_content(),
                        response.getData().getShare_sms_content(),
                        response.getData().getShare_url(),
                        response.getData().getShare_longurl(),
                        response.getData().getImg(),
                        "4",
                        1);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                loadingDialog.dismiss();
                // On failure the server's message is shown and no share screen opens.
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());
    }

    /**
     * Shows a dialog with two WeChat targets for the captured poster image; each target starts the
     * share, logs its analytics event and closes the dialog.
     */
    private void showShareDialog2(Bitmap bitmap) {
        View contentView = View.inflate(getSelfActivity(), R.layout.dialog_share_wx, null);
        LinearLayout wxCircle = (LinearLayout) contentView.findViewById(R.id.viewWXCircle);
        LinearLayout wxFriend = (LinearLayout) contentView.findViewById(R.id.viewWX);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), contentView);
        dialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim);
        dialog.show();

        final UMImage shareImage = new UMImage(getSelfActivity(), bitmap);
        // The image serves as its own thumbnail.
        shareImage.setThumb(shareImage);

        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(InvatePosterShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(shareImage).setCallback(shareListener).share();
                // Chat shares are logged as type 1 and Moments shares below as type 0, matching
                // recordShare.
                recordShare(1);
                dialog.dismiss();
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getSelfActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareImage).setCallback(shareListener).share();
                recordShare(0);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only a completed share is reported to the server; errors are just logged when a throwable is
     * given, and start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            HouseLog.debug("plat", "platform" + share_media);
            reportShare();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                HouseLog.debug("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Each call logs one event with a new upper-case UUID and an empty id; the event key is chosen
     * by type, and types other than 0 and 1 log nothing.
     */
    private void recordShare(int type) {
        //Statistics
        //type 0微信朋友圈 1微信
        String uuid = UUID.randomUUID().toString().toUpperCase();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("uuid", uuid);
        switch (type) {
            case 0:
                AnalyticsManager.getInstance().onEventWithParams("360", map);
                break;
            case 1:
                AnalyticsManager.getInstance().onEventWithParams("359", map);
                break;
        }
    }

    /**
     * Reports a completed share for the logged-in user's phone with source "4" and an empty third
     * value; success needs no handling, and only a failure is shown as a toast.
     */
    private void reportShare() {
        AppEnvironment.getInstance().getEntityHelper().postUserShareLog(SessionManager.getInstance().getLoginEntity().getPhone(),
                "4", "", new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        ToastUtils.showToast(msg);
                    }

                    public void handleResponse(EntityWrapper response) {
                    }
                }, getSelfActivity());
    }

    private void startFingerAnimation() {
        // Moves the finger from its own position to the left by twice its own width.
        TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -2,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        transAnim.setDuration(1500);
        // Loops without end, so the overlay's click handler must clear it.
        transAnim.setRepeatCount(Animation.INFINITE);

        fingerView.setAnimation(transAnim);
    }

    private void stopFingerAnimation() {
        // Clearing the view's animation is how the loop is stopped.
        fingerView.setAnimation(null);
    }

    /**
     * Opens the screen without extras; it loads everything itself.
     */
    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, InvatePosterShareActivity.class);
        context.startActivity(intent);
    }
}
