/*
 * Maps animation progress 0..1 through an exponentially decaying sine, so the value overshoots and
 * wobbles before it settles. The type picks the IN curve, the OUT curve, or an INOUT curve made
 * from both.
 */
package com.edu.xlb.xlbappv3.ui.view;

import android.view.animation.Interpolator;

/**
 * 弹性插值器（amplitude 振幅，period 周期）
 */
public class ElasticInterpolator implements Interpolator {

    private final EasingType.Type type;
    private final float amplitude;
    private final float period;

    public ElasticInterpolator(EasingType.Type type, float amplitude, float period) {
        this.type = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        if (type == EasingType.Type.IN) {
            return in(t);
        } else if (type == EasingType.Type.OUT) {
            return out(t);
        }
        // INOUT runs in() on doubled time and scales it to 0..0.5, then runs out() shifted into
        // 0.5..1. At t=0.5 this gives 0.5 + out(0)/2 = 0.5.
        return t < 0.5f ? in(t * 2) / 2 : 0.5f + out(t * 2 - 1) / 2;
    }

    private float in(float t) {
        return 1 - out(1 - t);
    }

    private float out(float t) {
        if (t <= 0) {
            return 0;
        }
        if (t >= 1) {
            return 1;
        }
        // Amplitude below 1 is raised to 1 so asin(1/a) stays defined. s shifts the phase so the
        // curve starts at 0; with a=1, s = period/4 and sin(-π/2) + 1 = 0.
        float a = Math.max(amplitude, 1f);
        float s = (float) (period / (2 * Math.PI) * Math.asin(1 / a));
        return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / period) + 1);
    }
}
