/*
 * Implements the sticker as text: its main view is a StickerTextView created on first request, and
 * most setters and getters forward to that view, doing nothing or returning 0 or null when it does
 * not exist. Shadow color, radius and offset are kept in fields because Android takes them in one
 * setShadowLayer call, so changing one part reapplies all three. getCurrentTextView returns the
 * sticker itself, which is how StickerView's touch handling and the click listeners reach the
 * text.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TextSticker extends StickerView {
    public StickerTextView textView;
    /**
     * All three start at 0; the offset is used for both the x and the y shift.
     */
    public int shadowColor, shadowRadius, shadowOffset = 0;

    public void clearEffects() {
        if (this.textView != null) {
            this.textView.setLayerType(LAYER_TYPE_NONE, null);
            this.textView.getPaint().setShader(null);
        }
    }

    public void setTypefaceStyle(Typeface typeface, int style) {
        if (this.textView != null) {
            this.textView.setTypeface(typeface, style);
        }
    }

    /**
     * The stored offset is reused, so a later color or radius change keeps the current shadow
     * position.
     */
    public void setShadow(int color, int radius) {
        if (this.textView != null) {
            shadowColor = color;
            shadowRadius = radius;
            this.textView.setShadowLayer(radius, shadowOffset, shadowOffset, color);
        }
    }

    @Override
    public TextSticker getCurrentTextView() {
        return this;
    }

    public Typeface getFontType() {
        Typeface typeface = null;
        if (this.textView != null) {
            typeface = this.textView.getTypeface();
        }
        return typeface;
    }

    /**
     * Called from the StickerView constructor; the null check makes later calls return the same
     * view.
     */
    @Override
    public View getMainView() {
        if (this.textView == null) {
            this.textView = new StickerTextView(getContext());
            this.textView.setPadding(0, 5, 0, 5);
            // Defaults: white, centered text at 50 sp with at most 4 lines; a shadow radius of 0
            // adds no shadow until setShadow is called.
            this.textView.setTextColor(Color.WHITE);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setTextSize(50.0f);
            this.textView.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
            this.textView.setMaxLines(4);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            this.textView.setLayoutParams(params);
        }
        return this.textView;
    }

    /**
     * Returns the stored color, not a value read back from the view.
     */
    public int getShadowColor() {
        int color = 0;
        if (this.textView != null) {
            color = shadowColor;
        }
        return color;
    }

    public int getShadowLayer() {
        return 0;
    }

    public int getShadowWidth() {
        int width = 0;
        if (this.textView != null) {
            width = shadowRadius;
        }
        return width;
    }

    public String getText() {
        String str = null;
        if (this.textView != null) {
            str = this.textView.getText().toString();
        }
        return str;
    }

    public int getTextAllignment() {
        return this.textView.getGravity();
    }

    public int getTextColor() {
        return this.textView.getCurrentTextColor();
    }

    public float getTextSixe() {
        float size = 0.0f;
        if (this.textView != null) {
            size = this.textView.getTextSize();
        }
        return size;
    }

    /**
     * Tests the underline bit alone, so other paint flags do not affect the result.
     */
    public boolean getUnderline() {
        return (this.textView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    public void setAlphaValue(float alpha) {
        if (this.textView != null) {
            this.textView.setAlpha(alpha);
        }
    }

    /**
     * The offset is stored even without a text view; for dx 5 the shadow moves 5 px right and
     * down, using the stored radius and color.
     */
    public void setShadowLayer(int dx) {
        shadowOffset = dx;
        if (this.textView != null) {
            this.textView.setShadowLayer(shadowRadius, dx, dx, shadowColor);
        }
    }

    public void setText(String str) {
        if (this.textView != null) {
            this.textView.setText(str);
        }
    }

    public void setTextColor(int color) {
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public void setTextSize(float textSize) {
        if (this.textView != null) {
            this.textView.setTextSize(textSize);
        }
    }

    public void setText_Allignment(int align) {
        if (this.textView != null) {
            this.textView.setGravity(align);
        }
    }


    @Override
    public void onResized(boolean direction) {
    }

    public TextSticker(Context context) {
        super(context);
    }

}
