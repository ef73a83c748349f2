// Stand-in for Umeng share's Config: keeps whether mini-program shares go to the preview version.
package com.umeng.socialize;

public class Config {

    private static boolean miniPreView;

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
