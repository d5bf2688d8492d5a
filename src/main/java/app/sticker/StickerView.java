/*
 * Provides an abstract draggable sticker: a FrameLayout stacking a subclass-supplied main view, a
 * translucent border and four corner handles (edit top-left, delete top-right, rotate bottom-left,
 * scale bottom-right). One touch listener serves the sticker body and the rotate and scale
 * handles, telling them apart by tag: the body selects and drags, the rotate handle turns the
 * sticker toward the finger, and the scale handle grows or shrinks its layout size. The pivot and
 * angle are static, so all stickers share them, and the selection is kept in
 * TextActivity.currentSticker. Delete and edit clicks go to their own listener classes.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvirel.tattooeditor.R;
import com.lanvirel.tattooeditor.TextActivity;

import java.util.ArrayList;

public abstract class StickerView extends FrameLayout {
    // Pivot point of the sticker in screen coordinates, shared by rotate and scale handles
    public static double centerX;
    public static double centerY;
    public static final int BASE_OFFSET = 0;
    /**
     * Last handle angle in degrees from atan2, between -180 and 180; being static, it holds
     * whatever the most recently rotated sticker wrote.
     */
    public static double rotationAngle;
    public BorderView border;
    public int borderInset = 70;
    public ImageView deleteHandle;
    public ImageView editHandle;
    /**
     * Previous raw finger position for the scale handle; each move compares against it and then
     * overwrites it, and the rotate handle writes it too.
     */
    public float lastX = -1.0f;
    public float lastY = -1.0f;
    /**
     * Time of the last tap that came more than 200 ms after the previously recorded one.
     */
    public long lastTapTime;
    /**
     * Selection and list reordering on touch happen only while this is non-null, and any listener
     * set here must be a StickerOperationListener because the touch handler casts it.
     */
    public OperationListener operationListener;
    public ImageView rotateHandle;
    public ImageView scaleHandle;
    public float startX = -1.0f;
    public float startY = -1.0f;
    /**
     * Raw screen position of the latest drag sample; each move adds only the distance since this
     * point, then advances it.
     */
    public float downX = -1.0f;
    public float downY = -1.0f;
    /**
     * Attached only to the sticker itself and to its rotate and scale handles, all tagged in the
     * constructor, so the tag selects the gesture. Returning true consumes the event, except for
     * the rejected scale moves below.
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            float dx;
            float dy;
            if (v.getTag().equals("DraggableViewGroup")) {
                switch (e.getAction()) {
                    // getAction() is not masked, so multi-touch pointer events fall through.
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        if (operationListener != null) {
                            if (TextActivity.currentSticker != null) {
                                TextActivity.currentSticker.setControlItemsHidden(true);
                            }
                            // Selection goes to the touched sticker; the previous selection's
                            // handles are hidden first.
                            TextActivity.currentSticker = getCurrentTextView();
                            TextActivity.stickerText = TextActivity.currentSticker.getText();
                            System.out.println("$$$$44$$$$$print" + TextActivity.stickerText);
                            TextActivity.currentSticker.setControlItemsHidden(false);
                            TextActivity.currentSticker.bringToFront();
                        }
                        // Move the touched sticker to the end of the list
                        if (operationListener != null) {
                            StickerOperationListener stickerOperationListener = (StickerOperationListener) operationListener;
                            // With views [A, B, C], touching A gives [B, C, A]; touching C leaves
                            // the list unchanged.
                            int index = stickerOperationListener.activity.views.indexOf(getCurrentTextView());
                            if (index != stickerOperationListener.activity.views.size() - 1) {
                                View selectedSticker = stickerOperationListener.activity.views.remove(index);
                                ArrayList<View> views = stickerOperationListener.activity.views;
                                views.add(views.size(), selectedSticker);
                            }
                        }
                        long tapCurrentTime = System.currentTimeMillis();
                        // A tap within 200 ms of the recorded one keeps the old time, so with taps
                        // at 1000, 1150 and 1300 ms the recorded time goes 1000, 1000, 1300.
                        if (tapCurrentTime - lastTapTime <= 200) {
                            break;
                        }
                        StickerView.this.lastTapTime = tapCurrentTime;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are screen-based, so the drag does not depend on the
                        // sticker's own rotation. Example: x at 50 with the finger moving from raw
                        // 300 to 320 gives a new x of 70.
                        dx = e.getRawX() - downX;
                        dy = e.getRawY() - downY;
                        dx = StickerView.this.getX() + dx;
                        dy = StickerView.this.getY() + dy;
                        // Each axis is clamped to between -100 and the root's size minus 150; with
                        // a root 1080 px wide, x stays within -100 to 930.
                        if (dx < -100.0f) {
                            dx = -100.0f;
                        }
                        if (dx > TextActivity.stickerRoot.getWidth() - 150) {
                            dx = TextActivity.stickerRoot.getWidth() - 150;
                        }
                        if (dy < -100.0f) {
                            dy = -100.0f;
                        }
                        if (dy > TextActivity.stickerRoot.getHeight() - 150) {
                            dy = TextActivity.stickerRoot.getHeight() - 150;
                        }
                        StickerView.this.setX(dx);
                        StickerView.this.setY(dy);
                        StickerView.this.downX = e.getRawX();
                        StickerView.this.downY = e.getRawY();
                        break;
                }
            } else if (v.getTag().equals("iv_rotate")) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    // The center is estimated in screen coordinates from the sticker's and its
                    // parent's positions plus half the size, adding the status bar height
                    // vertically; that height falls back to 0 when the system dimension is not
                    // found.
                    float viewX = StickerView.this.getX() + ((View) getParent()).getX();
                    StickerView.centerX = StickerView.this.getWidth() / 2.0f + viewX;
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    double statusBarHeight = resourceId > 0 ? StickerView.this.getResources().getDimensionPixelSize(resourceId) : 0;
                    StickerView.centerY = StickerView.this.getY() + ((View) getParent()).getY() + statusBarHeight + StickerView.this.getHeight() / 2.0f;
                    // atan2 on screen axes gives 0 degrees to the right and 90 straight down. The
                    // bottom-left handle rests at 135 degrees, so subtracting 135 leaves rotation
                    // 0 there; a finger straight below the center gives -45.
                    StickerView.rotationAngle = Math.atan2(e.getRawY() - StickerView.centerY, e.getRawX() - StickerView.centerX) * 180.0d / Math.PI;
                    StickerView.this.setRotation(((float) StickerView.rotationAngle) - 135.0f);
                    lastX = e.getRawX();
                    lastY = e.getRawY();
                }
            } else if (v.getTag().equals("iv_scale")) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StickerView.this.lastX = e.getRawX();
                        StickerView.this.lastY = e.getRawY();
                        float viewX = StickerView.this.getX() + ((View) getParent()).getX();
                        // Unlike rotation, the scale pivot sits a quarter of the width and height
                        // in from the sticker's top-left, with the same parent and status bar
                        // offsets.
                        StickerView.centerX = StickerView.this.getWidth() / 4.0f + viewX;
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        double statusBarHeight = resourceId > 0 ? StickerView.this.getResources().getDimensionPixelSize(resourceId) : 0;
                        StickerView.centerY = StickerView.this.getY() + ((View) getParent()).getY() + statusBarHeight + StickerView.this.getHeight() / 4.0f;
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // distance and pointDistance return the same value, so lastDistance
                        // matches initDiagonalLength and currentDistance matches
                        // currDiagonalLength, and the height and width branches always agree on
                        // growing or shrinking.
                        double lastDistance = StickerView.distance(StickerView.this, StickerView.centerX, StickerView.centerY, StickerView.this.lastX, StickerView.this.lastY);
                        double currentDistance = StickerView.distance(StickerView.this, StickerView.centerX, StickerView.centerY, e.getRawX(), e.getRawY());
                        double initDiagonalLength = StickerView.pointDistance(StickerView.this, StickerView.centerX, StickerView.centerY, StickerView.this.lastX, StickerView.this.lastY);
                        double currDiagonalLength = StickerView.pointDistance(StickerView.this, StickerView.centerX, StickerView.centerY, e.getRawX(), e.getRawY());
                        int minSize = StickerView.dpToPx(150.0f, StickerView.this.getContext());
                        // Moves left of or above the pivot are rejected without updating lastX and
                        // lastY, so the next accepted move is measured from the last accepted
                        // point.
                        if (e.getRawX() <= StickerView.centerX || e.getRawY() <= StickerView.centerY) {
                            return false;
                        }
                        double delta;
                        ViewGroup.LayoutParams layoutParams;
                        // Shrinking needs the height above minSize/2 and stops at it. At 480 dpi
                        // minSize is 480/180*150 = 400 px, giving a floor of 200.
                        if (currentDistance > lastDistance) {
                            // Height follows the vertical finger movement and width the horizontal
                            // one: from (500, 800) to (510, 830) away from the pivot, height grows
                            // by 30 and width by 10.
                            delta = Math.abs(e.getRawY() - StickerView.this.lastY);
                            System.out.println("@@@@@@@@@@@");
                            layoutParams = StickerView.this.getLayoutParams();
                            layoutParams.height = (int) (layoutParams.height + delta);
                            StickerView.this.onResized(false);
                        } else if (currentDistance < lastDistance && StickerView.this.getLayoutParams().height > minSize / 2) {
                            System.out.println("!!!!!!!");
                            delta = Math.abs(e.getRawY() - StickerView.this.lastY);
                            layoutParams = StickerView.this.getLayoutParams();
                            layoutParams.height = Math.max(minSize / 2, (int) (layoutParams.height - delta));
                            StickerView.this.onResized(false);
                        }
                        if (currDiagonalLength > initDiagonalLength) {
                            System.out.println("^^^^^^^");
                            delta = Math.abs(e.getRawX() - StickerView.this.lastX);
                            layoutParams = StickerView.this.getLayoutParams();
                            // Only width growth reports true to onResized; every other step
                            // reports false.
                            layoutParams.width = (int) (layoutParams.width + delta);
                            StickerView.this.onResized(true);
                        }
                        if (currDiagonalLength < initDiagonalLength && StickerView.this.getLayoutParams().width > minSize / 2) {
                            System.out.println("%%%%%%");
                            delta = Math.abs(e.getRawX() - StickerView.this.lastX);
                            layoutParams = StickerView.this.getLayoutParams();
                            layoutParams.width = Math.max(minSize / 2, (int) (layoutParams.width - delta));
                            StickerView.this.onResized(false);
                        }
                        StickerView.this.lastX = e.getRawX();
                        StickerView.this.lastY = e.getRawY();
                        // The layout params are changed in place rather than set again, so
                        // requestLayout is what makes the new size take effect.
                        StickerView.this.postInvalidate();
                        StickerView.this.requestLayout();
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    };

    public StickerView(Context context) {
        super(context);
        this.border = new BorderView(context);
        this.scaleHandle = new ImageView(context);
        this.deleteHandle = new ImageView(context);
        this.editHandle = new ImageView(context);
        this.rotateHandle = new ImageView(context);
        this.scaleHandle.setImageResource(R.drawable.zoomin_sticker);
        this.deleteHandle.setImageResource(R.drawable.canceltext);
        this.editHandle.setImageResource(R.drawable.editing);
        this.rotateHandle.setImageResource(R.drawable.rotationtext);
        setTag("DraggableViewGroup");
        this.border.setTag("iv_border");
        this.scaleHandle.setTag("iv_scale");
        this.deleteHandle.setTag("iv_delete");
        this.editHandle.setTag("iv_edit");
        this.rotateHandle.setTag("iv_rotate");
        this.border.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_backtext));
        this.border.setAlpha(0.3f);
        // The main view and border are inset by half a handle, so each corner handle is centered
        // on a border corner. At 480 dpi a 26 dp handle is 69 px and the inset is 34 px.
        int inset = dpToPx(26.0f, getContext()) / 2;
        int handleSize = dpToPx(26.0f, getContext());
        int stickerSize = dpToPx(150.0f, getContext());
        LayoutParams stickerLayoutParams = new LayoutParams(stickerSize, stickerSize);
        LayoutParams borderLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderLayoutParams.setMargins(inset, inset, inset, inset);
        LayoutParams innerMainViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        innerMainViewParams.setMargins(inset, inset, inset, inset);
        LayoutParams scaleHandleLayoutParams = new LayoutParams(handleSize, handleSize);
        scaleHandleLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LayoutParams deleteHandleLayoutParams = new LayoutParams(handleSize, handleSize);
        deleteHandleLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        LayoutParams editHandleLayoutParams = new LayoutParams(handleSize, handleSize);
        editHandleLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        LayoutParams rotateHandleLayoutParams = new LayoutParams(handleSize, handleSize);
        rotateHandleLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // Every sticker starts as a 150 dp square.
        setLayoutParams(stickerLayoutParams);
        // getMainView runs inside this constructor, before any subclass field initializers, so a
        // subclass that creates its view lazily in a field without an initializer keeps that view.
        // Children added later draw on top, so the handles cover the border and the main view.
        addView(getMainView(), innerMainViewParams);
        addView(this.border, borderLayoutParams);
        addView(this.scaleHandle, scaleHandleLayoutParams);
        addView(this.deleteHandle, deleteHandleLayoutParams);
        addView(this.editHandle, editHandleLayoutParams);
        addView(this.rotateHandle, rotateHandleLayoutParams);
        // Delete and edit use click listeners; the body and the rotate and scale handles share the
        // touch listener.
        setOnTouchListener(this.touchListener);
        this.rotateHandle.setOnTouchListener(this.touchListener);
        this.scaleHandle.setOnTouchListener(this.touchListener);
        this.deleteHandle.setOnClickListener(new DeleteClickListener(this));
        this.editHandle.setOnClickListener(new EditClickListener(this));
    }

    /**
     * Hook called after each scale step; empty here.
     */
    public void onResized(boolean direction) {
    }

    /**
     * Distance from (x1, y1) to (x2, y2); for (0, 0) and (3, 4) it is 5.
     */
    public static double distance(StickerView stickerView, double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0d) + Math.pow(x2 - x1, 2.0d));
    }

    /**
     * Same result as distance, with the squared terms added in the other order.
     */
    public static double pointDistance(StickerView stickerView, double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2.0d) + Math.pow(y2 - y1, 2.0d));
    }

    /**
     * Only the border and the four handles change; the main view stays visible.
     */
    public void setControlItemsHidden(boolean hidden) {
        // Hidden handles keep their layout space.
        int visibility = hidden ? INVISIBLE : VISIBLE;
        this.border.setVisibility(visibility);
        this.scaleHandle.setVisibility(visibility);
        this.deleteHandle.setVisibility(visibility);
        this.editHandle.setVisibility(visibility);
        this.rotateHandle.setVisibility(visibility);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public static int dpToPx(float dp, Context context) {
        // Scales by densityDpi / 180 and truncates: at 480 dpi, 26 dp is 69.33, giving 69.
        return (int) (context.getResources().getDisplayMetrics().densityDpi / 180.0f * dp);
    }

    public abstract TextSticker getCurrentTextView();

    public abstract View getMainView();

    /**
     * Declares no methods; the touch handler only checks it for null and casts it.
     */
    public interface OperationListener {
    }

    public class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With no padding on the sticker, the border's left and top equal its margins in the
            // parent, so rect.left and rect.top come out as 0.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            int inset = StickerView.this.borderInset;
            Rect rect = new Rect(inset, inset, canvas.getWidth() - StickerView.this.borderInset, canvas.getHeight() - StickerView.this.borderInset);
            rect.left = getLeft() - layoutParams.leftMargin;
            rect.top = getTop() - layoutParams.topMargin;
            rect.right = getRight() - layoutParams.rightMargin;
            rect.bottom = getBottom() - layoutParams.bottomMargin;
            Paint paint = new Paint();
            paint.setStrokeWidth(7.0f);
            // Color 0 is fully transparent ARGB, so this stroke adds nothing visible; the frame
            // seen on screen is the gray background at 30% alpha.
            paint.setColor(0);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }
    }
}
