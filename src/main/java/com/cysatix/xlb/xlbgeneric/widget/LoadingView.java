/*
 * Shows a centred status text that fills the view, starting with a loading message. setReload
 * swaps in a retry text and makes it tappable once. A tap clears the handler, goes back to the
 * loading text and calls the Reload callback, so each failure needs another setReload call to
 * allow the next retry.
 */
package com.cysatix.xlb.xlbgeneric.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 加载提示：默认显示“加载中...”，加载失败时 setReload 显示重新加载的文字，点击后回调 reload
 */
public class LoadingView extends FrameLayout {

    private final TextView mText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(15);
        mText.setText("加载中...");
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setReload(int textResId, final Reload reload) {
        // The text comes from a string resource id, while the loading text is set as a literal.
        mText.setText(textResId);
        mText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the listener alone leaves the view clickable, so setClickable(false)
                // follows; together they allow one reload per setReload call.
                mText.setOnClickListener(null);
                mText.setClickable(false);
                mText.setText("加载中...");
                // A null callback is allowed; the tap then only resets the text.
                if (reload != null) {
                    reload.reload();
                }
            }
        });
    }

    public interface Reload {
        void reload();
    }
}
