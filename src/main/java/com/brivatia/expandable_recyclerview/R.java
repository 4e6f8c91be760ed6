package com.brivatia.expandable_recyclerview;

public final class R {
	public static final class attr {
		public static final int layoutManager = 2130772372;
		public static final int reverseLayout = 2130772374;
		public static final int spanCount = 2130772373;
		public static final int stackFromEnd = 2130772375;
	}

	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361960;
	}

	public static final class id {
		public static final int item_touch_helper_previous_elevation = 2131755022;
	}

	public static final class string {
		public static final int app_name = 2131296384;
	}

	public static final class styleable {
		public static final int[] RecyclerView = { 16842948, 16842993, 2130772372, 2130772373, 2130772374, 2130772375 };
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_stackFromEnd = 5;
	}
}
