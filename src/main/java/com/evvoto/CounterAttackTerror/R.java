package com.evvoto.CounterAttackTerror;

public final class R {
	public static final class style {
		public static final int BaseUnityTheme = 0x7f0a0000;

		public static final int UnityThemeSelector = 0x7f0a0001;

		public static final int UnityThemeSelector_Translucent = 0x7f0a0002;
	}
	public static final class string {
		public static final int agree_policy_button = 0x7f090000;

		public static final int app_name = 0x7f090001;

		public static final int back_policy_button = 0x7f090002;

		public static final int cancel_policy_button = 0x7f090003;

		public static final int game_view_content_description = 0x7f090004;

		public static final int gdpr_activity_text = 0x7f090005;

		public static final int ok_policy_button = 0x7f090006;
	}
	public static final class raw {
		public static final int b84dd27cb0b757554faf9809d78f87a0f = 0x7f080000;
	}
	public static final class mipmap {
		public static final int app_background_icon = 0x7f070000;

		public static final int app_foreground_icon = 0x7f070001;

		public static final int app_icon = 0x7f070002;

		public static final int app_icon_round = 0x7f070003;

		public static final int app_round_icon = 0x7f070004;
	}
	public static final class layout {
		public static final int activity_gdpr = 0x7f060000;

		public static final int activity_gdpr_full = 0x7f060001;

		public static final int ssd_activity_player = 0x7f060002;

		public static final int ssd_activity_player_ = 0x7f060003;
	}
	public static final class id {
		public static final int SCROLLER_ID = 0x7f050000;

		public static final int accept_policy_button = 0x7f050001;

		public static final int activity_player = 0x7f050002;

		public static final int activity_start = 0x7f050003;

		public static final int back_policy_button = 0x7f050004;

		public static final int cancel_policy_button = 0x7f050005;

		public static final int close = 0x7f050006;

		public static final int download_button = 0x7f050007;

		public static final int game_title = 0x7f050008;

		public static final int gdpr_activity_text = 0x7f050009;

		public static final int gdpr_webview = 0x7f05000a;

		public static final int icon = 0x7f05000b;

		public static final int interstitial = 0x7f05000c;

		public static final int sound_button = 0x7f05000d;

		public static final int star1 = 0x7f05000e;

		public static final int star2 = 0x7f05000f;

		public static final int star3 = 0x7f050010;

		public static final int star4 = 0x7f050011;

		public static final int star5 = 0x7f050012;

		public static final int stars_container = 0x7f050013;

		public static final int video_downcounter = 0x7f050014;

		public static final int video_view = 0x7f050015;

		public static final int votes = 0x7f050016;
	}
	public static final class drawable {
		public static final int app_banner = 0x7f040000;

		public static final int btn_market = 0x7f040001;

		public static final int close_btn = 0x7f040002;

		public static final int download_button_back = 0x7f040003;

		public static final int empty_star = 0x7f040004;

		public static final int full_star = 0x7f040005;

		public static final int half_star = 0x7f040006;

		public static final int mute_button = 0x7f040007;

		public static final int no_internet = 0x7f040008;

		public static final int remove_ads_round = 0x7f040009;

		public static final int round = 0x7f04000a;

		public static final int rounded_button = 0x7f04000b;

		public static final int sound_off_btn = 0x7f04000c;

		public static final int sound_on_btn = 0x7f04000d;

		public static final int timer_back_1 = 0x7f04000e;

		public static final int unmute_button = 0x7f04000f;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f030000;

		public static final int activity_vertical_margin = 0x7f030001;

		public static final int ui_margin = 0x7f030002;
	}
	public static final class color {
		public static final int darkFont = 0x7f020000;

		public static final int transparent = 0x7f020001;
	}
	public static final class anim {
		public static final int ping = 0x7f010000;

		public static final int pinghard = 0x7f010001;
	}
}
