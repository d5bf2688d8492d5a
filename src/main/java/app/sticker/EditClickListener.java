/*
 * Loads a sticker's text, typeface, color and underline state into the shared editor in
 * TextActivity when its edit handle is clicked. It also marks the editor as editing that sticker
 * and opens the editor with the input focused.
 */
package app.sticker;

import android.graphics.Paint;
import android.view.View;

import com.lanvirel.tattooeditor.TextActivity;

public class EditClickListener implements View.OnClickListener {
    public final StickerView sticker;

    @Override
    public void onClick(View v) {
        System.out.println("################ edit");

        TextActivity.isEditing = true;
        // Everything read below comes from this sticker.
        TextActivity.currentSticker = this.sticker.getCurrentTextView();
        // The preview's paint flags are replaced wholesale: an underlined sticker gives the
        // preview only the underline flag, and any other sticker clears every flag.
        if (TextActivity.currentSticker.getUnderline()) {
            TextActivity.addTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            TextActivity.isUnderlined = true;
            System.out.println("$$$$$$$$$$$### underline");
        } else {
            TextActivity.isUnderlined = false;
            TextActivity.addTextView.setPaintFlags(0);
            System.out.println("$%%%$$$ ununderline");
        }
        TextActivity.addTextEditor.setText(TextActivity.currentSticker.getText());
        TextActivity.addTextView.setTypeface(TextActivity.currentSticker.getFontType());
        TextActivity.addTextView.setTextColor(TextActivity.currentSticker.getTextColor());
        // The typeface and color are kept in the static fields as well as applied to the preview.
        TextActivity.currentTypeface = TextActivity.currentSticker.getFontType();
        TextActivity.currentColor = TextActivity.currentSticker.getTextColor();
        TextActivity.textEditorLayout.setVisibility(View.VISIBLE);
        TextActivity.addTextEditor.requestFocus();

    }

    public EditClickListener(StickerView sticker) {
        this.sticker = sticker;
    }
}
