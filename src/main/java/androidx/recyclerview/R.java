package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static int fastScrollEnabled = 0x7f0401e4;
        public static int fastScrollHorizontalThumbDrawable = 0x7f0401e5;
        public static int fastScrollHorizontalTrackDrawable = 0x7f0401e6;
        public static int fastScrollVerticalThumbDrawable = 0x7f0401e7;
        public static int fastScrollVerticalTrackDrawable = 0x7f0401e8;
        public static int layoutManager = 0x7f04028d;
        public static int recyclerViewStyle = 0x7f0403c1;
        public static int reverseLayout = 0x7f0403c9;
        public static int spanCount = 0x7f040413;
        public static int stackFromEnd = 0x7f04041e;

        private attr() {}
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 0x7f0700b4;
        public static int fastscroll_margin = 0x7f0700b5;
        public static int fastscroll_minimum_range = 0x7f0700b6;
        public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700be;
        public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700bf;
        public static int item_touch_helper_swipe_escape_velocity = 0x7f0700c0;

        private dimen() {}
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 0x7f0a0156;

        private id() {}
    }

    public static final class styleable {
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;

        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;

        public static int[] RecyclerView = {
            android.R.attr.orientation, // index 0
            android.R.attr.clipToPadding, // index 1
            android.R.attr.descendantFocusability, // index 2
            attr.fastScrollEnabled, // index 3
            attr.fastScrollHorizontalThumbDrawable, // index 4
            attr.fastScrollHorizontalTrackDrawable, // index 5
            attr.fastScrollVerticalThumbDrawable, // index 6
            attr.fastScrollVerticalTrackDrawable, // index 7
            attr.layoutManager, // index 8
            attr.reverseLayout, // index 9
            attr.spanCount, // index 10
            attr.stackFromEnd // index 11
        };

        private styleable() {}
    }
}
