/*
 * Supplies Universal Image Loader display presets for the app's image views. Each static getter
 * builds its options on first use and stores them in a static field, so every later caller gets
 * that same instance. The three create methods build a fresh one per call instead. All presets
 * decode to RGB_565 and cache in memory and on disk. All except getNoScaleOptions scale EXACTLY
 * and use one placeholder drawable for the loading, empty-URI and failure states; they differ in
 * that drawable and in the displayer that shapes the bitmap (none, rounded corners or a bordered
 * circle).
 */
package com.obdavex.app.wqhouse.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdavex.app.wqhouse.R;

public class ImageOptions {

	/**
	 * Each field caches one getter's result; it stays null until that getter first runs, and
	 * nothing in this class resets it.
	 */
	private static DisplayImageOptions avatarOptions;
	private static DisplayImageOptions headerOptionsAlt;
	private static DisplayImageOptions headerOptions;
	private static DisplayImageOptions loadingOptions;
	private static DisplayImageOptions roundedLoadingOptions;
	private static DisplayImageOptions noScaleOptions;
	private static DisplayImageOptions taskIconOptions;
	private static DisplayImageOptions cardOptions;
	private static DisplayImageOptions agentOptions;



	public static DisplayImageOptions getLoadingOptions() {
		if (loadingOptions == null) {
			// RGB_565 stores two bytes per pixel instead of four and has no alpha channel. EXACTLY
			// scales the decoded bitmap down to the target view size rather than keeping the full
			// image.
			loadingOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.pic_loading)
					.showImageForEmptyUri(R.drawable.pic_loading)
					.showImageOnFail(R.drawable.pic_loading)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.build();
		}
		return loadingOptions;
	}

	public static DisplayImageOptions getRoundedLoadingOptions() {
		if (roundedLoadingOptions == null) {
			// Same settings as the loading preset plus a RoundedBitmapDisplayer. Its corner radius
			// is 5dp, converted to pixels once when the preset is first built and kept in the
			// cached options.
			roundedLoadingOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.pic_loading)
					.showImageForEmptyUri(R.drawable.pic_loading)
					.showImageOnFail(R.drawable.pic_loading)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(ScreenUtil.dpToPx(5)))
					.build();
		}
		return roundedLoadingOptions;
	}

	public static DisplayImageOptions getCardOptions() {
		if (cardOptions == null) {
			// Same shape as the loading preset; only the placeholder differs, showing the default
			// card picture in all three states.
			cardOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.pic_default_card)
					.showImageForEmptyUri(R.drawable.pic_default_card)
					.showImageOnFail(R.drawable.pic_default_card)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.build();
		}
		return cardOptions;
	}

	public static DisplayImageOptions getAvatarOptions() {
		if (avatarOptions == null) {
			// The border width is converted once, on first build, and baked into the cached
			// displayer that all avatar loads share.
			int width = ScreenUtil.dpToPx(2);
			// CircleBitmapDisplayer crops the loaded bitmap to a circle and strokes a white border
			// of the width above around it.
			avatarOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.ease_default_avatar)
					.showImageForEmptyUri(R.drawable.ease_default_avatar)
					.showImageOnFail(R.drawable.ease_default_avatar)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(Color.WHITE, width))
					.build();
		}
		return avatarOptions;
	}

	public static DisplayImageOptions getHeaderOptions() {
		if (headerOptions == null) {
			int width = ScreenUtil.dpToPx(2);
			// Same circle and white border as the avatar preset, but with the client header
			// picture as placeholder.
			headerOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.pic_default_header_client)
					.showImageForEmptyUri(R.drawable.pic_default_header_client)
					.showImageOnFail(R.drawable.pic_default_header_client)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(Color.WHITE, width))
					.build();
		}
		return headerOptions;
	}

	public static DisplayImageOptions getHeaderOptionsAlt() {
		if (headerOptionsAlt == null) {
			int width = ScreenUtil.dpToPx(-2);
			// Uses the same client header placeholder as getHeaderOptions, but the circle border
			// is drawn in Color.TRANSPARENT.
			headerOptionsAlt = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.pic_default_header_client)
					.showImageForEmptyUri(R.drawable.pic_default_header_client)
					.showImageOnFail(R.drawable.pic_default_header_client)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(Color.TRANSPARENT, width))
					.build();
		}
		return headerOptionsAlt;
	}

	/**
	 * Unlike the cached getters, this method and the two static create methods below build a new
	 * instance on every call. The same resource id goes to all three of the showImageOnLoading, showImageForEmptyUri and showImageOnFail calls.
	 */
	public DisplayImageOptions createOptions(int resourceId) {
		// Being non-static, this is the one method here that needs an ImageOptions object to call;
		// its settings match createPlaceholderOptions and createFallbackOptions.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.showImageOnLoading(resourceId)
				.showImageForEmptyUri(resourceId)
				.showImageOnFail(resourceId)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.build();
		return options;
	}

	public static DisplayImageOptions getNoScaleOptions() {
		if (noScaleOptions == null) {
			// ImageScaleType.NONE keeps the image at its decoded size instead of fitting it to the
			// view. No placeholder drawables are set for loading, an empty URI or a failure.
			noScaleOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.build();
		}
		return noScaleOptions;
	}

	public static DisplayImageOptions getTaskIconOptions() {
		if (taskIconOptions == null) {
			int width = ScreenUtil.dpToPx(2);
			// A circle with a white border, like the avatar preset, over the default task icon
			// placeholder.
			taskIconOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.pic_mall_task_normal_icon)
					.showImageForEmptyUri(R.drawable.pic_mall_task_normal_icon)
					.showImageOnFail(R.drawable.pic_mall_task_normal_icon)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(Color.WHITE, width))
					.build();
		}
		return taskIconOptions;
	}

	public static DisplayImageOptions getAgentOptions() {
		if (agentOptions == null) {
			ScreenUtil.dpToPx(2);
			// No displayer is set, so agent pictures keep their rectangular shape; the agent
			// placeholder covers all three states.
			agentOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.pic_build_detail_agent_normal)
					.showImageForEmptyUri(R.drawable.pic_build_detail_agent_normal)
					.showImageOnFail(R.drawable.pic_build_detail_agent_normal)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.build();
		}
		return agentOptions;
	}

	public static DisplayImageOptions createPlaceholderOptions(int resourceId){
		// Builds the same configuration as createOptions and createFallbackOptions, statically and
		// uncached.
		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.showImageOnLoading(resourceId)
				.showImageForEmptyUri(resourceId)
				.showImageOnFail(resourceId)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.build();
	}

	public static DisplayImageOptions createFallbackOptions(int resourceId){
		// Identical builder to createPlaceholderOptions; the two differ only in name.
		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.showImageOnLoading(resourceId)
				.showImageForEmptyUri(resourceId)
				.showImageOnFail(resourceId)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.build();
	}
}
