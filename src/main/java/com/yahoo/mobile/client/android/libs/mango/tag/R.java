package com.yahoo.mobile.client.android.libs.mango.tag;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int mangoTagBorderColor = 2130969554;
        public static final int mangoTagFilledColor = 2130969555;
        public static final int mangoTagSize = 2130969556;
        public static final int mangoTagStyle = 2130969557;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int mango_tag_min_height_large = 2131166273;
        public static final int mango_tag_min_height_small = 2131166274;
        public static final int mango_tag_text_border_size = 2131166275;
        public static final int mango_tag_text_corner_radius = 2131166276;
        public static final int mango_tag_text_horizontal_padding = 2131166277;
        public static final int mango_tag_text_vertical_padding = 2131166278;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_tag_image = 2131231218;
        public static final int background_tag_style_filled = 2131231219;
        public static final int background_tag_style_hollow = 2131231220;
        public static final int ic_tag_dollar = 2131232766;

        private drawable() {
        }
    }

    public static final class id {
        public static final int border = 2131427561;
        public static final int filled = 2131428109;
        public static final int hollow = 2131428242;
        public static final int iv_tag = 2131428346;
        public static final int large = 2131428362;
        public static final int small = 2131429601;
        public static final int tv_text = 2131429936;

        private id() {
        }
    }

    public static final class layout {
        public static final int mango_tag = 2131624410;

        private layout() {
        }
    }

    public static final class string {
        public static final int mango_tag_location_chiayi = 2132018070;
        public static final int mango_tag_location_chunghua = 2132018071;
        public static final int mango_tag_location_hsinchu = 2132018072;
        public static final int mango_tag_location_hualien = 2132018073;
        public static final int mango_tag_location_kaohsiung = 2132018074;
        public static final int mango_tag_location_miaoli = 2132018075;
        public static final int mango_tag_location_nantou = 2132018076;
        public static final int mango_tag_location_pingtung = 2132018077;
        public static final int mango_tag_location_taichung = 2132018078;
        public static final int mango_tag_location_tainan = 2132018079;
        public static final int mango_tag_location_taipei = 2132018080;
        public static final int mango_tag_location_taitung = 2132018081;
        public static final int mango_tag_location_taoyuan = 2132018082;
        public static final int mango_tag_location_yilan = 2132018083;
        public static final int mango_tag_location_yunlin = 2132018084;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] Tag = {16842904, 16843033, 16843087, 2130969554, 2130969555, 2130969556, 2130969557};
        public static final int Tag_android_src = 1;
        public static final int Tag_android_text = 2;
        public static final int Tag_android_textColor = 0;
        public static final int Tag_mangoTagBorderColor = 3;
        public static final int Tag_mangoTagFilledColor = 4;
        public static final int Tag_mangoTagSize = 5;
        public static final int Tag_mangoTagStyle = 6;

        private styleable() {
        }
    }
}
