/*
 * Adds sharing to the web page screen, drawing on two sources: a ShareEntityWrapper passed in the
 * intent, and one filled from data the loaded page sends through RFN_WebShareDataToAPPWidthData.
 * The title-bar share button prefers the page's data once it carries a long URL, and otherwise
 * falls back to the intent's entity. RFN_WebShareWithData opens the share screen directly, taking
 * the source and id from the intent's entity and everything else from the page's JSON. The static
 * enterActivity methods build the launching intent and fill login tokens into the URL first.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import org.json.JSONObject;

public class ShareNormalWebActivity extends NormalWebActivity {
	/**
	 * Read from the intent's "shareHelper" extra; null when the caller passed none, and replaced
	 * by webShareEntity once the button switches to the page's data.
	 */
	private ShareEntityWrapper shareEntity;
	/**
	 * Starts empty and is filled field by field from the page's JSON.
	 */
	private ShareEntityWrapper webShareEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.shareEntity = (ShareEntityWrapper) getIntent().getSerializableExtra("shareHelper");
		this.webShareEntity = new ShareEntityWrapper();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Only an "isShare" of exactly "0" hides the button; a missing extra shows it.
		if (!"0".equals(getIntent().getStringExtra("isShare"))) {
			titleBar.setRightIcon(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Once the page has supplied a long URL, its data replaces the intent's entity
					// for this tap and every later one.
					if (!TextUtils.isEmpty(webShareEntity.getShare_longurl())) {
						shareEntity = webShareEntity;
					}
					if (shareEntity == null) {
						ToastUtils.showToast("无可分享内容");
						return;
					}
					ShareUtilActivity.entryActivity(ShareNormalWebActivity.this, shareEntity.getShare_source(),
							shareEntity.getShare_source_id(), shareEntity.getShare_title(),
							shareEntity.getShare_content(), shareEntity.getShare_wxtimeline_title(),
							shareEntity.getShare_sms_content(), shareEntity.getShare_url(),
							shareEntity.getShare_longurl(), SystemUtils.toAbsoluteUrl(shareEntity.getImg()));
				}
			});
		}
	}

	@Override
	protected void RFN_WebShareWithData(String data) {
		if (shareEntity == null) { // opened without a share source (a promotion page's RFN_loadUrl)
			super.RFN_WebShareWithData(data);
			return;
		}
		// The five getString calls throw if a key is absent; that lands in the outer catch, which
		// shows the exception message as a toast instead of sharing.
		try {
			JSONObject jsonObject = new JSONObject(data);

			String id = shareEntity.getShare_source_id();
			String title = jsonObject.getString("share_title");
			String content = jsonObject.getString("share_content");
			String url = jsonObject.getString("share_url");
			String shareLongUrl = jsonObject.getString("share_longurl");
			String shareImgUrl = jsonObject.getString("share_img");
			String wxTimelineTitle = "", smsContent = "";

			// wxTimelineTitle is read first, with a default, so it is kept even when
			// share_sms_content is absent and the inner catch leaves smsContent empty.
			try {
				wxTimelineTitle = jsonObject.optString("share_wxtimeline_title", "");
				smsContent = jsonObject.getString("share_sms_content");
			} catch (Exception e) {
				// these fields are optional
			}

			// Source and id always come from the intent's entity, never from the page.
			ShareUtilActivity.entryActivity(this, shareEntity.getShare_source(), id, title, content, wxTimelineTitle,
					smsContent, url, shareLongUrl, SystemUtils.toAbsoluteUrl(shareImgUrl));
		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void RFN_WebShareDataToAPPWidthData(String data) {
		super.RFN_WebShareDataToAPPWidthData(data);
		// Fields are set in order, so an absent key stops at its setter and leaves the earlier
		// fields in place; if share_longurl was already set by then, the share button uses this
		// partly filled entity.
		try {
			JSONObject jsonObject = new JSONObject(data);

			webShareEntity.setShare_title(jsonObject.getString("share_title"));
			webShareEntity.setShare_content(jsonObject.getString("share_content"));
			webShareEntity.setShare_url(jsonObject.getString("share_url"));
			webShareEntity.setShare_longurl(jsonObject.getString("share_longurl"));
			webShareEntity.setImg(jsonObject.getString("share_img"));
			webShareEntity.setShare_wxtimeline_title(jsonObject.optString("share_wxtimeline_title", ""));
			webShareEntity.setShare_sms_content(jsonObject.getString("share_sms_content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills login-bound tokens into a URL: when a user is logged in, $PHONE$ becomes the login
	 * phone and $SIGN$ becomes md5Upper of that phone followed by the login id. Without a login
	 * the tokens stay in the URL, and null or empty input is returned unchanged.
	 */
	private static String replaceTokens(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		if (SessionManager.getInstance().isLoggedIn()) {
			if (url.contains("$PHONE$")) {
				url = url.replace("$PHONE$", SessionManager.getInstance().getLoginEntity().getPhone());
			}
			if (url.contains("$SIGN$")) {
				url = url.replace("$SIGN$", SystemUtils.md5Upper(SessionManager.getInstance().getLoginEntity().getPhone()
						+ SessionManager.getInstance().getLoginEntity().getId()));
			}
		}

		return url;
	}

	public static void enterActivity(Context context, String title, String url, boolean isTitleChangeByPage,
			ShareEntityWrapper shareEntity) {
		// Defaults isShare to "1", which keeps the share button visible.
		enterActivity(context, title, url, isTitleChangeByPage, "1", shareEntity);
	}

	public static void enterActivity(Context context, String title, String url, boolean isTitleChangeByPage,
			String isShare, ShareEntityWrapper shareEntity) {
		Intent intent = new Intent(context, ShareNormalWebActivity.class);
		intent.putExtra("shareHelper", shareEntity);
		// Tokens are filled at launch time, so the URL reflects the login state at that moment.
		intent.putExtra("url", replaceTokens(url));
		intent.putExtra("title", title);
		intent.putExtra("isTitleChangeByPage", isTitleChangeByPage);
		intent.putExtra("isShare", isShare);
		context.startActivity(intent);
	}
}
