/*
 * Computes a point on a cubic Bezier curve for an animator by blending the animated start and end
 * values with the two control points fixed at construction, weighted by fraction t.
 */
package com.brivovan.live.vlive.room.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Cubic Bezier evaluator between the start and end values using two control points.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF startControl;
    private PointF endControl;

    public BezierEvaluator(PointF startControl, PointF endControl) {
        this.startControl = startControl;
        this.endControl = endControl;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float t2 = 1.0f - t;

        PointF result = new PointF();
        // With t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125. With t = 0 the result
        // is the start value, and with t = 1 it is the end value.
        result.x = t2 * t2 * t2 * startValue.x + 3 * t2 * t2 * t * (startControl.x) + 3 * t2 * t * t * (endControl.x) + t * t * t * endValue.x;
        result.y = t2 * t2 * t2 * startValue.y + 3 * t2 * t2 * t * (startControl.y) + 3 * t2 * t * t * (endControl.y) + t * t * t * endValue.y;

        return result;
    }
}
