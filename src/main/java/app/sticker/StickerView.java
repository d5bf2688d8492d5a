package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvirel.tattooeditor.R;
import com.lanvirel.tattooeditor.TextActivity;

import java.util.ArrayList;

/**
 * Frame holding the main view, a translucent border and four corner handles. It is dragged by its
 * body and rotated and scaled by two of the handles.
 */
public abstract class StickerView extends FrameLayout {
    // Pivot point of the sticker in screen coordinates, shared by rotate and scale handles
    public static double centerX;
    public static double centerY;
    public static final int BASE_OFFSET;
    public static double rotationAngle;
    public BorderView border;
    public int borderInset = 70;
    public ImageView deleteHandle;
    public ImageView editHandle;
    public float lastX = -1.0f;
    public float lastY = -1.0f;
    public long lastTapTime;
    public OperationListener operationListener;
    public ImageView rotateHandle;
    public ImageView scaleHandle;
    public float startX = -1.0f;
    public float startY = -1.0f;
    public float downX = -1.0f;
    public float downY = -1.0f;
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            float dx;
            float dy;
            // The tags set in the constructor select the branch, so a tag renamed there must
            // change here too.
            if (v.getTag().equals("DraggableViewGroup")) {
                switch (e.getAction()) {
                    // getAction() is not masked, so only single-pointer down (0), up (1) and move
                    // (2) match; multi-touch pointer events fall through.
                    case 0:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        if (operationListener != null) {
                            StickerOperationListener stickerOperationListener = (StickerOperationListener) operationListener;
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
                            int indexOf = stickerOperationListener.activity.views.indexOf(getCurrentTextView());
                            if (indexOf != stickerOperationListener.activity.views.size() - 1) {
                                TextSticker selectedSticker = (TextSticker) stickerOperationListener.activity.views.remove(indexOf);
                                ArrayList<View> views = stickerOperationListener.activity.views;
                                // Adding at size() appends, so the list order follows the z order
                                // set by bringToFront.
                                views.add(views.size(), selectedSticker);
                            }
                        }
                        long tapCurrentTime = System.currentTimeMillis();
                        // Within 200 ms lastTapTime is not updated. Taps at 0, 150 and 300 ms give
                        // one double tap, then a single tap measured from 0.
                        if (tapCurrentTime - lastTapTime <= 200) {
                            if (operationListener != null) {
                                StickerOperationListener doubleTapListener = (StickerOperationListener) operationListener;
                            }
                            break;
                        }
                        StickerView.this.lastTapTime = tapCurrentTime;
                        break;
                    case 2:
                        // Each move adds the finger delta since the previous event to the current
                        // position, then clamps it. With a 1080 px wide root, x stays within
                        // -100..930.
                        dx = e.getRawX() - downX;
                        dy = e.getRawY() - downY;
                        dx = StickerView.this.getX() + dx;
                        dy = StickerView.this.getY() + dy;
                        if (dx < -100.0f) {
                            dx = -100.0f;
                        }
                        if (dx > ((float) (TextActivity.stickerRoot.getWidth() - 150))) {
                            dx = (float) (TextActivity.stickerRoot.getWidth() - 150);
                        }
                        if (dy < -100.0f) {
                            dy = -100.0f;
                        }
                        if (dy > ((float) (TextActivity.stickerRoot.getHeight() - 150))) {
                            dy = (float) (TextActivity.stickerRoot.getHeight() - 150);
                        }
                        StickerView.this.setX(dx);
                        StickerView.this.setY(dy);
                        // Resetting the reference point keeps deltas from adding up across moves.
                        StickerView.this.downX = e.getRawX();
                        StickerView.this.downY = e.getRawY();
                        break;
                }
            } else if (v.getTag().equals("iv_rotate")) {
                // Only move events rotate; the pivot is recomputed from the current position on
                // each one.
                if (e.getAction() == 2) {
                    float viewX = StickerView.this.getX() + ((View) getParent()).getX();
                    StickerView.centerX = StickerView.this.getWidth() / 2.0f + viewX;
                    // Raw touch coordinates include the status bar while view positions don't, so
                    // its height is added to the centre's y.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    double statusBarHeight = resourceId > 0 ? StickerView.this.getResources().getDimensionPixelSize(resourceId) : 0;
                    StickerView.centerY = (double) (StickerView.this.getY() + ((View) getParent()).getY()) + statusBarHeight + StickerView.this.getHeight() / 2.0f;
                    StickerView.rotationAngle = Math.atan2(((double) e.getRawY()) - StickerView.centerY, ((double) e.getRawX()) - StickerView.centerX) * 180.0d / 3.141592653589793d;
                    // atan2 gives degrees in (-180, 180] with y pointing down. The rotate handle
                    // sits bottom-left, which for a square sticker is 135 degrees from the centre,
                    // so grabbing it in place gives rotation 0.
                    StickerView.this.setRotation(((float) StickerView.rotationAngle) - 135.0f);
                    lastX = e.getRawX();
                    lastY = e.getRawY();
                }
            } else if (v.getTag().equals("iv_scale")) {
                switch (e.getAction()) {
                    case 0:
                        StickerView.this.getX();
                        StickerView.this.getY();
                        StickerView.this.lastX = e.getRawX();
                        StickerView.this.lastY = e.getRawY();
                        int width = StickerView.this.getLayoutParams().width;
                        int height = StickerView.this.getLayoutParams().height;
                        float viewX = StickerView.this.getX() + ((View) getParent()).getX();
                        // The pivot sits a quarter of the width and height in from the top-left,
                        // in screen coordinates: a 400x400 view at (100, 300) with a 60 px status
                        // bar gives (200, 460).
                        StickerView.centerX = StickerView.this.getWidth() / 4.0f + viewX;
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        double statusBarHeight = resourceId > 0 ? StickerView.this.getResources().getDimensionPixelSize(resourceId) : 0;
                        StickerView.centerY = (double) (StickerView.this.getY() + ((View) getParent()).getY()) + statusBarHeight + StickerView.this.getHeight() / 4.0f;
                        break;
                    case 1:
                        System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
                        break;
                    case 2:
                        StickerView.this.getX();
                        ((View) getParent()).getX();
                        StickerView.this.getWidth();
                        int statusBarResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (statusBarResourceId > 0) {
                            StickerView.this.getResources().getDimensionPixelSize(statusBarResourceId);
                        }
                        StickerView.this.getY();
                        ((View) getParent()).getY();
                        StickerView.this.getHeight();
                        // distance and pointDistance compute the same Euclidean length, so height
                        // and width always grow or shrink together; only the step differs, |dy|
                        // for height and |dx| for width.
                        double lastDistance = StickerView.distance(StickerView.this, StickerView.centerX, StickerView.centerY, (double) StickerView.this.lastX, (double) StickerView.this.lastY);
                        double currentDistance = StickerView.distance(StickerView.this, StickerView.centerX, StickerView.centerY, (double) e.getRawX(), (double) e.getRawY());
                        double initDiagonalLength = StickerView.pointDistance(StickerView.this, StickerView.centerX, StickerView.centerY, (double) StickerView.this.lastX, (double) StickerView.this.lastY);
                        double currDiagonalLength = StickerView.pointDistance(StickerView.this, StickerView.centerX, StickerView.centerY, (double) e.getRawX(), (double) e.getRawY());
                        int minSize = StickerView.dpToPx(150.0f, StickerView.this.getContext());
                        // Moves left of or above the pivot are ignored and reported unconsumed, so
                        // scaling only responds toward the bottom-right.
                        if (((double) e.getRawX()) <= StickerView.centerX || ((double) e.getRawY()) <= StickerView.centerY) {
                            return false;
                        }
                        double delta;
                        ViewGroup.LayoutParams layoutParams;
                        // Shrinking needs the height above minSize/2 and stops at it. At 480 dpi
                        // minSize is 480/180*150 = 400 px, giving a floor of 200.
                        if (currentDistance > lastDistance) {
                            delta = (double) Math.abs(e.getRawY() - StickerView.this.lastY);
                            System.out.println("@@@@@@@@@@@");
                            layoutParams = StickerView.this.getLayoutParams();
                            layoutParams.height = (int) (((double) layoutParams.height) + delta);
                            StickerView.this.onResized(false);
                        } else if (currentDistance < lastDistance && StickerView.this.getLayoutParams().height > minSize / 2) {
                            System.out.println("!!!!!!!");
                            delta = (double) Math.abs(e.getRawY() - StickerView.this.lastY);
                            layoutParams = StickerView.this.getLayoutParams();
                            layoutParams.height = Math.max(minSize / 2, (int) (((double) layoutParams.height) - delta));
                            StickerView.this.onResized(false);
                        }
                        // Width follows the same rule with |dx| and the same check on width; only
                        // width growth passes true to onResized.
                        if (currDiagonalLength > initDiagonalLength) {
                            System.out.println("^^^^^^^");
                            delta = (double) Math.abs(e.getRawX() - StickerView.this.lastX);
                            e.getRawX();
                            layoutParams = StickerView.this.getLayoutParams();
                            layoutParams.width = (int) (((double) layoutParams.width) + delta);
                            StickerView.this.onResized(true);
                        }
                        if (currDiagonalLength < initDiagonalLength && StickerView.this.getLayoutParams().width > minSize / 2) {
                            System.out.println("%%%%%%");
                            delta = (double) Math.abs(e.getRawX() - StickerView.this.lastX);
                            e.getRawX();
                            layoutParams = StickerView.this.getLayoutParams();
                            layoutParams.width = Math.max(minSize / 2, (int) (((double) layoutParams.width) - delta));
                            StickerView.this.onResized(false);
                        }
                        // The next move's deltas are measured from here.
                        StickerView.this.lastX = e.getRawX();
                        StickerView.this.lastY = e.getRawY();
                        StickerView.this.postInvalidate();
                        // requestLayout is needed for the changed LayoutParams to take effect.
                        StickerView.this.requestLayout();
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    };

    static {
        BASE_OFFSET = 0;
    }

    /**
     * getMainView runs here, before subclass field initializers, so a subclass must build its view
     * without relying on its own initialized fields.
     */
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
        // The main view and border are inset by half a handle, so each 26 dp handle's centre sits
        // on a border corner.
        int inset = dpToPx(26.0f, getContext()) / 2;
        int smallIconSize = dpToPx(26.0f, getContext());
        int largeIconSize = dpToPx(150.0f, getContext());
        LayoutParams createInstaFrameLayoutParams = new LayoutParams(largeIconSize, largeIconSize);
        LayoutParams borderLayoutParams = new LayoutParams(-1, -1);
        borderLayoutParams.setMargins(inset, inset, inset, inset);
        LayoutParams innerMainViewParams = new LayoutParams(-1, -1);
        innerMainViewParams.setMargins(inset, inset, inset, inset);
        LayoutParams scaleHandleLayoutParams = new LayoutParams(smallIconSize, smallIconSize);
        // Gravity values: 85 is BOTTOM|RIGHT (scale), 53 is TOP|RIGHT (delete), 51 is TOP|LEFT
        // (edit) and 83 is BOTTOM|LEFT (rotate).
        scaleHandleLayoutParams.gravity = 85;
        LayoutParams deleteHandleLayoutParams = new LayoutParams(smallIconSize, smallIconSize);
        deleteHandleLayoutParams.gravity = 53;
        LayoutParams editHandleLayoutParams = new LayoutParams(smallIconSize, smallIconSize);
        editHandleLayoutParams.gravity = 51;
        LayoutParams rotateHandleLayoutParams = new LayoutParams(smallIconSize, smallIconSize);
        rotateHandleLayoutParams.gravity = 83;
        setLayoutParams(createInstaFrameLayoutParams);
        // Add order is draw order. The main view is lowest and the handles come last, so they
        // receive touches before the body does.
        addView(getMainView(), innerMainViewParams);
        addView(this.border, borderLayoutParams);
        addView(this.scaleHandle, scaleHandleLayoutParams);
        addView(this.deleteHandle, deleteHandleLayoutParams);
        addView(this.editHandle, editHandleLayoutParams);
        addView(this.rotateHandle, rotateHandleLayoutParams);
        // The body and the rotate and scale handles share one listener, told apart by tag; delete
        // and edit use click listeners.
        setOnTouchListener(this.touchListener);
        this.rotateHandle.setOnTouchListener(this.touchListener);
        this.scaleHandle.setOnTouchListener(this.touchListener);
        this.deleteHandle.setOnClickListener(new DeleteClickListener(this));
        this.editHandle.setOnClickListener(new EditClickListener(this));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
    }

    public void onResized(boolean z) {
    }

    /**
     * Distance from (d, d2) to (d3, d4); for (0, 0) and (3, 4) it is 5.
     */
    public static double distance(StickerView stickerView, double d, double d2, double d3, double d4) {
        return Math.sqrt(Math.pow(d4 - d2, 2.0d) + Math.pow(d3 - d, 2.0d));
    }

    public static double pointDistance(StickerView stickerView, double d, double d2, double d3, double d4) {
        return Math.sqrt(Math.pow(d3 - d, 2.0d) + Math.pow(d4 - d2, 2.0d));
    }

    public void setControlItemsHidden(boolean z) {
        // 4 is INVISIBLE, so hidden handles keep their layout space; 0 is VISIBLE.
        int i = z ? 4 : 0;
        this.border.setVisibility(i);
        this.scaleHandle.setVisibility(i);
        this.deleteHandle.setVisibility(i);
        this.editHandle.setVisibility(i);
        this.rotateHandle.setVisibility(i);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public static int dpToPx(float dp, Context context) {
        // Scales by densityDpi / 180 and truncates. At 360 dpi, 26 dp gives 52 px and 150 dp gives
        // 300 px.
        return (int) (context.getResources().getDisplayMetrics().densityDpi / 180.0f * dp);
    }

    public abstract TextSticker getCurrentTextView();

    public abstract View getMainView();

    public interface OperationListener {
    }

    public class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            int inset = StickerView.this.borderInset;
            Rect rect = new Rect(inset, inset, canvas.getWidth() - StickerView.this.borderInset, canvas.getHeight() - StickerView.this.borderInset);
            rect.left = getLeft() - layoutParams.leftMargin;
            rect.top = getTop() - layoutParams.topMargin;
            rect.right = getRight() - layoutParams.rightMargin;
            rect.bottom = getBottom() - layoutParams.bottomMargin;
            Paint paint = new Paint();
            paint.setStrokeWidth(7.0f);
            paint.setColor(0);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }
    }
}
