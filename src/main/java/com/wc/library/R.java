package com.wc.library;

public final class R {
    private R() {
    }

    /**
     * 存放字符串常量的地方
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755038;//应用名称
    }
}
