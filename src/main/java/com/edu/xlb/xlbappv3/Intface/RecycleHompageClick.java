package com.edu.xlb.xlbappv3.Intface;

import android.view.View;

/**
 * Click callback that also carries a flag and a jid.
 */
public interface RecycleHompageClick {
    /**
     * 点击事件
     *
     * @param view
     * @param flag 标记
     */
    public void homepageClick(View view, int flag, String jid);
}
