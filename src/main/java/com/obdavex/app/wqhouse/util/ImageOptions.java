package com.obdavex.app.wqhouse.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.c.a.b.c_2;
import com.obdavex.app.wqhouse.R;

/**
 * Each static getter builds its options on the first call and keeps them in a static field, so
 * later calls return that same instance. The check is not synchronized, so two threads calling at
 * once may each build one, and the last write wins.
 */
public class ImageOptions {

	private static c_2 avatarOptions;
	private static c_2 headerOptionsAlt;
	private static c_2 headerOptions;
	private static c_2 loadingOptions;
	private static c_2 roundedLoadingOptions;
	private static c_2 noScaleOptions;
	private static c_2 taskIconOptions;
	private static c_2 cardOptions;
	private static c_2 agentOptions;



	/**
	 * Every set in this class passes Bitmap.Config.RGB_565, which uses 2 bytes per pixel and has
	 * no alpha channel.
	 */
	public static c_2 getLoadingOptions() {
		if (loadingOptions == null) {
			loadingOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.pic_loading)
					.b(R.drawable.pic_loading)
					.d(R.drawable.pic_loading)
					.d(true)
					.b(true)
					.d();
		}
		return loadingOptions;
	}

	public static c_2 getRoundedLoadingOptions() {
		if (roundedLoadingOptions == null) {
			roundedLoadingOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.pic_loading)
					.b(R.drawable.pic_loading)
					.d(R.drawable.pic_loading)
					.d(true)
					.b(true)
					.a(new com.c.a.b.c.d(ScreenUtil.dpToPx(5)))
					.d();
		}
		return roundedLoadingOptions;
	}

	public static c_2 getCardOptions() {
		if (cardOptions == null) {
			cardOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.pic_default_card)
					.b(R.drawable.pic_default_card)
					.d(R.drawable.pic_default_card)
					.d(true)
					.b(true)
					.d();
		}
		return cardOptions;
	}

	public static c_2 getAvatarOptions() {
		if (avatarOptions == null) {
			int width = ScreenUtil.dpToPx(2);
			avatarOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.ease_default_avatar)
					.b(R.drawable.ease_default_avatar)
					.d(R.drawable.ease_default_avatar)
					.d(true)
					.b(true)
					.a(new com.c.a.b.c.b_2(Color.WHITE, width))
					.d();
		}
		return avatarOptions;
	}

	public static c_2 getHeaderOptions() {
		if (headerOptions == null) {
			int width = ScreenUtil.dpToPx(2);
			headerOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.pic_default_header_client)
					.b(R.drawable.pic_default_header_client)
					.d(R.drawable.pic_default_header_client)
					.d(true)
					.b(true)
					.a(new com.c.a.b.c.b_2(Color.WHITE, width))
					.d();
		}
		return headerOptions;
	}

	public static c_2 getHeaderOptionsAlt() {
		if (headerOptionsAlt == null) {
			int width = ScreenUtil.dpToPx(-2);
			headerOptionsAlt = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.pic_default_header_client)
					.b(R.drawable.pic_default_header_client)
					.d(R.drawable.pic_default_header_client)
					.d(true)
					.b(true)
					.a(new com.c.a.b.c.b_2(Color.TRANSPARENT, width))
					.d();
		}
		return headerOptionsAlt;
	}

	/**
	 * Unlike the cached getters, this method and the two static create methods below build a new
	 * instance on every call. The same resource id goes to all three of the .c, .b and .d calls.
	 */
	public c_2 createOptions(int resourceId) {
		c_2 options = new c_2.a_2()
				.a(Bitmap.Config.RGB_565)
				.a(com.c.a.b.a.d.EXACTLY)
				.c(resourceId)
				.b(resourceId)
				.d(resourceId)
				.d(true)
				.b(true)
				.d();
		return options;
	}

	/**
	 * This is the only set with no drawable resource, and the only one passing NONE instead of
	 * EXACTLY.
	 */
	public static c_2 getNoScaleOptions() {
		if (noScaleOptions == null) {
			noScaleOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.NONE)
					.d(true)
					.b(true)
					.d();
		}
		return noScaleOptions;
	}

	public static c_2 getTaskIconOptions() {
		if (taskIconOptions == null) {
			int width = ScreenUtil.dpToPx(2);
			taskIconOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.pic_mall_task_normal_icon)
					.b(R.drawable.pic_mall_task_normal_icon)
					.d(R.drawable.pic_mall_task_normal_icon)
					.d(true)
					.b(true)
					.a(new com.c.a.b.c.b_2(Color.WHITE, width))
					.d();
		}
		return taskIconOptions;
	}

	public static c_2 getAgentOptions() {
		if (agentOptions == null) {
			ScreenUtil.dpToPx(2);
			agentOptions = new c_2.a_2()
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.d.EXACTLY)
					.c(R.drawable.pic_build_detail_agent_normal)
					.b(R.drawable.pic_build_detail_agent_normal)
					.d(R.drawable.pic_build_detail_agent_normal)
					.d(true)
					.b(true)
					.d();
		}
		return agentOptions;
	}

	public static c_2 createPlaceholderOptions(int resourceId){
		return new c_2.a_2()
				.a(Bitmap.Config.RGB_565)
				.a(com.c.a.b.a.d.EXACTLY)
				.c(resourceId)
				.b(resourceId)
				.d(resourceId)
				.d(true)
				.b(true)
				.d();
	}

	public static c_2 createFallbackOptions(int resourceId){
		return new c_2.a_2()
				.a(Bitmap.Config.RGB_565)
				.a(com.c.a.b.a.d.EXACTLY)
				.c(resourceId)
				.b(resourceId)
				.d(resourceId)
				.d(true)
				.b(true)
				.d();
	}
}
