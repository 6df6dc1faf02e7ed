/*
 * All geometry sits in one Matrix that maps bitmap pixels to view coordinates. Drawing, the frame,
 * the icon positions and the hit tests all derive from it, and gestures change it with post
 * operations. Each touch sequence is sorted into a mode once, on ACTION_DOWN, and the following
 * moves and the up obey that mode. The listener callbacks report selection, bring-to-front and
 * deletion to the owner, which decides what to do with them.
 */
package com.branenex.natureedtorchange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that fills its container and draws its picture through a matrix, first at the middle.
 * In edit it shows a frame, a delete control on the top left corner and a control on the bottom
 * right corner that scales and rotates it about its centre. A touch that misses the sticker and
 * its controls is left to the views beneath.
 */
public class Wishes_StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Wishes_StickerView stickerView);

        void onTop(Wishes_StickerView stickerView);
    }

    /**
     * The mode is chosen on ACTION_DOWN. DELETE and RESIZE can only be chosen while the sticker is
     * in edit.
     */
    private static final int NONE = 0, MOVE = 1, DELETE = 2, RESIZE = 3;

    Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    boolean isInEdit;
    /**
     * Set once the start position is applied, so later size changes do not pull a moved sticker
     * back to the middle.
     */
    private boolean placed;
    private final Bitmap deleteIcon, resizeIcon;
    private final Paint framePaint = new Paint();
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public Wishes_StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        placeAtMiddle();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeAtMiddle();
    }

    private void placeAtMiddle() {
        // Needs both a bitmap and a laid-out size, so it is tried from setImageResource and again
        // from onSizeChanged, and the second call places the sticker. Example: a 96x96 bitmap in a
        // 400x300 view starts at (152, 102).
        if (!placed && mBitmap != null && getWidth() > 0) {
            matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /** The sticker's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            // Each pass joins one corner to the next. The modulo closes the frame from the bottom
            // left back to the top left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(resizeIcon, c[4] - resizeIcon.getWidth() / 2f, c[5] - resizeIcon.getHeight() / 2f, null);
        }
    }

    private static boolean onIcon(Bitmap icon, float cx, float cy, float x, float y) {
        return Math.abs(x - cx) <= icon.getWidth() / 2f && Math.abs(y - cy) <= icon.getHeight() / 2f;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse turns the hit test on the scaled, rotated
        // sticker into a plain rectangle check in bitmap pixels.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested before resize, so where the two icons overlap on a small
                // sticker, delete wins.
                if (isInEdit && onIcon(deleteIcon, c[0], c[1], x, y)) {
                    mode = DELETE;
                } else if (isInEdit && onIcon(resizeIcon, c[4], c[5], x, y)) {
                    mode = RESIZE;
                } else if (onSticker(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        // onEdit is sent only when the sticker was not already in edit, while
                        // onTop is sent on every touch of the body.
                        if (!isInEdit) {
                            operationListener.onEdit(this);
                        }
                        operationListener.onTop(this);
                    }
                } else {
                    mode = NONE;
                    // Returning false hands the gesture to the views beneath, and this view gets
                    // no further events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // lastX and lastY hold the previous event's position, and they are updated at
                    // the end of every handled event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The centre is the midpoint of the top-left and bottom-right corners.
                    // Example: with the centre at (200, 150), moving the handle from (250, 150) to
                    // (200, 250) scales by 100 / 50 = 2 and rotates by 90 degrees.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Delete fires on the up only if the finger is still on the icon, so sliding off
                // cancels it.
                if (mode == DELETE && onIcon(deleteIcon, c[0], c[1], x, y) && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
