package com.obdavex.app;

public final class R {
    public static final class id {
        public static final int download_btn_cancel = 2131296414;
        public static final int download_btn_layout = 2131296415;
        public static final int download_btn_pause = 2131296416;
        public static final int download_btn_start = 2131296417;
        public static final int download_icon = 2131296418;
        public static final int download_progressbar = 2131296420;
        public static final int download_progressbar_value = 2131296421;
        public static final int download_tip_value = 2131296422;
    }
    
    public static final class layout {
        public static final int download_progress_layout = 2131427531;
    }
    
    public static final class color {
        public static final int detail_gray = 2131099736;
        public static final int detail_title_gray = 2131099737;
        public static final int gray_2a = 2131099752;
        public static final int grey = 2131099755;
        public static final int normal_bg = 2131099783;
        public static final int transparent = 2131099844;
        public static final int agent_order_check_btn_bg_left = 2131099674;
        public static final int black = 2131099679;
        public static final int grey2 = 2131099756;
        public static final int normal_gold = 2131099786;
        public static final int normal_gray = 2131099788;
        public static final int normal_line = 2131099791;
        public static final int normal_press_color = 2131099793;
        public static final int share_text_color = 2131099831;
        public static final int white = 2131099849;
    }
    
    public static final class drawable {
        public static final int download_cancel = 2131230838;
        public static final int download_pause = 2131230839;
        public static final int download_start = 2131230840;
        public static final int ic_launcher = 2131231060;
    }
    
    public static final class mipmap {
        public static final int ic_launcher = 2131492864;
    }
    
    public static final class string {
        public static final int app_name = 2131624116;
    }
}
