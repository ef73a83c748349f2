/*
 * Reports whether the active network is connected Wi-Fi; run uses it to hold downloads that are
 * not allowed on mobile data.
 */
package com.obdavex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
  /**
   * True when the active network is a connected Wi-Fi network.
   */
  public static boolean isWifiConnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    // Mobile data, another network type, or no active network all give false.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }
}
