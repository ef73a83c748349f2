package com.tallalix.zxing;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2131231060;
        public static final int mm_title_back_btn = 2131231093;
        public static final int mm_title_back_focused = 2131231094;
        public static final int mm_title_back_normal = 2131231095;
        public static final int mm_title_back_pressed = 2131231096;
        public static final int mmtitle_bg_alpha = 2131231097;
        public static final int pic_back_btn = 2131231210;
        public static final int qr_code_bg = 2131231756;
        public static final int scan_line = 2131231765;
        public static final int selector_normal_press = 2131231846;
        public static final int shadow = 2131231864;
    }

    public static final class id {
        public static final int button_back = 2131296345;
        public static final int capture_container = 2131296351;
        public static final int capture_crop_view = 2131296352;
        public static final int capture_mask_bottom = 2131296353;
        public static final int capture_mask_left = 2131296354;
        public static final int capture_mask_right = 2131296355;
        public static final int capture_mask_top = 2131296356;
        public static final int capture_preview = 2131296357;
        public static final int capture_scan_line = 2131296358;
        public static final int decode = 2131296400;
        public static final int decode_failed = 2131296401;
        public static final int decode_succeeded = 2131296402;
        public static final int include1 = 2131296564;
        public static final int ivBack = 2131296598;
        public static final int quit = 2131296895;
        public static final int restart_preview = 2131296915;
        public static final int result_image = 2131296916;
        public static final int result_text = 2131296917;
        public static final int return_scan_result = 2131296918;
        public static final int textview_title = 2131297036;
    }

    public static final class layout {
        public static final int activity_capture = 2131427391;
        public static final int activity_result = 2131427455;
        public static final int activity_title = 2131427462;
    }

    public static final class raw {
        public static final int beep = 2131558400;
    }

    public static final class string {
        public static final int app_name = 2131624116;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689490;
        public static final int AppTheme = 2131689491;
    }
}
