/*
 * Turns each touch event into a change measured against the previous event, and applies it to the
 * view's translation, scale and rotation. Only the first two pointers count. The previous event's
 * values live in fields and are compared with the next event, so one instance keeps the gesture
 * state for whatever view it serves.
 */
package com.branenex.natureedtorchange;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger, and scales and rotates it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {

    // The last centre, finger distance and finger angle, in the parent's coordinates.
    private float lastX, lastY, lastSpan, lastAngle;
    /**
     * Pointer count of the previous event. A move is applied only when the count matches, so a
     * finger joining or leaving causes no jump.
     */
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pointers after the second are ignored.
        int count = Math.min(2, event.getPointerCount());
        // Event positions are in the view's own, moved and turned, coordinates: map them out.
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        float x = points[0], y = points[1], span = 0, angle = 0;
        if (count == 2) {
            x = (points[0] + points[2]) / 2;
            y = (points[1] + points[3]) / 2;
            span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
            angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // Scale is multiplied by the span ratio, so fingers going from 100 to 200 apart double
            // it. The lastSpan check avoids dividing by zero when both fingers were on one point.
            if (count == 2 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // A finger that lifts changes the set the next move is measured against.
        lastCount = action == MotionEvent.ACTION_POINTER_UP ? 0 : count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
