package com.obrinex.gdpr;

public final class R {
    public static final class layout {
        public static final int activity_gdpr = 2131099648;
        public static final int activity_gdpr_full = 2131099649;
    }

    public static final class id {
        public static final int SCROLLER_ID = 2131034112;
        public static final int accept_policy_button = 2131034113;
        public static final int activity_start = 2131034115;
        public static final int back_policy_button = 2131034116;
        public static final int cancel_policy_button = 2131034117;
        public static final int gdpr_activity_text = 2131034121;
        public static final int gdpr_webview = 2131034122;
    }

    public static final class string {
        public static final int agree_policy_button = 2131296256;
        public static final int back_policy_button = 2131296258;
        public static final int cancel_policy_button = 2131296259;
        public static final int gdpr_activity_text = 2131296261;
        public static final int ok_policy_button = 2131296262;
    }
}
