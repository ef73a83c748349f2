/*
 * Wraps an optional DownloadCallback. Each of onSuccess, onError and onProgress logs the event and
 * forwards it only when a callback is set, so with no callback events are only logged. The state
 * field starts at -1 and is only stored and returned in this class.
 */
package com.obdavex.app.download;

import android.util.Log;

public class DownloadListener {
	private String tag = "DownloadCallback";
	private DownloadCallback listener = null;
	private int state = -1;

	public DownloadListener() {

	}

	public DownloadListener(DownloadCallback listener) {
		this.listener = listener;
	}

	public interface DownloadCallback {
		public void onSuccess(String fileName);

		public void onError(int requestCode, String msg);

		public void onProgress(int progress, String info);
	}

	public void onSuccess(String fileName) {
		Log.i(tag, "onSuccess");
		if (listener != null)
			listener.onSuccess(fileName);
	}

	public void onError(int requestCode, String msg) {
		Log.i(tag, "onError_progress:" + requestCode);
		if (listener != null)
			listener.onError(requestCode, msg);
	}

	public void onProgress(int progress, String info) {
		Log.i(tag, "onProgress_progress:" + progress);
		if (listener != null) {
			listener.onProgress(progress, info);
		}
	}


	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}


	public DownloadCallback getListener() {
		return listener;
	}

	/**
	 * May be replaced or set to null at any time; later events then go to the new callback or are
	 * only logged.
	 */
	public void setListener(DownloadCallback listener) {
		this.listener = listener;
	}
}
