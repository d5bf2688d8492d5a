package app.sticker;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view a TextSticker shows.
 */
public class StickerTextView extends TextView {
    public StickerTextView(Context context) {
        super(context);
    }
}
