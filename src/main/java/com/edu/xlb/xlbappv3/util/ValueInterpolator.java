/*
 * Holds fixed input and output bounds and maps numbers linearly between them.
 */
package com.edu.xlb.xlbappv3.util;

/**
 * 线性映射：把 [inMin, inMax] 中的值映射到 [outMin, outMax]
 */
public class ValueInterpolator {

    private final float inMin;
    private final float inMax;
    private final float outMin;
    private final float outMax;

    public ValueInterpolator(float inMin, float inMax, float outMin, float outMax) {
        this.inMin = inMin;
        this.inMax = inMax;
        this.outMin = outMin;
        this.outMax = outMax;
    }

    /** 输入区间为一个点时返回 outMin */
    public float map(float value) {
        if (inMax == inMin) {
            return outMin;
        }
        // Results are not clamped, e.g. 0..10 to 0..100 maps 5 to 50 and 15 to 150; reversed
        // ranges also work.
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }
}
