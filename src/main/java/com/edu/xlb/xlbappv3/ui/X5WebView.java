/*
 * An X5 SDK WebView subclass that offers only the context and layout-inflation constructors and
 * adds no behavior.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯 X5 内核的 WebView，供布局使用
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
