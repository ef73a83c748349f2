// Stand-in for the Baidu map SDK class SDKInitializer: the stand-in map needs no engine or key, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
