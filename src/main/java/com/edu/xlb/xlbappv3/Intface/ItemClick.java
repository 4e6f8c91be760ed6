/*
 * Single-method callback that receives the View which was clicked.
 */
package com.edu.xlb.xlbappv3.Intface;

import android.view.View;

public interface ItemClick {
    public void ItemClick(View view);
}
