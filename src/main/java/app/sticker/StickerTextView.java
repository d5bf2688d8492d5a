package app.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * The text view a TextSticker shows. It fits its text to its box: the size set is the largest the
 * text may take, and the text is drawn at the largest size, up to that one, at which all of it
 * fits in the view in at most its max lines, so it grows and shrinks with the sticker. Trailing
 * spaces are not shown: the last line would be centred with them and pushed out of the box.
 */
public class StickerTextView extends AppCompatTextView {
    public StickerTextView(Context context) {
        super(context);
        setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source.toString().replaceAll("\\s+$", "");
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
    }

    @Override
    public void setTextSize(int unit, float size) {
        int largest = Math.round(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        if (largest > 1) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 1, largest, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
            super.setTextSize(unit, size);
        }
    }
}
