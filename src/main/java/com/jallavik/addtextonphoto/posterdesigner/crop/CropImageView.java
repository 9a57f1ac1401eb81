/*
 * Draws a bitmap fit-centred, with a crop window held in view coordinates and the area outside it
 * shaded. setImageBitmap, setAspectRatio and a changed layout reset the window to the largest
 * rectangle of the ratio centred on the drawn picture. Touches then move the window, or drag a
 * corner of it while the ratio is free. getCroppedImage maps the window back to bitmap pixels
 * through imageRect, which relies on the touch handling keeping the window inside the drawn
 * picture.
 */
package com.jallavik.addtextonphoto.posterdesigner.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Shows a picture with a crop window over it. The window keeps the aspect ratio set while the
 * ratio is fixed; it can be dragged, and resized by its corners while the ratio is free.
 * getCroppedImage() returns the part of the picture under the window.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * In view pixels, both how near a corner a touch must land to grab it and the least width or
     * height a corner drag leaves.
     */
    private static final float CORNER = 48;
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final RectF window = new RectF();
    private Bitmap bitmap;
    /**
     * Read only by resetWindow; setFixedAspectRatio does not reset the window, so freeing the
     * ratio keeps its current shape.
     */
    private int ratioX = 1, ratioY = 1;
    private boolean fixedRatio = true;
    private float lastX, lastY;
    /**
     * -1 moves the whole window; 0 to 3 is the corner from cornerAt, chosen at each ACTION_DOWN.
     */
    private int corner = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetWindow();
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedRatio = fixed;
    }

    /** Where the picture is drawn in this view. */
    private RectF imageRect() {
        // Needs a bitmap. The image matrix maps bitmap bounds to content coordinates, and the
        // padding offset turns them into view coordinates.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /** The largest window of the ratio, centred on the picture. */
    private void resetWindow() {
        // Before the first layout the width is 0 and the picture has no place yet; onLayout calls
        // this again once it changes.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF image = imageRect();
        // Example: picture drawn 1000x500 with ratio 1:1. Height 1000 exceeds 500, so the height
        // becomes 500 and the width 500, centred on the picture.
        float width = image.width(), height = width * ratioY / ratioX;
        if (height > image.height()) {
            height = image.height();
            width = height * ratioX / ratioY;
        }
        window.set(image.centerX() - width / 2, image.centerY() - height / 2, image.centerX() + width / 2, image.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetWindow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Four bands shade around the window: full-width above and below it, then left and right
        // between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        canvas.drawRect(window, framePaint);
    }

    /** 0 to 3 for the corner under the point (left-top, right-top, left-bottom, right-bottom), else -1. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.left, window.bottom}, {window.right, window.bottom}};
        for (int i = 0; i < 4; i++) {
            // A touch within CORNER of a corner on both axes grabs it; the first match in this
            // order wins where the ranges overlap.
            if (Math.abs(x - corners[i][0]) < CORNER && Math.abs(y - corners[i][1]) < CORNER) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With a fixed ratio no corner is taken, so only moving is possible and the ratio
                // holds.
                corner = fixedRatio ? -1 : cornerAt(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                RectF image = imageRect();
                float dx = x - lastX, dy = y - lastY;
                if (corner < 0) {
                    // Clamps the shift so the window stays on the picture. Example: window.left
                    // 100, image.left 80, dx -50 gives max(-20, ...) = -20.
                    dx = Math.max(image.left - window.left, Math.min(image.right - window.right, dx));
                    dy = Math.max(image.top - window.top, Math.min(image.bottom - window.bottom, dy));
                    window.offset(dx, dy);
                } else {
                    // Even corners (0, 2) move the left edge, odd ones the right. Each edge stays
                    // on the picture and at least CORNER from the opposite edge.
                    if (corner % 2 == 0) window.left = Math.max(image.left, Math.min(window.right - CORNER, window.left + dx));
                    else window.right = Math.min(image.right, Math.max(window.left + CORNER, window.right + dx));
                    // Corners 0 and 1 move the top edge, 2 and 3 the bottom, with the same limits.
                    if (corner < 2) window.top = Math.max(image.top, Math.min(window.bottom - CORNER, window.top + dy));
                    else window.bottom = Math.min(image.bottom, Math.max(window.top + CORNER, window.bottom + dy));
                }
                // Deltas are taken from the last event, not from ACTION_DOWN, so each move adds
                // only its own step.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Consuming every other action keeps the gesture's later events coming to this
                // view.
                return true;
        }
    }

    public Bitmap getCroppedImage() {
        // Before layout the window is undefined, so the whole bitmap object is returned uncropped.
        if (getWidth() == 0) {
            return bitmap;
        }
        RectF image = imageRect();
        // FIT_CENTER scales both axes alike, so one factor serves. Example: 2000px bitmap drawn
        // 1000 wide gives 2, and a window 100px right of the picture edge starts at bitmap x 200.
        float scale = bitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((window.left - image.left) * scale));
        int top = Math.max(0, Math.round((window.top - image.top) * scale));
        // Width and height are cut so the region never runs past the bitmap's right or bottom edge
        // after rounding.
        int width = Math.min(bitmap.getWidth() - left, Math.round(window.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(window.height() * scale));
        // At least 1 pixel each way, as Bitmap.createBitmap rejects a zero size.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}
