/*
 * Callback that receives the clicked view and its list position.
 */
package com.edu.xlb.xlbappv3.Intface;

import android.view.View;

public interface RecyclerViewItemClick {
    public void rvOnItemClick(View view, int postion);
}
