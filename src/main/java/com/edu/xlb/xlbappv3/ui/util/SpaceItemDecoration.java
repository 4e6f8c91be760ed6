/*
 * Adds the same margin on all four sides of every item, so neighbours end up separated by twice
 * the half space.
 */
package com.edu.xlb.xlbappv3.ui.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目间距（dp）：每个条目四周留出一半间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfSpace;

    public SpaceItemDecoration(Context context, int spaceDp) {
        // Example: 10 dp at density 3 gives 15 px per side and 30 px between items.
        mHalfSpace = (int) (spaceDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
