/*
 * Keeps marquee text scrolling without real focus; the constructor sets single line, marquee
 * ellipsizing and endless repeat.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：始终视为获得焦点，单行文字循环滚动
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        this(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only for a focused or selected view, so always reporting focus
        // keeps it scrolling.
        return true;
    }
}
