package app.sticker;

import com.lanvirel.tattooeditor.TextActivity;

/**
 * Listener of the text stickers; StickerView's touch code reaches the editor's views through it.
 */
public class StickerOperationListener implements StickerView.OperationListener {
    public final TextActivity activity;

    public StickerOperationListener(TextActivity activity) {
        this.activity = activity;
    }
}
