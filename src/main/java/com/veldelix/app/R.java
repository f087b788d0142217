package com.veldelix.app;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f020002;
        public static int divider = 0x7f020009;
        public static int error = 0x7f02000a;
        public static int primary = 0x7f02000d;
        public static int primary_bg = 0x7f02000e;
        public static int primary_dark = 0x7f02000f;
        public static int primary_light = 0x7f020010;
        public static int secondary = 0x7f020011;
        public static int success = 0x7f020012;
        public static int text_primary = 0x7f020013;
        public static int text_secondary = 0x7f020014;
        public static int warning = 0x7f020017;
        public static int white = 0x7f020018;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f040008;
        public static int ic_launcher_foreground = 0x7f040009;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090001;
        private string() {}
    }

    public static final class style {
        public static int Theme_Obverex = 0x7f0a000a;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
        private xml() {}
    }
}
