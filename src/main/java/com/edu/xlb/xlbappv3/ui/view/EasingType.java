/*
 * Names the three easing directions that ElasticInterpolator switches on.
 */
package com.edu.xlb.xlbappv3.ui.view;

/**
 * 缓动类型
 */
public class EasingType {
    public enum Type {
        IN, OUT, INOUT
    }
}
