/*
 * Draws a bitmap through one Matrix that maps bitmap coordinates to view coordinates, and edits
 * that matrix from touches. corners() maps the four corners and the centre through the matrix.
 * Drawing uses those points for the frame and handles, and touch handling uses them for hit tests
 * and as the pivot. A touch-down chooses a mode that every later move of the gesture keeps, and
 * reports selection or deletion to the OperationListener. Centring waits until the view has a
 * size, which the centred flag tracks.
 */
package app.sticker.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.lanvirel.tattooeditor.R;

/**
 * Tattoo sticker: a bitmap drawn over the whole picture, at first centred. In edit mode it shows
 * a frame, a delete handle at the top-left corner and a rotate-and-scale handle at the
 * bottom-right corner. The bitmap is dragged by its body; the rotate-and-scale handle turns and
 * scales it about its centre. Touches elsewhere are not consumed, so they reach the views below.
 */
public class StickerView extends View {
    public Bitmap bitmap;
    public Bitmap deleteBitmap;
    public Bitmap resizeBitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    /**
     * False until centre() has run with both a size and a bitmap; onSizeChanged checks it, so a
     * later resize does not undo the user's moves.
     */
    public boolean centred;
    public OperationListener operationListener;
    public Paint framePaint = new Paint();
    /**
     * Handle diameter in pixels, 30 dp: at density 3 that is 90 px, so a touch within 45 px of a
     * corner hits the handle.
     */
    public float handleSize;
    // 1 drags the bitmap, 2 turns and scales it, 0 ignores the gesture.
    public int mode;
    /**
     * Previous touch point; each move applies only the change since this point.
     */
    public float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.canceltext);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zoomin_sticker);
        handleSize = 30 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Reset before centring so a drag, turn or scale of the old bitmap does not carry over to
        // the new one.
        matrix.reset();
        centred = false;
        centre();
        invalidate();
    }

    /**
     * Swaps the bitmap and keeps its place, turn and size.
     */
    public void setTintedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void centre() {
        // Before layout the width is 0, so centring is left to onSizeChanged.
        if (getWidth() == 0 || bitmap == null) return;
        // e.g. a 100x80 bitmap in a 500x400 view is shifted by (200, 160).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        centred = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (!centred) centre();
    }

    /**
     * The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left, then its
     * centre.
     */
    public float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // x, y pairs in bitmap coordinates; mapPoints overwrites them in place, so indices 8 and 9
        // end up holding the screen centre.
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        float[] p = corners();
        // i takes 0, 2, 4 and 6, and the modulo wraps the last edge from bottom-left back to
        // top-left, closing the frame.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
        }
        // The handles sit on mapped corners 0 and 2, so they follow the bitmap's turn and scale.
        drawHandle(canvas, deleteBitmap, p[0], p[1]);
        drawHandle(canvas, resizeBitmap, p[4], p[5]);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        float r = handleSize / 2;
        canvas.drawBitmap(handle, null, new RectF(x - r, y - r, x + r, y + r), null);
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleSize / 2;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap space, so the rectangle test still holds after a
        // rotation.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the body and only in edit mode. Mode 0 after a delete
                // makes the rest of that gesture do nothing.
                if (inEdit && onHandle(x, y, p[0], p[1])) {
                    mode = 0;
                    if (operationListener != null) operationListener.onDeleted();
                } else if (inEdit && onHandle(x, y, p[4], p[5])) {
                    mode = 2;
                } else if (onBitmap(x, y)) {
                    mode = 1;
                    if (operationListener != null) {
                        operationListener.onTouched(this);
                        operationListener.onSelected(this);
                        operationListener.onBringToFront(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN means the rest of the gesture is not
                    // delivered here, so the views below receive it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 2) {
                    // The pivot is the bitmap's current centre, so the centre stays fixed while
                    // the bitmap turns and scales.
                    float cx = p[8], cy = p[9];
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    // e.g. centre (0,0), last (10,0), now (0,15): before is 10, after is 15, scale
                    // 1.5, and the turn is 90 degrees.
                    double turn = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    // Skipped when either point is on the centre, which avoids dividing by zero or
                    // scaling to zero.
                    if (before > 0 && after > 0) {
                        matrix.postScale((float) (after / before), (float) (after / before), cx, cy);
                    }
                    matrix.postRotate((float) turn, cx, cy);
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and any other action end the gesture.
                mode = 0;
                break;
        }
        // Stored after every handled event, DOWN included, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * On a body hit, ACTION_DOWN calls onTouched, onSelected and onBringToFront in that order; a
     * hit on the delete handle calls only onDeleted.
     */
    public interface OperationListener {
        void onSelected(StickerView stickerView);

        void onTouched(StickerView stickerView);

        void onBringToFront(StickerView stickerView);

        void onDeleted();
    }
}
