package com.dallelia.fxzx;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
    public static final class drawable {
        public static final int app_icon=0x7f080001;
        public static final int app_banner=0x7f08004a;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f030000;
    }
}
