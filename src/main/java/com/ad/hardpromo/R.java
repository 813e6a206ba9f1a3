package com.ad.hardpromo;

public final class R {

    public static final class anim {
        public static final int pinghard = 2130771969;
    }

    public static final class color {
        public static final int darkFont = 2130837504;
        public static final int transparent = 2130837505;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130903040;
        public static final int activity_vertical_margin = 2130903041;
        public static final int ui_margin = 2130903042;
    }

    public static final class drawable {
        public static final int btn_market = 2130968577;
        public static final int close_btn = 2130968578;
        public static final int download_button_back = 2130968579;
        public static final int empty_star = 2130968580;
        public static final int full_star = 2130968581;
        public static final int half_star = 2130968582;
        public static final int mute_button = 2130968583;
        public static final int no_internet = 2130968584;
        public static final int remove_ads_round = 2130968585;
        public static final int round = 2130968586;
        public static final int rounded_button = 2130968587;
        public static final int sound_off_btn = 2130968588;
        public static final int sound_on_btn = 2130968589;
        public static final int timer_back_1 = 2130968590;
        public static final int unmute_button = 2130968591;
    }

    public static final class id {
        public static final int activity_player = 2131034114;
        public static final int close = 2131034118;
        public static final int download_button = 2131034119;
        public static final int game_title = 2131034120;
        public static final int icon = 2131034123;
        public static final int interstitial = 2131034124;
        public static final int sound_button = 2131034125;
        public static final int star1 = 2131034126;
        public static final int star2 = 2131034127;
        public static final int star3 = 2131034128;
        public static final int star4 = 2131034129;
        public static final int star5 = 2131034130;
        public static final int stars_container = 2131034131;
        public static final int video_downcounter = 2131034132;
        public static final int video_view = 2131034133;
        public static final int votes = 2131034134;
    }

    public static final class layout {
        public static final int ssd_activity_player = 2131099650;
    }
}
