package com.quavoza;

public final class R {

    public static final class attr {
        public static final int layoutManager = 2130772222;
        public static final int reverseLayout = 2130772224;
        public static final int spanCount = 2130772223;
        public static final int stackFromEnd = 2130772225;
    }

    public static final class drawable {
        public static final int alphabet_background_color = 2130837588;
        public static final int bubble = 2130837790;
        public static final int handle = 2130837905;
        public static final int ic_alpha_favorite = 2130837923;
        public static final int ic_favorite_friends = 2130837979;
    }

    public static final class layout {
        public static final int fast_scroller = 2130903110;
        public static final int item_alphabet_layout = 2130903151;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842993, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }

    public static final class color {
        public static final int accent_color = 2131492868;
        public static final int dark_color = 2131492965;
        public static final int light_color = 2131492990;
        public static final int primary_color = 2131493003;
        public static final int primary_color_dark = 2131493004;
    }

    public static final class dimen {
        public static final int alphabet_padding = 2131099775;
        public static final int alphabet_width = 2131099776;
        public static final int empty_space = 2131099833;
        public static final int favo_padding = 2131099834;
        public static final int font_large = 2131099835;
        public static final int font_medium = 2131099836;
        public static final int font_small = 2131099837;
        public static final int font_x_large = 2131099838;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099843;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099844;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099845;
        public static final int large_space = 2131099846;
        public static final int line_space = 2131099848;
        public static final int medium_space = 2131099849;
        public static final int small_space = 2131099855;
        public static final int xlarge_space = 2131099862;
        public static final int xxlarge_space = 2131099863;
    }

    public static final class id {
        public static final int alphabet = 2131558717;
        public static final int fastscroller_bubble = 2131558715;
        public static final int fastscroller_handle = 2131558716;
        public static final int item_touch_helper_previous_elevation = 2131558405;
        public static final int tv_word = 2131558872;
    }

    public static final class string {
        public static final int app_name = 2131165267;
    }
}
