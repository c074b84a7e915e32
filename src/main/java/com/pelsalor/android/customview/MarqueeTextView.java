/*
 * A TextView that reports itself focused at all times, so a marquee ellipsize keeps scrolling
 * without real focus.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 本类通过始终报告已获得焦点来实现跑马灯效果
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView runs its marquee only while it is focused or selected.
     */
    @Override
    public boolean isFocused() {
        // 这里强制获取焦点,跑马灯才能起作用
        return true;
    }
}
