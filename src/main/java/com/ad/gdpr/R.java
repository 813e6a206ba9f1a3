package com.ad.gdpr;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class id {
        public static final int SCROLLER_ID=0x7f050000;
        public static final int accept_policy_button=0x7f050001;
        public static final int activity_start=0x7f050003;
        public static final int back_policy_button=0x7f050004;
        public static final int cancel_policy_button=0x7f050005;
        public static final int gdpr_activity_text=0x7f050009;
        public static final int gdpr_webview=0x7f05000a;
    }
    public static final class layout {
        public static final int activity_gdpr=0x7f060000;
        public static final int activity_gdpr_full=0x7f060001;
    }
    public static final class string {
        public static final int agree_policy_button=0x7f090000;
        public static final int back_policy_button=0x7f090002;
        public static final int cancel_policy_button=0x7f090003;
        public static final int gdpr_activity_text=0x7f090005;
        public static final int ok_policy_button=0x7f090006;
    }
}
