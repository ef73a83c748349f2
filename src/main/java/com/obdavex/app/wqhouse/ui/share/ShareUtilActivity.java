/*
 * Shows a share board with three targets, WeChat Moments, WeChat friend and SMS, and sends a
 * title, description, link and thumbnail through the Umeng social share SDK. Callers use the
 * static entryActivity overloads, which check the content and pack it into intent extras. onCreate
 * first requires the RECEIVE_SMS permission, then initViews parses the extras, builds the grid and
 * sends each tap to onShareItemClick. That either downloads the image on a worker thread (WeChat
 * friend with a mini program) or calls doShare directly. doShare tags the link with a fresh UUID
 * and invite code, picks the media, fires analytics and starts the share, and the listener returns
 * the outcome to the caller as result extras.
 */
package com.obdavex.app.wqhouse.ui.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Long2ShortUrlEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.BitmapUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one share request per instance: parseIntent fills the fields from the launch intent, and
 * doShare, reportShare and the track methods read them later, so parsing must finish before any
 * grid tap can fire.
 */
public class ShareUtilActivity extends Activity {

    /**
     * Values of the share_source extra; trackShareEvent maps them to analytics families, with 0
     * and 1 sharing one family and 2 and 3 another, while 12 to 15 match no case and record
     * nothing.
     */
    public static final int SHARE_SOURCE_HOUSE_DETAIL = 0;
    public static final int SHARE_SOURCE_HOUSE_LOOT_SUCCESS = 1;
    public static final int SHARE_SOURCE_PROMOTION_DETAIL = 2;
    public static final int SHARE_SOURCE_CARD_LOOT_SUCCESS = 3;
    public static final int SHARE_SOURCE_HOUSE_AREA = 4;
    public static final int SHARE_SOURCE_AD = 5;
    public static final int SHARE_SOURCE_BUILD_DETAIL = 6;
    public static final int SHARE_SOURCE_BUILD_DETAIL_MICRO = 7;
    public static final int SHARE_SOURCE_BUILD_DETAIL_360 = 8;
    public static final int SHARE_SOURCE_BUILD_DETAIL_CUSTOM = 9;
    public static final int SHARE_SOURCE_BUILD_LIST = 10;
    public static final int SHARE_SOURCE_INVITE_REGISTER = 11;
    public static final int SHARE_SOURCE_BUILD_DETAIL_DISCOUNT = 12;
    public static final int SHARE_SOURCE_BUILD_DETAIL_UNIVERSAL_MARKETING = 13;
    public static final int SHARE_SOURCE_BROKER_COLLEGE = 14;
    public static final int SHARE_SOURCE_BUILDTYPE_DETAIL = 15;

    private static String logTag = "ShareUtilActivity";
    /**
     * Extra keys written by entryActivityForResult and read back by parseIntent; both sides use
     * these constants, so a key's spelling only has to be consistent, not meaningful.
     */
    private static final String KEY_SHARE_SOURCE = "share_source";
    private static final String KEY_SHARE_SOURCE_ID = "share_source_id";
    private static final String KEY_SHARE_TITLE = "share_title";
    private static final String KEY_SHARE_CONTENT = "share_cotent";
    private static final String KEY_SHARE_URL = "share_url";
    private static final String KEY_SHARE_LONG_URL = "share_long_url";
    private static final String KEY_SHARE_IMG_URL = "share_imgUrl";
    private static final String KEY_SHARE_SINGLE_TITLE = "share_single_title";
    private static final String KEY_SHARE_SMS_CONTENT = "share_sms_content";
    private static final String KEY_SHARE_FROM = "share_from";
    private static final String KEY_SHARE_TYPE = "share_type";
    /**
     * Shared by the image download path and the SMS short-URL path; each showLoading call
     * overwrites the reference, and onPause or the SMS callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;


    private GridView gridView;
    private View rootView;
    private View layoutView;
    private List<Map<String, Object>> shareItems;
    private SimpleAdapter adapter;
    private int shareSource;

    /**
     * Parallel to itemLabels: the grid position equals the array index and is passed on as the
     * channel, so the order must stay Moments, friend, SMS to match SHARE_TYPE_WEIXIN_CIRCLE,
     * SHARE_TYPE_WEIXIN and SHARE_TYPE_SMS.
     */
    private int[] itemIcons = {R.drawable.selector_share_wxpyq_press, R.drawable.selector_share_weixin_press, R.drawable.selector_share_message_press};
    private String[] itemLabels = {"朋友圈","微信好友", "短信"};
    /**
     * These start as empty strings, but parseIntent replaces them with getStringExtra results,
     * which are null for missing keys, so later code tests them with TextUtils.isEmpty rather than
     * equals.
     */
    private String title = "";
    private String content = "";
    private String url = "";
    private String longUrl = "";
    private String imgUrl = "";
    private String singleTitle = "";
    private String smsContent = "";
    private String from = "";
    /**
     * Read from the share_type extra with default 0; values 1 to 8 turn on the mini program path
     * in parseIntent, and 1 also changes the mini program id and the SMS text.
     */
    private int shareType = 0;
    /**
     * Channel ids, used both as grid positions in onShareItemClick and as values of the platform
     * field that the track methods compare against.
     */
    public static final int SHARE_TYPE_WEIXIN_CIRCLE = 0;
    public static final int SHARE_TYPE_WEIXIN = 1;
    public static final int SHARE_TYPE_SMS = 2;
    public static final int SHARE_TYPE_SINA = 3;
    /**
     * Both are set only by parseIntent for share types 1 to 8; isMiniProgram sends WeChat friend
     * taps through shareAfterDownload and selects the UMMin branch in doShare.
     */
    String miniProgramPath = "";
    boolean isMiniProgram = false;

    /**
     * Regenerated on each doShare call and put both into the shared link and into the analytics
     * parameters, so one share's event and link carry the same value.
     */
    private String shareUuid = "";

    /**
     * Collects the result extras handed to setResult: isImageShare, shareType and shareResult,
     * which is "0" before the share starts, then "1" on success, "2" on error and "3" on cancel.
     */
    public Intent shareIntent = new Intent();

    /**
     * Captured once when the activity is constructed; it can be null, which doShare checks before
     * building the name prefix, and buildShareParams reads its fields.
     */
    private LoginEntityWrapper.LoginEntity currentUser = SessionManager.getInstance().getLoginEntity();
    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        // Every outcome sets RESULT_OK, and callers tell them apart only by the shareResult extra;
        // success is the one outcome that also calls reportShare.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            HouseLog.debug("plat", "platform" + platform);
            Log.e("eeeeeeeeeeeeee", " onResult");
            shareIntent.putExtra("shareResult", "1");
            reportShare();
            setResult(RESULT_OK, shareIntent);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("eeeeeeeeeeeeee", " onError");
            if (t != null) {
                HouseLog.debug("throw", "throw:" + t.getMessage());
            }
            // The throwable is only logged; nothing beyond the "2" result is reported.
            shareIntent.putExtra("shareResult", "2");
            setResult(RESULT_OK, shareIntent);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareIntent.putExtra("shareResult", "3");
            HouseLog.error("eeeeeeeeeeeeee", " onCancel");
            setResult(RESULT_OK, shareIntent);
        }

        // Nothing is done when the share starts; the "0" result set in doShare stays until another
        // callback replaces it.
        @Override
        public void onStart(SHARE_MEDIA arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // window has already been set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_layout);

        // Without RECEIVE_SMS a dialog explains the need; "cancel" finishes, and "confirm"
        // requests the permission and builds the board only if it is granted, finishing on any
        // denial.
        if (!PermissionUtils.hasPermissions(ShareUtilActivity.this,Manifest.permission.RECEIVE_SMS)){

            final ConfirmDialog confirmDialog = ConfirmDialog
                    .createDialog(ShareUtilActivity.this, "权限申请声明", "使用分享功能，需要赋予短信相关权限，否则此功能无法正常使用。", "取消",
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtils.requestPermissions(ShareUtilActivity.this, new String[]{Manifest.permission.RECEIVE_SMS},
                                    new PermissionUtils.PermissionCallback2() {
                                        @Override
                                        public void hasPermission(List<String> authorizedList, boolean isAll) {
                                            if (isAll){
                                                // isAll is true only when every requested permission
                                                // was granted; a partial grant ends the activity as
                                                // a denial would.
                                                initViews();
                                            }else {
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> deniedList, boolean isAll) {
                                            finish();
                                        }
                                    });
                        }
                    });
            // Tapping outside cannot close the dialog, so the user must pick a button; otherwise
            // the activity could stay open with the board never built.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
            // Returning here keeps initViews from running before the permission result arrives;
            // the callback calls it instead.
            return;
        }

        initViews();
    }

    /**
     * Runs once per activity, either straight from onCreate or from the permission callback, and
     * calls parseIntent first because getData, onShareItemClick and the listeners all depend on
     * the parsed fields.
     */
    private void initViews() {
        parseIntent();
        rootView = findViewById(R.id.share_root_view);
        // Tapping the dimmed area around the board closes it with the same fade used on back
        // press.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.umeng_socialize_fade_in,
                        R.anim.umeng_socialize_fade_out);
            }
        });

        layoutView = findViewById(R.id.share_layout);
        gridView = (GridView)findViewById(R.id.share_grid_view);
        // The list must exist before getData, which appends to it instead of creating it.
        shareItems = new ArrayList<>();
        getData();
        // The keys "image" and "text" must match the map keys getData puts, or the adapter leaves
        // the item views empty.
        String[] form = new String[] {"image", "text"};
        int[] to = new int[] {R.id.share_image, R.id.share_text};
        adapter = new SimpleAdapter(this, shareItems, R.layout.share_item, form, to);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(logTag, "position:" + position);
                onShareItemClick(shareSource, position);
            }
        });

        Log.d(logTag, "onCreate:");
        showAnimation();

    }


    /**
     * A missing share_source gives -1, which matches no case in trackShareEvent, so such a share
     * records no analytics event.
     */
    private void parseIntent() {
        shareSource = getIntent().getIntExtra(KEY_SHARE_SOURCE, -1);
        shareSourceId = getIntent().getStringExtra(KEY_SHARE_SOURCE_ID);
        title = getIntent().getStringExtra(KEY_SHARE_TITLE);
        content = getIntent().getStringExtra(KEY_SHARE_CONTENT);
        url = getIntent().getStringExtra(KEY_SHARE_URL);
        longUrl = getIntent().getStringExtra(KEY_SHARE_LONG_URL);
        imgUrl = getIntent().getStringExtra(KEY_SHARE_IMG_URL);
        singleTitle = getIntent().getStringExtra(KEY_SHARE_SINGLE_TITLE);
        smsContent = getIntent().getStringExtra(KEY_SHARE_SMS_CONTENT);
        from = getIntent().getStringExtra(KEY_SHARE_FROM);
        shareType = getIntent().getIntExtra(KEY_SHARE_TYPE, 0);
        // share types 1-8 are shared to WeChat as a mini program page
        switch (shareType) {
            case 1:
                // Share type 1 reads the invitation code straight from the session login entity
                // rather than from shareSourceId.
                miniProgramPath = "pages/home?invitationCode=" + SessionManager.getInstance().getLoginEntity().getInvitation_code();
                isMiniProgram = true;
                break;
            case 2:
                // For example, type 3 with id "42" gives
                // "/packageChild/pages/builds/buildDetail?id=42&is_build=1"; any type outside 1 to
                // 8, including the default 0, leaves the path empty and isMiniProgram false.
                miniProgramPath = "/packageChild/pages/builds/houseDetail?id=" + shareSourceId;
                isMiniProgram = true;
                break;
            case 3:
                miniProgramPath = "/packageChild/pages/builds/buildDetail?id=" + shareSourceId + "&is_build=1";
                isMiniProgram = true;
                break;
            case 4:
                miniProgramPath = "/packageChild/pages/builds/houseList?id=" + shareSourceId;
                isMiniProgram = true;
                break;
            case 5:
                miniProgramPath = "/packageChild/pages/builds/buildDetail?id=" + shareSourceId + "&is_build=0";
                isMiniProgram = true;
                break;
            case 6:
                miniProgramPath = "pages/home?id=" + shareSourceId + "&type=14&is_build=1";
                isMiniProgram = true;
                break;
            case 7:
                miniProgramPath = "pages/home?id=" + shareSourceId + "&type=14&is_build=0";
                isMiniProgram = true;
                break;
            case 8:
                miniProgramPath = "pages/home?id=" + shareSourceId + "&type=6";
                isMiniProgram = true;
                break;
        }
    }

    /**
     * Filled by parseIntent and so may become null; each track method turns null back into an
     * empty string before adding it to its parameters.
     */
    private String shareSourceId = "";

    /**
     * Only a WeChat friend share of a mini program needs the image as a downloaded bitmap; every
     * other tap wraps imgUrl as a URL-based UMImage, or passes null when it is empty so doShare
     * uses the launcher icon.
     */
    private void onShareItemClick(int shareSource, int position) {

        if (position==SHARE_TYPE_WEIXIN&&isMiniProgram) {
            shareAfterDownload(position);
        } else {
            UMImage image = null;
            if (!TextUtils.isEmpty(imgUrl)) {
                image = new UMImage(ShareUtilActivity.this, imgUrl);
            }
            doShare(position, title, content, url, longUrl, image);
        }
    }

    /**
     * Downloads and compresses the image on a new thread, since it is network work, then posts
     * doShare to the main handler because ShareAction and the dialogs must run on the UI thread;
     * the loading dialog shown here is closed in onPause.
     */
    private void shareAfterDownload(final int channel) {
        loadingDialog = LoadingDialog.showLoading(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.getBitmapFromUrl(imgUrl);
                if (bitmap != null) {
                    // Compression runs only on a non-null bitmap; a failed download goes on with a
                    // null bitmap.
                    bitmap = BitmapUtil.compressBitmap(bitmap);
                }
                final UMImage image = new UMImage(ShareUtilActivity.this, bitmap);
                AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        doShare(channel, title, content, url, longUrl, image);
                    }
                });

            }
        }).start();

    }

    /**
     * Runs only after a successful share and only when a from value was given; it posts a share
     * log with the user's phone, the source and its id, and shows any error as a toast.
     */
    private void reportShare() {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        AppEnvironment.getInstance().getEntityHelper().postUserShareLog(SessionManager.getInstance().getLoginEntity().getPhone(), from, "" + shareSourceId, new ResponseCallback<EntityWrapper>() {

            @Override
            public void onResponse(EntityWrapper response) {

            }

            @Override
            public void onErrorResponse(String errCode, String errorStr) {
                ToastUtils.showToast(errorStr);
            }
        }, "");

        // Maps from to an integral type: "1" or "2" give "2", "3" gives "1", "5" gives "3", and
        // "4" or any other value gives empty, which skips the recharge; for example from "3" calls
        // rechargeUserIntegral with "1".
        String resourceType = "";
        if ("1".equals(from) || "2".equals(from)) {
            resourceType = "2";
        } else if ("3".equals(from)) {
            resourceType = "1";
        } else if ("4".equals(from)) {
            resourceType = "";
        } else if ("5".equals(from)) {
            resourceType = "3";
        }
        if (TextUtils.isEmpty(resourceType)) {
            return;
        }

        // Errors from the recharge call are ignored, and the share result already set on the
        // intent does not depend on it.
        AppEnvironment.getInstance().getEntityHelper().rechargeUserIntegral(resourceType, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {

            }

            @Override
            public void onErrorResponse(String errCode, String errorStr) {

            }

        }, "");

    }

    /**
     * The parameters shadow the title, content, url and longUrl fields. When the tagged longUrl is
     * non-empty it replaces url, so longUrl takes priority over url for every channel.
     */
    private void doShare(int mChannel, String title, String content, String url, String longUrl, final UMImage iconU) {
        Log.d(logTag, "title:" + title + " content:" + content + " t:" + this.title + " c:" + this.content + " url:" + url);
        UMImage icon = iconU;
        shareUuid = UUID.randomUUID().toString().toUpperCase();
        // Example: longUrl "page?a=1", uuid U, invite code K and an agency id give
        // "page?a=1&uuid=U&isSpecialShare=yes&invite_code=K"; an empty longUrl comes back empty
        // and url is kept.
        String s = appendInviteCode(appendUuid(longUrl, shareUuid));
        // With no image, the launcher icon decoded at a target density of 640 serves both as the
        // image and as its own thumbnail.
        if (icon == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTargetDensity = 640;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, options);
            icon = new UMImage(ShareUtilActivity.this, bitmap);
            icon.setThumb(icon);
        }
        if (!TextUtils.isEmpty(s)) {
            url = s;
        }
        final String finalC = content;
        final String finalT = title;
        final int channel = mChannel;
        final ShareAction shareAction = new ShareAction(ShareUtilActivity.this);
        if (TextUtils.isEmpty(singleTitle)) {
            final String description = finalT + "，" + finalC;
        } else {
            final String description = singleTitle;
        }

        // Reset before each share so a result from an earlier attempt in the same activity cannot
        // leak into this one.
        shareIntent.putExtra("isImageShare", "0");
        shareIntent.putExtra("shareResult", "0");


        switch (channel) {
            case SHARE_TYPE_WEIXIN_CIRCLE:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                // When title and content are both empty, only the image is shared instead of a web
                // card.
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)){
                    shareAction.withMedia(icon);
                } else {
                    final UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    web.setThumb(icon);  //缩略图
                    web.setDescription(content);//描述
                    shareAction.withMedia(web);
                }
                // platform must be set before trackShareEvent, which reads it and then resets it
                // to -1.
                platform = SHARE_TYPE_WEIXIN_CIRCLE;
                trackShareEvent();
                shareIntent.putExtra("shareType", "wxtimeline");
                break;
            case SHARE_TYPE_WEIXIN:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
                    shareAction.withMedia(icon);
                } else {
                    if (isMiniProgram) {
                        // The ENV_NAME_VALUE meta-data chooses the mini program account: Dev,
                        // Backed and Pre use the test id and turn on preview mode, any other value
                        // uses the production id, and share type 1 switches to the invite id in
                        // every environment.
                        String envName = DeviceInfoUtils.getMetaData(this, "ENV_NAME_VALUE");
                        String usId = "YOUR_PROD_MINI_PROGRAM_ID";// 生产环境
                        if("Dev".equals(envName)||"Backed".equals(envName)||"Pre".equals(envName)) {
                            usId = "YOUR_TEST_MINI_PROGRAM_ID"; // 开发 测试 预发布环境
                            Config.setMiniPreView();
                        }
                        if (shareType==1){
                            usId = "YOUR_INVITE_MINI_PROGRAM_ID";
                        }
                        UMMin umMin = new UMMin(url);
                        umMin.setThumb(icon);
                        // The name prefix is added only when there is a current user and the name
                        // is non-empty, so a missing name leaves the title unchanged.
                        String preName = currentUser != null ? "我是"+currentUser.getName()+"," : "";
                        if (currentUser!=null){
                            if (TextUtils.isEmpty(currentUser.getName())) preName = "";
                        }
                        umMin.setTitle(preName+title);
                        umMin.setDescription(content);
                        // Each mini program path built in parseIntent already contains "?", so
                        // joining with "&" adds the user parameters to the same query.
                        umMin.setPath(miniProgramPath+"&"+buildShareParams());
                        umMin.setUserName(usId);
                        shareAction.withMedia(umMin);
                    } else {
                        final UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(icon);  //缩略图
                        web.setDescription(content);//描述
                        shareAction.withMedia(web);
                    }
                }

                platform = SHARE_TYPE_WEIXIN;
                trackShareEvent();
                shareIntent.putExtra("shareType", "wxsession");
                break;
            case SHARE_TYPE_SMS://短信分享
                // SMS shares first turn the long link into a short one, showing the loading dialog
                // while the request runs; both callbacks close it and start the share.
                loadingDialog = LoadingDialog.showLoading(this);
                // The text is title plus "，" plus content, except share type 1 uses the title
                // alone; a non-empty smsContent replaces both.
                String contnent = (1 !=shareType?finalT + "，" + finalC:finalT);
                if (!TextUtils.isEmpty(smsContent)) {
                    contnent = smsContent;
                }
                final String text = contnent;
                final String finalU1 = url;
                AppEnvironment.getInstance().getEntityHelper().getShortUrl(url, new ResponseCallback<Long2ShortUrlEntityWrapper>() {

                    @Override
                    public void onResponse(Long2ShortUrlEntityWrapper shortUrlEntityWrapper) {
                        loadingDialog.dismiss();
                        shareAction.setPlatform(SHARE_MEDIA.SMS).withText(text + shortUrlEntityWrapper.getData().getUrl()).setCallback(shareListener).share();
                    }

                    @Override
                    public void onErrorResponse(String errCode, String errorStr) {
                        loadingDialog.dismiss();
                        Log.d(logTag, "errorStr:" + errorStr);
                        // If shortening fails, the full url is appended instead, so the SMS still
                        // carries a link.
                        shareAction.setPlatform(SHARE_MEDIA.SMS).withText(text + finalU1).setCallback(shareListener).share();
                    }
                }, content);

                platform = SHARE_TYPE_SMS;
                trackShareEvent();
                shareIntent.putExtra("shareType", "sms");
                // Returning skips the generic share below, because the SMS share starts inside the
                // short-URL callbacks; analytics and the shareType extra are recorded before the
                // request completes.
                return;
        }
        // Both WeChat channels start the share right away with the shared listener attached.
        shareAction.setCallback(shareListener).share();
    }

    /**
     * An empty url or uuid returns the url unchanged; otherwise uuid is added with "?" or "&",
     * depending on whether a query already exists, and isSpecialShare=yes follows when the session
     * has an agency id.
     */
    private String appendUuid(String url, String uuid) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uuid)) {
            return url;
        }

        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += "uuid=" + uuid;

        if (SessionManager.getInstance().hasAgencyId()) {
            url += "&isSpecialShare=yes";
        }

        return url;
    }

    /**
     * A logged-out session or an empty code returns the url unchanged. An empty invite_code value
     * is filled: "a?invite_code=&b=1" becomes "a?invite_code=K&b=1", and replace fills every
     * occurrence. An existing non-empty value is left alone.
     */
    private String appendInviteCode(String url) {
        String inviteCode = null;
        if (SessionManager.getInstance().isLoggedIn()) {
            inviteCode = SessionManager.getInstance().getLoginEntity().getInvitation_code();
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(inviteCode)) {
            return url;
        }

        if (url.contains("invite_code=&") || url.endsWith("invite_code=")) { // fill in an empty invite_code value
                url = url.replace("invite_code=", "invite_code=" + inviteCode);
        } else if (!url.contains("invite_code")) { // no invite_code parameter yet, append one

            // When appending, "&" is skipped if the url already ends with "?", so "page?" becomes
            // "page?invite_code=K" rather than "page?&invite_code=K".
            if (url.contains("?")) {
                if (!url.endsWith("?")) {
                    url += "&";
                }
            } else {
                url += "?";
            }
            url += "invite_code=" + inviteCode;
        }
        return url;

    }

    /**
     * Builds the query added to the mini program path from the current user's phone, name, id and
     * invitation code, appended as raw text; it expects currentUser to be non-null.
     */
    private  String buildShareParams(){
        StringBuilder sBuilder = new StringBuilder("share_phone=");
        sBuilder.append(currentUser.getPhone());
        sBuilder.append("&share_name=");
        sBuilder.append(currentUser.getName());
        sBuilder.append("&shareUserId=");
        sBuilder.append(currentUser.getId());
        sBuilder.append("&from_type=APP");
        sBuilder.append("&invite_code=");
        sBuilder.append(currentUser.getInvitation_code());
        return sBuilder.toString();
    }

    /**
     * Appends one map per icon to shareItems, so three grid items; a second call would add three
     * more duplicates to the same list.
     */
    public List<Map<String, Object>> getData() {
        for (int i = 0; i < itemIcons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", itemIcons[i]);
            map.put("text", itemLabels[i]);
            shareItems.add(map);
        }

        return shareItems;
    }

    /**
     * Fades in the dimmed root and slides the board in; initViews calls it once both views are
     * found.
     */
    private void showAnimation() {
        Animation animation = null;
        animation = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_fade_in);
        rootView.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_shareboard_animation_in);
        layoutView.setAnimation(animation);
    }

    /**
     * Mirror of showAnimation using the outgoing animations; callers check that both views exist
     * first, since they are null if initViews never ran.
     */
    private void hideAnimation() {
        Animation animation = null;
        animation = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_fade_out);
        rootView.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_shareboard_animation_out);
        layoutView.setAnimation(animation);
    }

    /**
     * Convenience overloads: these pass a null from, which disables reportShare, and share type 0
     * unless a type is given; all of them go through entryActivityForResult.
     */
    public static void entryActivity(Context context, int shareSource, String shareSourceId, String title, String content, String singleTitle, String smsContent, String url, String longUrl, String imgUrl) {
        entryActivityForResult(context, shareSource, shareSourceId, title, content, singleTitle, smsContent, url, longUrl, imgUrl, null, 0);
    }

    public static void entryActivity(Context context, int shareSource, String shareSourceId, String title, String content, String singleTitle, String smsContent, String url, String longUrl, String imgUrl,int shareType) {
        entryActivityForResult(context, shareSource, shareSourceId, title, content, singleTitle, smsContent, url, longUrl, imgUrl, null, shareType);
    }

    public static void entryActivity(Context context, int shareSource, String shareSourceId, String title, String content, String singleTitle, String smsContent, String url, String longUrl, String imgUrl, String from) {
        entryActivityForResult(context, shareSource, shareSourceId, title, content, singleTitle, smsContent, url, longUrl, imgUrl, from, 0);
    }

    public static void entryActivity(Context context, int shareSource, String shareSourceId, String title, String content, String singleTitle, String smsContent, String url, String longUrl, String imgUrl, String from,int shareType) {
        entryActivityForResult(context, shareSource, shareSourceId, title, content, singleTitle, smsContent, url, longUrl, imgUrl, from, shareType);
    }


    /**
     * Refuses with a toast when title, content or url is empty, turns a null imgUrl into an empty
     * string, and starts the board for a result with request code 11; context is cast to Activity
     * for that call.
     */
    public static void entryActivityForResult(Context context, int shareSource, String shareSourceId, String title, String content, String singleTitle, String smsContent, String url, String longUrl, String imgUrl, String from,int shareType) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url)) {
            ToastUtils.showToast("没有可分享内容！");
            return;
        }
        if (imgUrl == null) {
            imgUrl = "";
        }
        Intent intent = new Intent(context, ShareUtilActivity.class);
        intent.putExtra(KEY_SHARE_SOURCE, shareSource);
        intent.putExtra(KEY_SHARE_SOURCE_ID, shareSourceId);
        intent.putExtra(KEY_SHARE_TITLE, title);
        intent.putExtra(KEY_SHARE_CONTENT, content);
        intent.putExtra(KEY_SHARE_URL, url);
        intent.putExtra(KEY_SHARE_LONG_URL, longUrl);
        intent.putExtra(KEY_SHARE_IMG_URL, imgUrl);
        intent.putExtra(KEY_SHARE_SINGLE_TITLE, singleTitle);
        intent.putExtra(KEY_SHARE_SMS_CONTENT, smsContent);
        intent.putExtra(KEY_SHARE_FROM, from);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        ((Activity) context).startActivityForResult(intent, 11);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the hide animation only when the views were built, then finishes with the
        // fade transition; the key is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rootView != null && layoutView != null) {
                hideAnimation();
            }

            finish();
            overridePendingTransition(R.anim.umeng_socialize_fade_in,
                    R.anim.umeng_socialize_fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy:");
        // Guarded the same way as the back key, since the activity can be destroyed after a
        // permission denial without initViews having run.
        if (rootView != null && layoutView != null) {
            hideAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes whichever loading dialog is current, including the one from shareAfterDownload,
        // which nothing else dismisses; the null check covers pauses before any share.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Channel of the share in progress, set by doShare right before trackShareEvent and reset to
     * -1 by each track method, so a stale value cannot be recorded twice.
     */
    private int platform = -1;

    /**
     * Sends one event for the current source and platform; sources 12 to 15 and the default -1
     * match no case and record nothing.
     */
    private void trackShareEvent() {
        switch (shareSource) {
            case SHARE_SOURCE_HOUSE_DETAIL:
            case SHARE_SOURCE_HOUSE_LOOT_SUCCESS:
                trackHouseShare();
                break;
            case SHARE_SOURCE_PROMOTION_DETAIL:
            case SHARE_SOURCE_CARD_LOOT_SUCCESS:
                trackPromotionShare();
                break;
            case SHARE_SOURCE_HOUSE_AREA:
                trackAreaShare();
                break;
            case SHARE_SOURCE_AD:
                trackBuildShare();
                break;
            case SHARE_SOURCE_BUILD_DETAIL:
                trackBuildDetailShare();
                break;
            case SHARE_SOURCE_BUILD_DETAIL_MICRO:
                trackMicroShare();
                break;
            case SHARE_SOURCE_BUILD_DETAIL_360:
                track360Share();
                break;
            case SHARE_SOURCE_BUILD_DETAIL_CUSTOM:
                trackCustomShare();
                break;
            case SHARE_SOURCE_BUILD_LIST:
                trackBuildListShare();
                break;
            case SHARE_SOURCE_INVITE_REGISTER:
                trackInviteShare();
                break;


        }
    }

    /**
     * Agents and other users get separate event codes for each channel; the id and the share uuid
     * go in as parameters.
     */
    private void trackPromotionShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);

        if ( SessionManager.getInstance().isAgent()) {
            if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
                AnalyticsManager.getInstance().onEventWithParams("2323",params);
            } else if (platform == SHARE_TYPE_WEIXIN) {
                AnalyticsManager.getInstance().onEventWithParams("2322",params);
            } else if (platform == SHARE_TYPE_SMS) {
                AnalyticsManager.getInstance().onEventWithParams("2324",params);
            } else if (platform == SHARE_TYPE_SINA) {
                AnalyticsManager.getInstance().onEventWithParams("2321",params);
            }
        } else {

            if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
                AnalyticsManager.getInstance().onEventWithParams("323",params);
            } else if (platform == SHARE_TYPE_WEIXIN) {
                AnalyticsManager.getInstance().onEventWithParams("322",params);
            } else if (platform == SHARE_TYPE_SMS) {
                AnalyticsManager.getInstance().onEventWithParams("324",params);
            } else if (platform == SHARE_TYPE_SINA) {
                AnalyticsManager.getInstance().onEventWithParams("321",params);
            }
        }

        platform = -1;
    }

    /**
     * Same agent split and parameters as trackPromotionShare, used for house detail and house loot
     * success sources.
     */
    private void trackHouseShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);
        if ( SessionManager.getInstance().isAgent()) {

            if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
                AnalyticsManager.getInstance().onEventWithParams("2319",params);
            } else if (platform == SHARE_TYPE_WEIXIN) {
                AnalyticsManager.getInstance().onEventWithParams("2318",params);
            } else if (platform == SHARE_TYPE_SMS) {
                AnalyticsManager.getInstance().onEventWithParams("2320",params);
            } else if (platform == SHARE_TYPE_SINA) {
                AnalyticsManager.getInstance().onEventWithParams("2317",params);
            }
        } else {
            if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
                AnalyticsManager.getInstance().onEventWithParams("319",params);
            } else if (platform == SHARE_TYPE_WEIXIN) {
                AnalyticsManager.getInstance().onEventWithParams("318",params);
            } else if (platform == SHARE_TYPE_SMS) {
                AnalyticsManager.getInstance().onEventWithParams("320",params);
            } else if (platform == SHARE_TYPE_SINA) {
                AnalyticsManager.getInstance().onEventWithParams("317",params);
            }
        }

        platform = -1;
    }

    /**
     * Area shares use one code set for all users, with the id and uuid as parameters.
     */
    private void trackAreaShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);
        if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
            AnalyticsManager.getInstance().onEventWithParams("327",params);
        } else if (platform == SHARE_TYPE_WEIXIN) {
            AnalyticsManager.getInstance().onEventWithParams("326",params);
        } else if (platform == SHARE_TYPE_SMS) {
            AnalyticsManager.getInstance().onEventWithParams("328",params);
        } else if (platform == SHARE_TYPE_SINA) {
            AnalyticsManager.getInstance().onEventWithParams("325",params);
        }
        platform = -1;
    }

    /**
     * Used for the ad source; no agent split, same id and uuid parameters.
     */
    private void trackBuildShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);

        if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
            AnalyticsManager.getInstance().onEventWithParams("332",params);
        } else if (platform == SHARE_TYPE_WEIXIN) {
            AnalyticsManager.getInstance().onEventWithParams("331",params);
        } else if (platform == SHARE_TYPE_SMS) {
            AnalyticsManager.getInstance().onEventWithParams("333",params);
        } else if (platform == SHARE_TYPE_SINA) {
            AnalyticsManager.getInstance().onEventWithParams("330",params);
        }
        platform = -1;
    }

    /**
     * Build detail shares; no agent split, same id and uuid parameters.
     */
    private void trackBuildDetailShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);

        if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
            AnalyticsManager.getInstance().onEventWithParams("336",params);
        } else if (platform == SHARE_TYPE_WEIXIN) {
            AnalyticsManager.getInstance().onEventWithParams("335",params);
        } else if (platform == SHARE_TYPE_SMS) {
            AnalyticsManager.getInstance().onEventWithParams("337",params);
        } else if (platform == SHARE_TYPE_SINA) {
            AnalyticsManager.getInstance().onEventWithParams("334",params);
        }
        platform = -1;
    }

    /**
     * Also records longUrl as the field was passed in, without the uuid or invite code that
     * doShare added to the shared link.
     */
    private void trackMicroShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);
        params.put("url",longUrl);
        if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
            AnalyticsManager.getInstance().onEventWithParams("344",params);
        } else if (platform == SHARE_TYPE_WEIXIN) {
            AnalyticsManager.getInstance().onEventWithParams("343",params);
        } else if (platform == SHARE_TYPE_SMS) {
            AnalyticsManager.getInstance().onEventWithParams("345",params);
        } else if (platform == SHARE_TYPE_SINA) {
            AnalyticsManager.getInstance().onEventWithParams("342",params);
        }
        platform = -1;
    }

    /**
     * Same parameters as trackMicroShare, including the untagged longUrl, with its own event
     * codes.
     */
    private void track360Share() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);
        params.put("url",longUrl);
        if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
            AnalyticsManager.getInstance().onEventWithParams("348",params);
        } else if (platform == SHARE_TYPE_WEIXIN) {
            AnalyticsManager.getInstance().onEventWithParams("347",params);
        } else if (platform == SHARE_TYPE_SMS) {
            AnalyticsManager.getInstance().onEventWithParams("349",params);
        } else if (platform == SHARE_TYPE_SINA) {
            AnalyticsManager.getInstance().onEventWithParams("346",params);
        }
        platform = -1;
    }

    /**
     * Same shape as track360Share, recording id, uuid and the untagged longUrl.
     */
    private void trackCustomShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);
        params.put("url",longUrl);
        if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
            AnalyticsManager.getInstance().onEventWithParams("352",params);
        } else if (platform == SHARE_TYPE_WEIXIN) {
            AnalyticsManager.getInstance().onEventWithParams("351",params);
        } else if (platform == SHARE_TYPE_SMS) {
            AnalyticsManager.getInstance().onEventWithParams("353",params);
        } else if (platform == SHARE_TYPE_SINA) {
            AnalyticsManager.getInstance().onEventWithParams("350",params);
        }
        platform = -1;
    }

    /**
     * Build list shares; no agent split and no url parameter.
     */
    private void trackBuildListShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);

        if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
            AnalyticsManager.getInstance().onEventWithParams("340",params);
        } else if (platform == SHARE_TYPE_WEIXIN) {
            AnalyticsManager.getInstance().onEventWithParams("339",params);
        } else if (platform == SHARE_TYPE_SMS) {
            AnalyticsManager.getInstance().onEventWithParams("341",params);
        } else if (platform == SHARE_TYPE_SINA) {
            AnalyticsManager.getInstance().onEventWithParams("338",params);
        }
        platform = -1;
    }

    /**
     * Invite shares split agents from other users, as trackPromotionShare does, and record the id
     * and uuid.
     */
    private void trackInviteShare() {
        if (shareSourceId==null) shareSourceId = "";
        HashMap<String, Object> params =  new HashMap<>();
        params.put("id",shareSourceId);
        params.put("uuid",shareUuid);
        if ( SessionManager.getInstance().isAgent()) {
            if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
                AnalyticsManager.getInstance().onEventWithParams("2356",params);
            } else if (platform == SHARE_TYPE_WEIXIN) {
                AnalyticsManager.getInstance().onEventWithParams("2355",params);
            } else if (platform == SHARE_TYPE_SMS) {
                AnalyticsManager.getInstance().onEventWithParams("2357",params);
            } else if (platform == SHARE_TYPE_SINA) {
                AnalyticsManager.getInstance().onEventWithParams("2354",params);
            }
        } else {

            if (platform == SHARE_TYPE_WEIXIN_CIRCLE) {
                AnalyticsManager.getInstance().onEventWithParams("356",params);
            } else if (platform == SHARE_TYPE_WEIXIN) {
                AnalyticsManager.getInstance().onEventWithParams("355",params);
            } else if (platform == SHARE_TYPE_SMS) {
                AnalyticsManager.getInstance().onEventWithParams("357",params);
            } else if (platform == SHARE_TYPE_SINA) {
                AnalyticsManager.getInstance().onEventWithParams("354",params);
            }
        }
        platform = -1;
    }

}
