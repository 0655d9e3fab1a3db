package com.dratalia.library;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f08015e;
    }
    public static final class layout {
        public static final int fragment_viewpager = 0x7f0400ce;
        public static final int layout_view_detail = 0x7f0400ed;
    }
    public static final class id {
        public static final int image_detail = 0x7f0e03a7;
        public static final int mask = 0x7f0e02f9;
        public static final int progress = 0x7f0e0147;
        public static final int text = 0x7f0e02fb;
        public static final int viewpager = 0x7f0e02fa;
    }
}
